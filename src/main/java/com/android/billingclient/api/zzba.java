/*
 * Runnable that reports a timeout to an AlternativeBillingOnlyAvailabilityListener through the
 * client's Ά, the method zzaz uses for its failures, passing zzdh.ˮ, reason EXECUTE_ASYNC_TIMEOUT
 * and no exception.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzba implements Runnable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyAvailabilityListener zzb;

    public zzba(BillingClientImpl billingClientImpl, AlternativeBillingOnlyAvailabilityListener alternativeBillingOnlyAvailabilityListener) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyAvailabilityListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.Ά(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
