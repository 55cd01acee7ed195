/*
 * Runnable that settles a product-details query without using the service: on run it passes zzdh.ˮ
 * to the client's ঢ় with 7 and the EXECUTE_ASYNC_TIMEOUT reason. It then hands that same result
 * to the listener, together with a QueryProductDetailsResult built from two zzca.ฆ() values.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzca;
import com.google.android.gms.internal.play_billing.zzjs;

public final class zzbi implements Runnable {
    public final BillingClientImpl zza;
    public final ProductDetailsResponseListener zzb;

    public zzbi(BillingClientImpl billingClientImpl, ProductDetailsResponseListener productDetailsResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = productDetailsResponseListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ProductDetailsResponseListener productDetailsResponseListener = this.zzb;
        BillingClientImpl billingClientImpl = this.zza;
        BillingResult billingResult = zzdh.ˮ;
        billingClientImpl.ঢ়(7, billingResult, zzjs.EXECUTE_ASYNC_TIMEOUT);
        productDetailsResponseListener.onProductDetailsResponse(billingResult, new QueryProductDetailsResult(zzca.ฆ(), zzca.ฆ()));
    }
}
