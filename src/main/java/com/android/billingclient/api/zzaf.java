/*
 * Background call that asks the billing service to start a purchase flow and always returns a
 * Bundle: either the service's reply or one built by zzc.ݔ from a result constant and an error
 * code. Failures never escape call. A null service, a DeadObjectException and any other exception
 * each become an error Bundle. In the two exception cases zzdc.zza may add an
 * ADDITIONAL_LOG_DETAILS string.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzaf implements Callable {
    public final int zzb;
    public final String zzc_2;
    public final String zzd;
    public final BillingFlowParams zze;
    public final Bundle zzf;
    public final BillingClientImpl zza;

    public zzaf(BillingClientImpl billingClient, int apiVersion, String sku, String type, BillingFlowParams params, Bundle extras) {
        this.zza = billingClient;
        this.zzb = apiVersion;
        this.zzc_2 = sku;
        this.zzd = type;
        this.zze = params;
        this.zzf = extras;
    }

    @Override
    public final Object call() {
        try {
            zzar service;
            synchronized (this.zza.ൔ) {
                service = this.zza.ъ;
            }
            if (service == null) {
                return zzc.ݔ(zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL);
            }
            // The constructor's int, the package name, both strings and the extras Bundle are
            // forwarded to โ in that order, and its Bundle is returned unchanged.
            return service.โ(this.zzb, this.zza.ƞ.getPackageName(), this.zzc_2, this.zzd, this.zzf);
        }
        catch (DeadObjectException e) {
            final Bundle bundle = zzc.ݔ(zzdh.ॾ, zzjs.LAUNCH_BILLING_FLOW_EXCEPTION);
            // The details key is set only when zzdc.zza yields a non-null string, so otherwise the
            // Bundle carries just the result and error code.
            final String additionalLogDetails = zzdc.zza(e);
            if (additionalLogDetails != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", additionalLogDetails);
            }
            return bundle;
        }
        catch (Exception e2) {
            final Bundle bundle2 = zzc.ݔ(zzdh.દ, zzjs.LAUNCH_BILLING_FLOW_EXCEPTION);
            final String additionalLogDetails2 = zzdc.zza(e2);
            if (additionalLogDetails2 != null) {
                bundle2.putString("ADDITIONAL_LOG_DETAILS", additionalLogDetails2);
            }
            return bundle2;
        }
    }
}
