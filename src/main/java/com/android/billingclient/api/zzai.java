/*
 * Timeout fallback for the alternative-billing-only dialog: it reports zzdh.ˮ with
 * EXECUTE_ASYNC_TIMEOUT to the dialog listener through ဓ, with no exception attached.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzai implements Runnable {
    public final AlternativeBillingOnlyInformationDialogListener zzb;
    public final BillingClientImpl zza;

    public zzai(BillingClientImpl billingClient, AlternativeBillingOnlyInformationDialogListener listener) {
        this.zza = billingClient;
        this.zzb = listener;
    }

    @Override
    public final void run() {
        this.zza.ဓ(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
