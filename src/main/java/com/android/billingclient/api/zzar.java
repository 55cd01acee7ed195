/*
 * Reports EXECUTE_ASYNC_TIMEOUT with zzdh.ˮ to a BillingProgramReportingDetailsListener through
 * the client's ࢍ method, the same reporting path and listener type that zzaq uses for its
 * failures.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzar implements Runnable {
    public final BillingClientImpl zza;
    public final BillingProgramReportingDetailsListener zzb;

    public zzar(BillingClientImpl billingClientImpl, BillingProgramReportingDetailsListener billingProgramReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = billingProgramReportingDetailsListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.ࢍ(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
