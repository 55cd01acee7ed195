/*
 * Adapts a future-completer callback into a reconnect request on the billing client, passing along
 * the timeout stored at construction.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzp;
import com.google.android.gms.internal.play_billing.zzr;

public final class zzab implements zzr {
    public final BillingClientImpl zza;
    public final int zzb;

    public zzab(BillingClientImpl billingClient, int timeout) {
        this.zza = billingClient;
        this.zzb = timeout;
    }

    @Override
    public final Object zza(zzp futureWrapper) {
        // Hands ϱ a zzbv holding both the client and futureWrapper, plus the stored timeout, then
        // returns a fixed string rather than any outcome.
        this.zza.ϱ(new zzbv(this.zza, futureWrapper), this.zzb);
        return "reconnectIfNeeded";
    }
}
