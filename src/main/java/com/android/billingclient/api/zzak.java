/*
 * Delivers a stored BillingResult to the purchases-updated listener held by the client's ક object,
 * passing a null purchase list. If no listener is set, it only logs a warning.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzc;

public final class zzak implements Runnable {
    public final BillingResult zzb;
    public final BillingClientImpl zza;

    public zzak(BillingClientImpl billingClient, BillingResult result) {
        this.zza = billingClient;
        this.zzb = result;
    }

    @Override
    public final void run() {
        PurchasesUpdatedListener listener = this.zza.ક.ರ;
        zzz broadcastManager = this.zza.ક;
        if (listener != null) {
            // Purchases are passed as null, so the listener receives only the result and must
            // handle a null list.
            broadcastManager.ರ.onPurchasesUpdated(this.zzb, null);
        }
        else {
            zzc.ॾ("BillingClient", "No valid listener is set in BroadcastManager");
        }
    }
}
