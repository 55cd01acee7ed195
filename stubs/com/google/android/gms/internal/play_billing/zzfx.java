// Stand-in for a Play Billing internal size helper (zzfx, member under the name the callers use).
package com.google.android.gms.internal.play_billing;

public final class zzfx {

    public static int ի(int value) {
        return value;
    }
}
