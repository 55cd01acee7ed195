/*
 * Timeout fallback for acknowledging a purchase. It logs EXECUTE_ASYNC_TIMEOUT under code 3 via
 * ঢ়, the same code zzaj uses, then gives the listener the same zzdh.ˮ result.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzal implements Runnable {
    public final AcknowledgePurchaseResponseListener zzb;
    public final BillingClientImpl zza;

    public zzal(BillingClientImpl billingClient, AcknowledgePurchaseResponseListener listener) {
        this.zza = billingClient;
        this.zzb = listener;
    }

    @Override
    public final void run() {
        BillingResult result = zzdh.ˮ;
        this.zza.ঢ়(3, result, zzjs.EXECUTE_ASYNC_TIMEOUT);
        this.zzb.onAcknowledgePurchaseResponse(result);
    }
}
