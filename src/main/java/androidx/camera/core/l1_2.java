package androidx.camera.core;

import android.graphics.Rect;
import android.util.Size;

public final class l1_2 extends z_2 {
    public Rect t;
    public final int v;
    public final v0_2 s;
    public final int u;

    public l1_2(w0_2 image, Size size, v0_2 info) {
        // When size is null, the dimensions come from the wrapped image's own f() and b(), which
        // this.u and this.v cannot supply yet.
        super(image);
        if (size == null) {
            int width = super.f();
            int height = super.b();
            this.u = width;
            this.v = height;
        } else {
            this.u = size.getWidth();
            this.v = size.getHeight();
        }
        this.s = info;
    }

    @Override
    public final v0_2 D() {
        return this.s;
    }

    /**
     * Stores a clipped copy; a rect outside the bounds becomes empty, and null clears the crop.
     */
    public final synchronized void a(Rect rect) {
        if (rect != null) {
            Rect rect2 = new Rect(rect);
            if (!rect2.intersect(0, 0, f(), b())) {
                rect2.setEmpty();
            }
            rect = rect2;
        }
        this.t = rect;
    }

    @Override
    public final synchronized int b() {
        return this.v;
    }

    @Override
    public final synchronized int f() {
        return this.u;
    }

    @Override
    public final synchronized Rect o() {
        // With no crop set, the crop is the whole frame; callers always get a copy.
        if (this.t == null) {
            return new Rect(0, 0, f(), b());
        }
        return new Rect(this.t);
    }
}
