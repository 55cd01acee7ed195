/*
 * Reports EXECUTE_ASYNC_TIMEOUT to a BillingConfigResponseListener. It first calls ঢ় with 13 and
 * zzdh.ˮ, then calls the listener with zzdh.ˮ and a null config, the same two-step pattern zzas
 * uses.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzat implements Runnable {
    public final BillingClientImpl zza;
    public final BillingConfigResponseListener zzb;

    public zzat(BillingClientImpl billingClientImpl, BillingConfigResponseListener billingConfigResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = billingConfigResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.ঢ়(13, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT);
        this.zzb.onBillingConfigResponse(zzdh.ˮ, null);
    }
}
