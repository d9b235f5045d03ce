#!/usr/bin/env python3
"""Unpacks the AARs that Maven copied (classes onto the class path, resources into target/)
and builds the app's R sources and resources APK with Debian's aapt (Android 10's), after
rewriting the library resources that this aapt can't read."""
import glob, os, re, shutil, subprocess, sys, zipfile
from xml.dom import minidom

target, basedir, android_all = sys.argv[1], sys.argv[2], sys.argv[3]
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
res_root = os.path.join(target, 'aar-res')
gen = os.path.join(target, 'generated-sources', 'r')
shutil.rmtree(res_root, ignore_errors=True)
os.makedirs(res_root)


def unpack_classes(aar, dest):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                jar = os.path.join(target, 'tmp.jar')
                with open(jar, 'wb') as f:
                    f.write(z.read(name))
                with zipfile.ZipFile(jar) as j:
                    for member in j.namelist():
                        if not member.startswith('META-INF/') or member.endswith('.kotlin_module'):
                            j.extract(member, dest)
                os.remove(jar)


def rewrite_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" format="fraction" name="\1">\2</item>', text)

    def styleable(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.match(r'\s*<attr\b[^>]*?\bname="(android:[^"]+)"', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
                line = re.sub(r' format="[^"]*"', '', line)
            out.append(line)
        return '\n'.join(out)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', styleable, text, flags=re.S)


def lift_inline(text, res_dir, base):
    """<aapt:attr> inline resources are lifted into files of their own."""
    doc = minidom.parseString(text.encode('utf-8'))
    for i, node in enumerate(doc.getElementsByTagName('aapt:attr')):
        attr = node.getAttribute('name')
        child = [c for c in node.childNodes if c.nodeType == c.ELEMENT_NODE][0]
        child.setAttribute('xmlns:android', 'http://schemas.android.com/apk/res/android')
        kind = 'animator' if attr.endswith('animation') else 'drawable'
        name = '%s_inline_%d' % (base, i)
        os.makedirs(os.path.join(res_dir, kind), exist_ok=True)
        with open(os.path.join(res_dir, kind, name + '.xml'), 'w', encoding='utf-8') as out:
            out.write('<?xml version="1.0" encoding="utf-8"?>\n' + child.toxml())
        node.parentNode.setAttribute(attr, '@%s/%s' % (kind, name))
        node.parentNode.removeChild(node)
    return doc.toxml()


packages, res_dirs, ids, macros = [], [], set(), {}
for aar in sorted(glob.glob(os.path.join(target, 'aars', '*.aar'))):
    unpack_classes(aar, os.path.join(target, 'classes'))
    name = os.path.basename(aar)[:-4]
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode()
        rtxt = z.read('R.txt').decode() if 'R.txt' in names else ''
        if rtxt.strip():
            packages.append(re.search(r'package="([^"]+)"', manifest).group(1))
        if not any(n.startswith('res/') and not n.endswith('/') for n in names):
            continue
        dest = os.path.join(res_root, name)
        for n in names:
            if n.startswith('res/') and not n.endswith('/'):
                z.extract(n, dest)
        res_dirs.append(os.path.join(dest, 'res'))

main_aars = {os.path.basename(a) for a in glob.glob(os.path.join(target, 'aars', '*.aar'))}
for aar in sorted(glob.glob(os.path.join(target, 'aars-test', '*.aar'))):
    if os.path.basename(aar) not in main_aars:
        unpack_classes(aar, os.path.join(target, 'test-classes'))

all_dirs = [os.path.join(basedir, 'src', 'main', 'res')] + res_dirs
# macros (material 1.9) are inlined where they are used
for d in res_dirs:
    for f in glob.glob(os.path.join(d, 'values*', '*.xml')):
        for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(f).read()):
            macros[m.group(1)] = m.group(2)
for d in all_dirs:
    for f in glob.glob(os.path.join(d, '*', '*.xml')):
        text = open(f, encoding='utf-8').read()
        ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', text))
        if d == all_dirs[0]:
            continue
        new = text
        if '/values' in f:
            new = rewrite_values(re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', new))
        new = re.sub(r'@macro/([A-Za-z0-9_]+)', lambda m: macros[m.group(1)], new)
        if '<aapt:attr' in new:
            new = lift_inline(new, d, os.path.basename(f)[:-4])
        if new != text:
            open(f, 'w', encoding='utf-8').write(new)

extra = os.path.join(res_root, 'extra', 'res', 'values')
os.makedirs(extra)
with open(os.path.join(extra, 'ids.xml'), 'w') as f:
    f.write('<resources>\n' + ''.join('<item type="id" name="%s"/>\n' % i for i in sorted(ids)) + '</resources>\n')
all_dirs.append(os.path.dirname(extra))

# android: resources newer than API 29, with their API 35 ids, as a second framework package
newer = {}
for d in res_dirs:
    for f in glob.glob(os.path.join(d, '*', '*.xml')):
        for kind, n in re.findall(r'[@?]android:(attr|color)/([A-Za-z0-9_]+)', open(f).read()):
            newer.setdefault(kind, set()).add(n)
        for n in re.findall(r'\bandroid:(lStar)=', open(f).read()):
            newer.setdefault('attr', set()).add(n)
javap = subprocess.run(['javap', '-constants', '-cp', android_all, 'android.R$attr', 'android.R$color'],
                       capture_output=True, text=True).stdout
api35, cls = {}, None
for line in javap.splitlines():
    c = re.match(r'public final class android\.R\$(\w+)', line)
    if c:
        cls = c.group(1)
    v = re.search(r'public static final int (\w+) = (-?\d+);', line)
    if v and cls:
        api35[(cls, v.group(1))] = int(v.group(2))
fw = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
known = set(re.findall(r'android:(\w+/\w+):', fw))
missing = [(k, n) for k, ns in newer.items() for n in sorted(ns) if '%s/%s' % (k, n) not in known and (k, n) in api35]
fwx = os.path.join(target, 'android-extra')
shutil.rmtree(fwx, ignore_errors=True)
os.makedirs(os.path.join(fwx, 'res', 'values'))
with open(os.path.join(fwx, 'AndroidManifest.xml'), 'w') as f:
    f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
with open(os.path.join(fwx, 'res', 'values', 'public.xml'), 'w') as f:
    f.write('<resources>\n')
    for k, n in missing:
        f.write('<public type="%s" name="%s" id="0x%08x"/>\n' % (k, n, api35[(k, n)]))
        f.write('<attr name="%s" format="float"/>\n' % n if k == 'attr' else '<color name="%s">#ff000000</color>\n' % n)
    f.write('</resources>\n')
subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(fwx, 'AndroidManifest.xml'), '-I', FRAMEWORK,
                '-S', os.path.join(fwx, 'res'), '-F', os.path.join(fwx, 'android-extra.apk')], check=True)

shutil.rmtree(gen, ignore_errors=True)
os.makedirs(gen)
cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '--no-version-vectors',
       '-M', os.path.join(basedir, 'src', 'main', 'AndroidManifest.xml'), '-I', FRAMEWORK,
       '-I', os.path.join(fwx, 'android-extra.apk'), '--custom-package', 'de.cyverix.app',
       '--extra-packages', ':'.join(sorted(set(packages))), '-J', gen,
       '-F', os.path.join(target, 'resources.ap_')]
for d in all_dirs:
    cmd += ['-S', d]
sys.exit(subprocess.run(cmd).returncode)
