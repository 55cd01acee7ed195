/*
 * Delivers a stored BillingResult to onBillingSetupFinished on the listener reached through zzbv's
 * ರ.ඈ. Any Throwable from that call is caught and logged under the BillingClient tag rather than
 * passed on to the thread running it.
 */
package com.android.billingclient.api;

public final class zzbu implements Runnable {
    public final zzbv zza;
    public final BillingResult zzb;

    public zzbu(zzbv wrapper, BillingResult result) {
        this.zza = wrapper;
        this.zzb = result;
    }

    @Override
    public final void run() {
        zzbv wrapper;
        BillingResult result;
        try {
            wrapper = this.zza;
            result = this.zzb;
            wrapper.ರ.ඈ.onBillingSetupFinished(result);
        } catch (Throwable throwable) {
            com.google.android.gms.internal.play_billing.zzc.ˮ("BillingClient",
                    "Exception calling onBillingSetupFinished.", throwable);
        }
    }
}
