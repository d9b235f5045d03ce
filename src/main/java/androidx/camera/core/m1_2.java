package androidx.camera.core;

import android.util.SparseArray;

import concurrent.FutureAdapter;
import listenable.ObservableFuture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class m1_2 {
    public boolean f = false;
    public final List<Integer> e;
    /**
     * One setter and one future per id, keyed by id; a duplicate id overwrites the earlier entry.
     */
    public final SparseArray<FutureAdapter.ValueSetter<w0_2>> b = new SparseArray<>();
    public final SparseArray<ObservableFuture<w0_2>> c = new SparseArray<>();
    public final ArrayList d = new ArrayList();
    /**
     * Every field is read and written only while holding this lock.
     */
    public final Object a = new Object();

    public m1_2(List<Integer> list) {
        this.e = list;
        c();
    }

    public final void c() {
        synchronized (this.a) {
            for (final Integer num : this.e) {
                final int intValue = num.intValue();
                FutureAdapter.AdaptedFuture future = FutureAdapter.getFuture(new FutureAdapter.Starter<w0_2>() {
                    @Override
                    public final String c(FutureAdapter.ValueSetter setter) {
                        // Java monitors are reentrant, so this still works if the starter runs
                        // inside c() on the same thread.
                        synchronized (m1_2.this.a) {
                            m1_2.this.b.put(intValue, setter);
                        }
                        return e_2.f(new StringBuilder("getImageProxy(id: "), intValue, ")");
                    }
                });
                this.c.put(intValue, future);
            }
        }
    }

    public final void a() {
        synchronized (this.a) {
            // After a() runs once, f stays true, so both a() and b() do nothing from then on.
            if (this.f) {
                return;
            }
            Iterator it = this.d.iterator();
            while (it.hasNext()) {
                ((w0_2) it.next()).close();
            }
            this.d.clear();
            this.c.clear();
            this.b.clear();
            this.f = true;
        }
    }

    public final void b() {
        synchronized (this.a) {
            if (this.f) {
                return;
            }
            Iterator it = this.d.iterator();
            while (it.hasNext()) {
                ((w0_2) it.next()).close();
            }
            this.d.clear();
            this.c.clear();
            this.b.clear();
            // Unlike a(), this rebuilds fresh futures for the same ids, so the instance can be
            // used again.
            c();
        }
    }
}
