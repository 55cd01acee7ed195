/*
 * Makes one billing service call for an ExternalOfferInformationDialogListener, with no readiness
 * or support check first, unlike zzax and zzaz. A null service snapshot is reported through the
 * client's Ϧ with zzdh.ॾ and SERVICE_RESET_TO_NULL. Otherwise the service's བ gets 22, the package
 * name, the zzc.ƽ value and a zzce. Exceptions are also reported through Ϧ, and every path returns
 * null.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.DeadObjectException;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class zzbf implements Callable {
    /**
     * This task holds the Activity strongly but hands it to zzce only through a WeakReference.
     */
    public final Activity zzc_2;
    public final BillingClientImpl zza;
    public final ExternalOfferInformationDialogListener zzb;
    public final ResultReceiver zzd;

    public zzbf(BillingClientImpl billingClientImpl, ExternalOfferInformationDialogListener externalOfferInformationDialogListener, Activity activity, ResultReceiver resultReceiver) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferInformationDialogListener;
        this.zzc_2 = activity;
        this.zzd = resultReceiver;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            zzar service = null;
            // Never taken; keeps the DeadObjectException handler below legal.
            if (false) {
                throw new DeadObjectException();
            }
            // The service is copied under the ൔ lock so the null check and the call below see one
            // reference.
            Object obj = this.zza.ൔ;
            synchronized (obj) {
                service = this.zza.ъ;
            }
            if (service == null) {
                ExternalOfferInformationDialogListener externalOfferInformationDialogListener = this.zzb;
                BillingClientImpl billingClientImpl = this.zza;
                BillingResult billingResult = zzdh.ॾ;
                zzjs failureReason = zzjs.SERVICE_RESET_TO_NULL;
                billingClientImpl.Ϧ(externalOfferInformationDialogListener, billingResult, failureReason, null);
            } else {
                // The listener is used only on the failure paths; on success the service gets a
                // zzce built from the weakly held Activity and the ResultReceiver.
                service.བ(22, this.zza.ƞ.getPackageName(), zzc.ƽ(this.zza.ਊ, this.zza.х), new zzce(new WeakReference(this.zzc_2), this.zzd));
            }
        } catch (DeadObjectException e) {
            ExternalOfferInformationDialogListener externalOfferInformationDialogListener2 = this.zzb;
            BillingClientImpl billingClientImpl2 = this.zza;
            BillingResult billingResult2 = zzdh.ॾ;
            zzjs failureReason2 = zzjs.SHOW_EXTERNAL_PAYMENT_DIALOG_SERVICE_CALL_EXCEPTION;
            billingClientImpl2.Ϧ(externalOfferInformationDialogListener2, billingResult2, failureReason2, e);
        } catch (Exception e2) {
            ExternalOfferInformationDialogListener externalOfferInformationDialogListener3 = this.zzb;
            BillingClientImpl billingClientImpl3 = this.zza;
            BillingResult billingResult3 = zzdh.દ;
            zzjs failureReason3 = zzjs.SHOW_EXTERNAL_PAYMENT_DIALOG_SERVICE_CALL_EXCEPTION;
            billingClientImpl3.Ϧ(externalOfferInformationDialogListener3, billingResult3, failureReason3, e2);
        }
        return null;
    }
}
