package androidx.camera.core;

import cameras.IdFilter;

import java.util.LinkedHashSet;

public final class l_2 {
    public final LinkedHashSet<k_2> a;

    static {
        new LinkedHashSet<>().add(new IdFilter(0));
        new LinkedHashSet<>().add(new IdFilter(1));
    }

    /**
     * Keeps the caller's set itself, so later changes to it show here.
     */
    public l_2(LinkedHashSet<k_2> linkedHashSet) {
        this.a = linkedHashSet;
    }
}
