/*
 * Runnable that reports zzdh.ˮ with the EXECUTE_ASYNC_TIMEOUT reason to the billing-choice
 * listener through the client's Ψ, passing null because no exception is involved.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzbk implements Runnable {
    public final BillingClientImpl zza;
    public final BillingChoiceInfoResponseListener zzb;

    public zzbk(BillingClientImpl billingClientImpl, BillingChoiceInfoResponseListener billingChoiceInfoResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = billingChoiceInfoResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.Ψ(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
