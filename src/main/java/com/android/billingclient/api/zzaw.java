/*
 * Reports EXECUTE_ASYNC_TIMEOUT with zzdh.ˮ to a LaunchExternalLinkResponseListener through the
 * client's ȥ method, passing null as the last argument.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzaw implements Runnable {
    public final BillingClientImpl zza;
    public final LaunchExternalLinkResponseListener zzb;

    public zzaw(BillingClientImpl billingClientImpl, LaunchExternalLinkResponseListener launchExternalLinkResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = launchExternalLinkResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.ȥ(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
