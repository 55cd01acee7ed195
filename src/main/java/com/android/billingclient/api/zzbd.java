/*
 * Reports a consume timeout. It records zzdh.ˮ through the client's ঢ় using 4 and
 * EXECUTE_ASYNC_TIMEOUT, then passes that same result and the purchase token from the
 * ConsumeParams to onConsumeResponse.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzbd implements Runnable {
    public final BillingClientImpl zza;
    public final ConsumeResponseListener zzb;
    public final ConsumeParams zzc;

    public zzbd(BillingClientImpl billingClientImpl, ConsumeResponseListener consumeResponseListener, ConsumeParams consumeParams) {
        this.zza = billingClientImpl;
        this.zzb = consumeResponseListener;
        this.zzc = consumeParams;
    }

    @Override // java.lang.Runnable
    public final void run() {
        BillingClientImpl billingClientImpl = this.zza;
        ConsumeResponseListener consumeResponseListener = this.zzb;
        ConsumeParams consumeParams = this.zzc;
        BillingResult billingResult = zzdh.ˮ;
        // ঢ় runs first, so the timeout is recorded even if the listener later throws.
        billingClientImpl.ঢ়(4, billingResult, zzjs.EXECUTE_ASYNC_TIMEOUT);
        consumeResponseListener.onConsumeResponse(billingResult, consumeParams.getPurchaseToken());
    }
}
