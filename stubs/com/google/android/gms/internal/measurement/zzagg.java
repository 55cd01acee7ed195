// Stand-in for a Google measurement internal growable list (zzagg, members under the names the
// callers use).
package com.google.android.gms.internal.measurement;

public class zzagg {
    private final int size;

    public zzagg(int size) {
        this.size = size;
    }

    public int size() {
        return size;
    }

    public zzagg ರ(int capacity) {
        return new zzagg(size);
    }
}
