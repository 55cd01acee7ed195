/*
 * Runnable that reports a timeout to an AlternativeBillingOnlyReportingDetailsListener through the
 * client's ࠂ, the method zzax uses for its failures, passing zzdh.ˮ, reason EXECUTE_ASYNC_TIMEOUT
 * and no exception.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzay implements Runnable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyReportingDetailsListener zzb;

    public zzay(BillingClientImpl billingClientImpl, AlternativeBillingOnlyReportingDetailsListener alternativeBillingOnlyReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyReportingDetailsListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.ࠂ(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
