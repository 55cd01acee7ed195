/*
 * Requests external offer reporting details and hands them to an
 * ExternalOfferReportingDetailsListener. call() checks ཉ(zzdq.ݔ), the ࠂ flag, and that the service
 * ъ read under lock ൔ is non-null, reporting each failure through Prn with a zzdh result and a
 * zzjs reason. When all three pass, it builds a Bundle with zzc.ರ from х and ਊ, adds the app's
 * first install time, and calls service.լ. A zzcb callback delivers the reply later, and call()
 * always returns null.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzav implements Callable {
    public final BillingClientImpl zza;
    public final ExternalOfferReportingDetailsListener zzb;

    public zzav(BillingClientImpl billingClientImpl, ExternalOfferReportingDetailsListener externalOfferReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = externalOfferReportingDetailsListener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        ExternalOfferReportingDetailsListener externalOfferReportingDetailsListener = this.zzb;
        billingClientImpl.getClass();
        try {
            if (!billingClientImpl.ཉ(zzdq.ݔ)) {
                billingClientImpl.Prn(externalOfferReportingDetailsListener, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY, null);
            } else if (billingClientImpl.ࠂ) {
                com.google.android.gms.internal.play_billing.zzar service;
                // Copies ъ under the lock ൔ, so the null check and the լ call use the same
                // reference.
                synchronized (billingClientImpl.ൔ) {
                    service = billingClientImpl.ъ;
                }
                if (service == null) {
                    billingClientImpl.Prn(externalOfferReportingDetailsListener, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                } else {
                    String packageName = billingClientImpl.ƞ.getPackageName();
                    // getPackageInfo runs inside the try, so a NameNotFoundException is caught by
                    // the Exception handler below and reported with zzdh.દ.
                    long firstInstallTime = billingClientImpl.ƞ.getPackageManager().getPackageInfo(billingClientImpl.ƞ.getPackageName(), 0).firstInstallTime;
                    String str = billingClientImpl.х;
                    long j = billingClientImpl.ਊ;
                    int i = com.google.android.gms.internal.play_billing.zzc.ൔ;
                    Bundle bundle = new Bundle();
                    com.google.android.gms.internal.play_billing.zzc.ರ(str, j, bundle);
                    // appInstallTimeMillis is added only after zzc.ರ has filled the bundle, and it
                    // is stored as a long rather than a string.
                    bundle.putLong("appInstallTimeMillis", firstInstallTime);
                    service.լ(packageName, bundle, new zzcb(externalOfferReportingDetailsListener, billingClientImpl.દ, billingClientImpl.ဘ));
                }
            } else {
                com.google.android.gms.internal.play_billing.zzc.ॾ("BillingClient", "Current client doesn't support external offer.");
                // The unsupported case uses zzdh.ի with EXTERNAL_OFFER_NOT_SUPPORTED and no
                // exception.
                billingClientImpl.Prn(externalOfferReportingDetailsListener, zzdh.ի, zzjs.EXTERNAL_OFFER_NOT_SUPPORTED, null);
            }
        } catch (DeadObjectException e) {
            // Both handlers report
            // CREATE_EXTERNAL_PAYMENT_REPORTING_DETAILS_SERVICE_CALL_EXCEPTION, with zzdh.ॾ for a
            // DeadObjectException and zzdh.દ for any other Exception.
            billingClientImpl.Prn(externalOfferReportingDetailsListener, zzdh.ॾ, zzjs.CREATE_EXTERNAL_PAYMENT_REPORTING_DETAILS_SERVICE_CALL_EXCEPTION, e);
        } catch (Exception e2) {
            billingClientImpl.Prn(externalOfferReportingDetailsListener, zzdh.દ, zzjs.CREATE_EXTERNAL_PAYMENT_REPORTING_DETAILS_SERVICE_CALL_EXCEPTION, e2);
        }
        return null;
    }
}
