/*
 * Follows the same check-then-call flow as zzax, but for an
 * AlternativeBillingOnlyAvailabilityListener and reported through Ά: readiness via ཉ, then the ສ
 * flag, then a non-null service read under the ൔ lock. On success the service's ਊ gets the package
 * name, the zzc.ƽ value and a zzch wrapper holding the listener. Every path returns null.
 */
package com.android.billingclient.api;

import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzaz implements Callable {
    public final BillingClientImpl zza;
    public final AlternativeBillingOnlyAvailabilityListener zzb;

    public zzaz(BillingClientImpl billingClientImpl, AlternativeBillingOnlyAvailabilityListener alternativeBillingOnlyAvailabilityListener) {
        this.zza = billingClientImpl;
        this.zzb = alternativeBillingOnlyAvailabilityListener;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        BillingClientImpl billingClientImpl = this.zza;
        AlternativeBillingOnlyAvailabilityListener listener = this.zzb;
        try {
            if (!billingClientImpl.ཉ(zzdq.ݔ)) {
                billingClientImpl.Ά(listener, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            }
            if (!billingClientImpl.ສ) {
                zzc.ॾ("BillingClient", "Current client doesn't support alternative billing only.");
                billingClientImpl.Ά(listener, zzdh.Ϧ, zzjs.ALTERNATIVE_BILLING_ONLY_NOT_SUPPORTED, null);
                return null;
            }
            zzar service;
            // The service is read under the lock into a local, so a concurrent reset of ъ cannot
            // slip between the null check and the call.
            synchronized (billingClientImpl.ൔ) {
                service = billingClientImpl.ъ;
            }
            if (service == null) {
                billingClientImpl.Ά(listener, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            String packageName = billingClientImpl.ƞ.getPackageName();
            service.ਊ(packageName, zzc.ƽ(billingClientImpl.ਊ, billingClientImpl.х), new zzch(listener, billingClientImpl.દ, billingClientImpl.ဘ));
            return null;
        } catch (Exception e) {
            billingClientImpl.Ά(listener, e instanceof DeadObjectException ? zzdh.ॾ : zzdh.દ,
                    zzjs.IS_ALTERNATIVE_BILLING_ONLY_AVAILABLE_SERVICE_CALL_EXCEPTION, e);
            return null;
        }
    }
}
