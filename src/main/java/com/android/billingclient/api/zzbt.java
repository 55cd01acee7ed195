/*
 * Calls onBillingServiceDisconnected on the listener held at zzbv's ರ.ඈ, catching and logging any
 * Throwable so an exception from app code stays inside this Runnable.
 */
package com.android.billingclient.api;

public final class zzbt implements Runnable {
    public final zzbv zza;

    public zzbt(zzbv wrapper) {
        this.zza = wrapper;
    }

    @Override
    public final void run() {
        zzbv wrapper;
        try {
            wrapper = this.zza;
            wrapper.ರ.ඈ.onBillingServiceDisconnected();
        } catch (Throwable e) {
            com.google.android.gms.internal.play_billing.zzc.ˮ("BillingClient",
                    "Exception calling onBillingServiceDisconnected.", e);
        }
    }
}
