/*
 * Forwards each int received by ƽ, unchanged, to the ൔ method of the wrapped zzp callback.
 */
package com.android.billingclient.api;

final class zzcx extends com.google.android.gms.internal.play_billing.zzbb {
    public final com.google.android.gms.internal.play_billing.zzp ঢ়;

    public zzcx(com.google.android.gms.internal.play_billing.zzp callback) {
        ঢ় = callback;
    }

    @Override
    public final void ƽ(int i) {
        ঢ়.ൔ(i);
    }
}
