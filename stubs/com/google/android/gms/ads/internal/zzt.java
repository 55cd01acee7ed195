// Stand-in for a Google Mobile Ads internal (zzt, members under the names the callers use).
package com.google.android.gms.ads.internal;

public final class zzt {
    private static final zzt INSTANCE = new zzt();

    public static zzt zzk() {
        return INSTANCE;
    }

    public Object ൔ() {
        return null;
    }
}
