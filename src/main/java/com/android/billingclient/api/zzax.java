/*
 * Runs one billing service call for an AlternativeBillingOnlyReportingDetailsListener after three
 * checks in order: the client's ཉ test with zzdq.ݔ, the ສ flag, and a non-null service read under
 * the ൔ lock. Each failed check and each caught exception is reported to the listener once through
 * the client's ࠂ, with a BillingResult from zzdh, a zzjs reason and any exception. Every path
 * returns null. On success the listener reaches the service only inside a zzca wrapper.
 */
package com.android.billingclient.api;

import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzax implements Callable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyReportingDetailsListener zzb;

    public zzax(BillingClientImpl billingClientImpl, AlternativeBillingOnlyReportingDetailsListener alternativeBillingOnlyReportingDetailsListener) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyReportingDetailsListener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        AlternativeBillingOnlyReportingDetailsListener listener = this.zzb;
        try {
            // Never taken; keeps the DeadObjectException handler below legal.
            if (false) {
                throw new DeadObjectException();
            }
            if (!billingClientImpl.ཉ(zzdq.ݔ)) {
                billingClientImpl.ࠂ(listener, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            }
            // This is checked after readiness, so a client that is both unready and unsupported is
            // reported as SERVICE_CONNECTION_NOT_READY.
            if (!billingClientImpl.ສ) {
                zzc.ॾ("BillingClient", "Current client doesn't support alternative billing only.");
                billingClientImpl.ࠂ(listener, zzdh.Ϧ, zzjs.ALTERNATIVE_BILLING_ONLY_NOT_SUPPORTED, null);
                return null;
            }
            zzar service;
            // Copying ъ under the lock lets the null check and the call below use one reference
            // even if another thread resets the field.
            synchronized (billingClientImpl.ൔ) {
                service = billingClientImpl.ъ;
            }
            if (service == null) {
                billingClientImpl.ࠂ(listener, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String packageName = billingClientImpl.ƞ.getPackageName();
            service.ඎ(packageName, zzc.ƽ(billingClientImpl.ਊ, billingClientImpl.х), new zzca(listener, billingClientImpl.દ, billingClientImpl.ဘ));
            return null;
        } catch (DeadObjectException e) {
            billingClientImpl.ࠂ(listener, zzdh.ॾ, zzjs.CREATE_ALTERNATIVE_BILLING_ONLY_TOKEN_SERVICE_CALL_EXCEPTION, e);
        } catch (Exception e2) {
            billingClientImpl.ࠂ(listener, zzdh.દ, zzjs.CREATE_ALTERNATIVE_BILLING_ONLY_TOKEN_SERVICE_CALL_EXCEPTION, e2);
        }
        return null;
    }
}
