/*
 * Sends a getBillingChoiceInfo request to the client's bound service and routes each outcome to
 * the supplied listener. call() checks the client with ཉ(zzdq.ݔ) and the field ဘ, takes the
 * service reference under the ൔ lock, builds a string-keyed argument map, and starts the service's
 * Ə call. Every failure, including a thrown exception, goes through the client's Ψ with a zzjs
 * reason, and call() returns null in all cases.
 */
package com.android.billingclient.api;

import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzes;
import com.google.android.gms.internal.play_billing.zzij;
import com.google.android.gms.internal.play_billing.zzim;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.gms.internal.play_billing.zzjf;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzbj implements Callable {
    public final BillingClientImpl zza;
    public final BillingChoiceInfoResponseListener zzb;
    public final GetBillingChoiceInfoParams zzc;

    public zzbj(BillingClientImpl billingClientImpl, BillingChoiceInfoResponseListener billingChoiceInfoResponseListener, GetBillingChoiceInfoParams getBillingChoiceInfoParams) {
        this.zza = billingClientImpl;
        this.zzb = billingChoiceInfoResponseListener;
        this.zzc = getBillingChoiceInfoParams;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            BillingClientImpl billingClientImpl = this.zza;
            BillingChoiceInfoResponseListener billingChoiceInfoResponseListener = this.zzb;
            GetBillingChoiceInfoParams getBillingChoiceInfoParams = this.zzc;
            if (!billingClientImpl.ཉ(zzdq.ݔ)) {
                billingClientImpl.Ψ(billingChoiceInfoResponseListener, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            } else if (billingClientImpl.ဘ < 24) {
                billingClientImpl.Ψ(billingChoiceInfoResponseListener, zzdh.ඈ, zzjs.FEATURE_NOT_SUPPORTED, null);
                return null;
            } else {
                zzar service;
                // The reference is copied under the ൔ lock and used outside it, so a later reset
                // of ъ cannot turn it null between the check and the call.
                synchronized (billingClientImpl.ൔ) {
                    service = billingClientImpl.ъ;
                }
                if (service == null) {
                    billingClientImpl.Ψ(billingChoiceInfoResponseListener, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                    return null;
                }
                String str = billingClientImpl.ݔ;
                // Each argument is wrapped in its own zzjf and stored under a fixed key; version,
                // calling package and billing program are sent on every request.
                zzes callContext = zzdl.ರ(billingClientImpl.ƞ, "getBillingChoiceInfo");
                zzij argumentsBuilder = zzim.ໝ();
                zzjd versionArg = zzjf.ໝ();
                versionArg.ક(str);
                argumentsBuilder.ક((zzjf) versionArg.ݔ(), "PLAY_BILLING_LIBRARY_VERSION");
                zzjd packageArg = zzjf.ໝ();
                packageArg.ક(billingClientImpl.ƞ.getPackageName());
                argumentsBuilder.ક((zzjf) packageArg.ݔ(), "CALLING_PACKAGE");
                zzjd programArg = zzjf.ໝ();
                programArg.ક(String.valueOf(getBillingChoiceInfoParams.getBillingProgram()));
                argumentsBuilder.ક((zzjf) programArg.ݔ(), "BILLING_PROGRAM");
                // Locale and image layout are optional: a null value leaves its key out of the
                // map. A US English locale goes out as the language tag en-US.
                if (getBillingChoiceInfoParams.getUserLocale() != null) {
                    zzjd languageArg = zzjf.ໝ();
                    languageArg.ક(getBillingChoiceInfoParams.getUserLocale().toLanguageTag());
                    argumentsBuilder.ક((zzjf) languageArg.ݔ(), "LANGUAGE");
                }
                if (getBillingChoiceInfoParams.getPlayBillingChoiceImageLayout() != null) {
                    zzjd imageLayoutArg = zzjf.ໝ();
                    imageLayoutArg.ક(getBillingChoiceInfoParams.getPlayBillingChoiceImageLayout());
                    argumentsBuilder.ક((zzjf) imageLayoutArg.ݔ(), "PLAY_BILLING_CHOICE_IMAGE_LAYOUT");
                }
                // The service call is asynchronous: call() returns right after starting it, and
                // the reply reaches the listener through zzdv, which also receives the client's દ
                // and ဘ.
                service.Ə(zzdl.ൔ(callContext, (zzim) argumentsBuilder.ݔ()), new zzdv(billingChoiceInfoResponseListener, billingClientImpl.દ, billingClientImpl.ဘ));
                return null;
            }
        } catch (DeadObjectException e) {
            this.zza.Ψ(this.zzb, zzdh.ॾ, zzjs.SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            this.zza.Ψ(this.zzb, zzdh.દ, zzjs.SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
