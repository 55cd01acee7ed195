/*
 * Runnable that reports a timeout to an ExternalOfferInformationDialogListener through the
 * client's Ϧ, the method zzbf uses for its failures, passing zzdh.ˮ, reason EXECUTE_ASYNC_TIMEOUT
 * and no exception.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzbg implements Runnable {
    public final BillingClientImpl zza;
    public final ExternalOfferInformationDialogListener zzb;

    public zzbg(BillingClientImpl billingClientImpl, ExternalOfferInformationDialogListener externalOfferInformationDialogListener) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferInformationDialogListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.zza.Ϧ(this.zzb, zzdh.ˮ, zzjs.EXECUTE_ASYNC_TIMEOUT, null);
    }
}
