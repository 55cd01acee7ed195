/*
 * Fetches the billing config and gives it to a BillingConfigResponseListener. After the ཉ(zzdq.ݔ)
 * check and the Ά flag, call() copies the service ъ under lock ൔ and picks one of two request
 * forms. When both zzdq.ൔ and Prn are true, it sends a "getBillingConfig" request through
 * service.Ə. Otherwise it builds a Bundle with zzc.ರ from х and ਊ and sends it through service.ഗ
 * with the package name. Replies come back through zzdx or zzcd, and call() always returns null.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.zzij;
import com.google.android.gms.internal.play_billing.zzim;
import com.google.android.gms.internal.play_billing.zzjd;
import com.google.android.gms.internal.play_billing.zzjf;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzas implements Callable {
    public final BillingClientImpl zza;
    public final BillingConfigResponseListener zzb;

    public zzas(BillingClientImpl billingClientImpl, BillingConfigResponseListener billingConfigResponseListener) {
        this.zza = billingClientImpl;
        this.zzb = billingConfigResponseListener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        BillingConfigResponseListener billingConfigResponseListener = this.zzb;
        // A null client throws here, outside the try, so the listener is never called for it.
        billingClientImpl.getClass();
        try {
            if (!billingClientImpl.ཉ(zzdq.ݔ)) {
                com.google.android.gms.internal.play_billing.zzc.ॾ("BillingClient", "Service disconnected.");
                // The not-ready and unsupported branches call ঢ় with 13 and then call the
                // listener directly with a null config. The null-service and exception paths go
                // through Ί instead.
                billingClientImpl.ঢ়(13, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY);
                billingConfigResponseListener.onBillingConfigResponse(zzdh.ॾ, null);
            } else if (billingClientImpl.Ά) {
                com.google.android.gms.internal.play_billing.zzar service;
                synchronized (billingClientImpl.ൔ) {
                    service = billingClientImpl.ъ;
                }
                if (service == null) {
                    billingClientImpl.Ί(billingConfigResponseListener, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                } else if (!zzdq.ൔ || !billingClientImpl.Prn) {
                    String packageName = billingClientImpl.ƞ.getPackageName();
                    String str = billingClientImpl.х;
                    long j = billingClientImpl.ਊ;
                    int i = com.google.android.gms.internal.play_billing.zzc.ൔ;
                    Bundle bundle = new Bundle();
                    com.google.android.gms.internal.play_billing.zzc.ರ(str, j, bundle);
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("accountName", null);
                    }
                    // The zzcd callback receives the listener, દ and ဘ; unlike the zzao and zzaq
                    // callbacks, it gets no executor.
                    service.ഗ(packageName, bundle, new zzcd(billingConfigResponseListener, billingClientImpl.દ, billingClientImpl.ဘ));
                } else {
                    String str2 = billingClientImpl.ݔ;
                    com.google.android.gms.internal.play_billing.zzes createRequest = zzdl.ರ(billingClientImpl.ƞ, "getBillingConfig");
                    zzij requestValues = zzim.ໝ();
                    zzjd libraryVersionValue = zzjf.ໝ();
                    libraryVersionValue.ક(str2);
                    requestValues.ક((zzjf) libraryVersionValue.ݔ(), "PLAY_BILLING_LIBRARY_VERSION");
                    zzjd callingPackageValue = zzjf.ໝ();
                    callingPackageValue.ક(billingClientImpl.ƞ.getPackageName());
                    requestValues.ક((zzjf) callingPackageValue.ݔ(), "CALLING_PACKAGE");
                    // The Ə form sends only PLAY_BILLING_LIBRARY_VERSION and CALLING_PACKAGE, with
                    // no billing program value.
                    Bundle bundle2 = zzdl.ൔ(createRequest, (zzim) requestValues.ݔ());
                    if (!TextUtils.isEmpty(null)) {
                        bundle2.putString("accountName", null);
                    }
                    service.Ə(bundle2, new zzdx(billingConfigResponseListener, billingClientImpl.દ, billingClientImpl.ဘ));
                }
            } else {
                com.google.android.gms.internal.play_billing.zzc.ॾ("BillingClient", "Current client doesn't support get billing config.");
                billingClientImpl.ঢ়(13, zzdh.ࠂ, zzjs.GET_BILLING_CONFIG_NOT_SUPPORTED);
                billingConfigResponseListener.onBillingConfigResponse(zzdh.ࠂ, null);
            }
        } catch (DeadObjectException e) {
            // Both handlers report GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION. Only the zzdh result
            // differs: ॾ for a DeadObjectException and દ for any other Exception.
            billingClientImpl.Ί(billingConfigResponseListener, zzdh.ॾ, zzjs.GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION, e);
        } catch (Exception e2) {
            billingClientImpl.Ί(billingConfigResponseListener, zzdh.દ, zzjs.GET_BILLING_CONFIG_SERVICE_CALL_EXCEPTION, e2);
        }
        return null;
    }
}
