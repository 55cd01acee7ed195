/*
 * Background task that asks the billing service to show the alternative-billing-only information
 * dialog, using request code 21 and extras from zzc.ƽ. The activity reaches the zzcc callback only
 * inside a WeakReference, together with the ResultReceiver, so the pending callback does not keep
 * the activity reachable. Failures go to the client's ဓ reporter with the dialog listener, while
 * the success path reports nothing here and returns null.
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

public final class zzah implements Callable {
    public final AlternativeBillingOnlyInformationDialogListener zzb;
    public final Activity zzc_2;
    public final ResultReceiver zzd;
    public final BillingClientImpl zza;

    public zzah(BillingClientImpl billingClient, AlternativeBillingOnlyInformationDialogListener dialogListener, Activity activity, ResultReceiver resultReceiver) {
        this.zza = billingClient;
        this.zzb = dialogListener;
        this.zzc_2 = activity;
        this.zzd = resultReceiver;
    }

    @Override
    public final Object call() {
        try {
            // Keeps the DeadObjectException handler below valid for the compiler.
            if (false) {
                throw (DeadObjectException) null;
            }
            zzar service;
            // The service is copied under the ൔ lock, as in the sibling tasks, so the null check
            // and the call below use the same reference.
            synchronized (this.zza.ൔ) {
                service = this.zza.ъ;
            }
            if (service == null) {
                this.zza.ဓ(this.zzb, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            service.ԗ(21, this.zza.ƞ.getPackageName(), zzc.ƽ(this.zza.ਊ, this.zza.х), new zzcc(new WeakReference<>(this.zzc_2), this.zzd));
            return null;
        }
        catch (DeadObjectException e) {
            // A dead remote process maps to ॾ and any other exception to દ; both carry the
            // dialog's service-call error code and the exception itself.
            this.zza.ဓ(this.zzb, zzdh.ॾ, zzjs.SHOW_ALTERNATIVE_BILLING_ONLY_DIALOG_SERVICE_CALL_EXCEPTION, e);
            return null;
        }
        catch (Exception e2) {
            this.zza.ဓ(this.zzb, zzdh.દ, zzjs.SHOW_ALTERNATIVE_BILLING_ONLY_DIALOG_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
