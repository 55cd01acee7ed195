/*
 * Timeout fallback for the external-offer check: it reports zzdh.ˮ with EXECUTE_ASYNC_TIMEOUT to
 * the listener through ҙ, with no exception attached.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzae implements Runnable {
    public final ExternalOfferAvailabilityListener zzb;
    public final BillingClientImpl zza;

    public zzae(BillingClientImpl billingClient, ExternalOfferAvailabilityListener listener) {
        this.zza = billingClient;
        this.zzb = listener;
    }

    @Override
    public final void run() {
        this.zza.ҙ(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
