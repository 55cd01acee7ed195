/*
 * Timeout fallback for the billing-program information dialog: it reports zzdh.ˮ with
 * EXECUTE_ASYNC_TIMEOUT to the listener through བ, with no exception attached.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzan implements Runnable {
    public final BillingProgramInformationDialogListener zzb;
    public final BillingClientImpl zza;

    public zzan(BillingClientImpl billingClient, BillingProgramInformationDialogListener listener) {
        this.zza = billingClient;
        this.zzb = listener;
    }

    @Override
    public final void run() {
        this.zza.བ(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
