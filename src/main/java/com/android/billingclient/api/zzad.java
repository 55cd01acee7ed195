/*
 * Background task that asks the billing service whether external offers are available, sending
 * every failure to the client's ҙ reporter with the listener, a result constant and an error code.
 * It checks readiness with ཉ, then the Prn support flag, then reads the service under the client's
 * ൔ lock. On success the answer is delivered through a zzci callback built from the listener and
 * two client fields, and call itself always returns null.
 */
package com.android.billingclient.api;

import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzad implements Callable {
    public final ExternalOfferAvailabilityListener zzb;
    public final BillingClientImpl zza;

    public zzad(BillingClientImpl billingClient, ExternalOfferAvailabilityListener listener) {
        this.zza = billingClient;
        this.zzb = listener;
    }

    @Override
    public final Object call() {
        try {
            // Keeps the DeadObjectException handler below valid for the compiler.
            if (false) {
                throw (DeadObjectException) null;
            }
            if (!this.zza.ཉ(zzdq.ݔ)) {
                this.zza.ҙ(this.zzb, zzdh.ॾ, zzjs.SERVICE_CONNECTION_NOT_READY, null);
                return null;
            }
            if (!this.zza.Prn) {
                zzc.ॾ("BillingClient", "Current client doesn't support external offer.");
                this.zza.ҙ(this.zzb, zzdh.ի, zzjs.EXTERNAL_OFFER_NOT_SUPPORTED, null);
                return null;
            }
            zzar service;
            // The reference is copied under the lock and used outside it, so the null check below
            // tests that single consistent read and reports SERVICE_RESET_TO_NULL.
            synchronized (this.zza.ൔ) {
                service = this.zza.ъ;
            }
            if (service == null) {
                this.zza.ҙ(this.zzb, zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL, null);
                return null;
            }
            service.ख(this.zza.ƞ.getPackageName(), zzc.ƽ(this.zza.ਊ, this.zza.х), new zzci(this.zzb, this.zza.દ, this.zza.ဘ));
            return null;
        }
        catch (DeadObjectException e) {
            // A dead remote process and any other exception share one error code and differ only
            // in the result constant, ॾ versus દ.
            this.zza.ҙ(this.zzb, zzdh.ॾ, zzjs.IS_EXTERNAL_PAYMENT_AVAILABLE_SERVICE_CALL_EXCEPTION, e);
            return null;
        }
        catch (Exception e2) {
            this.zza.ҙ(this.zzb, zzdh.દ, zzjs.IS_EXTERNAL_PAYMENT_AVAILABLE_SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
