/*
 * Runnable that reports a timeout to an ExternalOfferReportingDetailsListener by calling the
 * client's Prn with zzdh.ˮ, reason EXECUTE_ASYNC_TIMEOUT and no exception.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzbe implements Runnable {
    public final BillingClientImpl zza;
    public final ExternalOfferReportingDetailsListener zzb;

    public zzbe(BillingClientImpl billingClientImpl, ExternalOfferReportingDetailsListener externalOfferReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferReportingDetailsListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.Prn(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
