/*
 * Adapts an AcknowledgePurchaseResponseListener to a Consumer. Each accepted object is cast to
 * BillingResult, so any other type throws ClassCastException.
 */
package com.android.billingclient.api;

import androidx.core.util.Consumer;

public final class zzcs implements Consumer {
    public final AcknowledgePurchaseResponseListener zza;

    public zzcs(AcknowledgePurchaseResponseListener listener) {
        this.zza = listener;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        zza.onAcknowledgePurchaseResponse((BillingResult) obj);
    }
}
