/*
 * Timeout fallback for a purchases query: it logs a timeout against the client, then answers the
 * listener with the zzdh.ˮ result and the list from zzca.ฆ().
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzac implements Runnable {
    public final PurchasesResponseListener zzb;
    public final BillingClientImpl zza;

    public zzac(BillingClientImpl billingClient, PurchasesResponseListener listener) {
        this.zza = billingClient;
        this.zzb = listener;
    }

    @Override
    public final void run() {
        BillingResult result = zzdh.ˮ;
        // Logging with code 9 and EXECUTE_ASYNC_TIMEOUT happens before the listener call, so the
        // report always precedes the callback.
        this.zza.ঢ়(9, result, zzjs.EXECUTE_ASYNC_TIMEOUT);
        this.zzb.onQueryPurchasesResponse(result, com.google.android.gms.internal.play_billing.zzca.ฆ());
    }
}
