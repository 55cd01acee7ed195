/*
 * Background task that asks the billing service to show a billing-program information dialog for a
 * given program and an optional external transaction token. It first checks readiness via ཉ and
 * the ȥ support flag, then null-checks the service read under the ൔ lock. It packs the parameters
 * into a serialized key/value message stored under REQUEST_PARAMS and calls ԗ with request code
 * 28. The activity travels weakly inside a zzck callback, which also carries a zzbn built from the
 * client, its ƽ field and the listener. Every failure goes to the client's བ reporter, and call
 * always returns null.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzij;
import com.google.android.gms.internal.play_billing.zzim;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.gms.internal.play_billing.zzjf;
import com.google.android.gms.internal.play_billing.zzjs;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class zzam implements Callable {
    public final BillingProgramInformationDialogListener zzb;
    public final BillingProgramInformationDialogParams zzc_2;
    public final Activity zzd;
    public final BillingClientImpl zza;

    public zzam(BillingClientImpl billingClient, BillingProgramInformationDialogListener listener, BillingProgramInformationDialogParams params, Activity activity) {
        this.zza = billingClient;
        this.zzb = listener;
        this.zzc_2 = params;
        this.zzd = activity;
    }

    @Override
    public final Object call() {
        try {
            // Keeps the DeadObjectException handler below valid for the compiler.
            if (false) {
                throw (DeadObjectException) null;
            }
            if (!this.zza.ཉ(zzdq.ݔ)) {
                this.zza.བ(this.zzb, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            }
            // An unsupported client is reported with result ย and FEATURE_NOT_SUPPORTED before the
            // service is touched, so no request is ever built for it.
            if (!this.zza.ȥ) {
                zzc.ॾ("BillingClient", "Current client doesn't support showBillingProgramInformationDialog.");
                this.zza.བ(this.zzb, zzdh.ย, zzjs.FEATURE_NOT_SUPPORTED, null);
                return null;
            }
            zzar service;
            synchronized (this.zza.ൔ) {
                service = this.zza.ъ;
            }
            if (service == null) {
                this.zza.བ(this.zzb, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String packageName = this.zza.ƞ.getPackageName();
            Bundle extraParams = new Bundle();
            zzc.ರ(this.zza.х, this.zza.ਊ, extraParams);
            // Request parameters are sent as a serialized key/value message.
            zzij requestParams = zzim.ໝ();
            zzjd programValue = zzjf.ໝ();
            // The program value is converted to text with String.valueOf before being stored under
            // the developerBillingProgram key.
            programValue.ક(String.valueOf(this.zzc_2.getBillingProgram()));
            requestParams.ક((zzjf) programValue.ݔ(), "developerBillingProgram");
            // The token entry is added only when present, so a null token leaves the
            // externalTransactionToken key out of the message entirely.
            if (this.zzc_2.getExternalTransactionToken() != null) {
                zzjd tokenValue = zzjf.ໝ();
                tokenValue.ક(this.zzc_2.getExternalTransactionToken());
                requestParams.ક((zzjf) tokenValue.ݔ(), "externalTransactionToken");
            }
            // Only the serialized bytes of the message go into the Bundle, alongside whatever
            // zzc.ರ already put there.
            extraParams.putByteArray("REQUEST_PARAMS", ((zzim) requestParams.ݔ()).ರ());
            // The outcome is not returned here; it reaches the listener through the zzbn inside
            // zzck, which also holds the activity only by weak reference.
            service.ԗ(28, packageName, extraParams, new zzck(new WeakReference<>(this.zzd), new zzbn(this.zza, this.zza.ƽ, this.zzb)));
            return null;
        }
        catch (DeadObjectException e) {
            // DeadObjectException and other runtime exceptions share SERVICE_CALL_EXCEPTION and
            // differ only in the result constant, ॾ versus દ.
            this.zza.བ(this.zzb, zzdh.ॾ, zzjs.SERVICE_CALL_EXCEPTION, e);
            return null;
        }
        catch (RuntimeException e2) {
            this.zza.བ(this.zzb, zzdh.દ, zzjs.SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
