/*
 * Background call that passes the package name, a type string and a token to the service method
 * COM6 and returns its Bundle. A null service, a DeadObjectException or any other exception
 * instead yields a Bundle from zzc.ݔ. Both exception paths tag it with
 * LAUNCH_BILLING_FLOW_EXCEPTION and may add ADDITIONAL_LOG_DETAILS.
 */
package com.android.billingclient.api;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.internal.play_billing.zzjs;

import java.util.concurrent.Callable;

public final class zzag implements Callable {
    public final String zzb;
    public final String zzc_2;
    public final BillingClientImpl zza;

    public zzag(BillingClientImpl billingClient, String skuType, String pageToken) {
        this.zza = billingClient;
        this.zzb = skuType;
        this.zzc_2 = pageToken;
    }

    @Override
    public final Object call() {
        zzar service;
        try {
            // Reading the service under the client's ൔ lock gives one consistent reference. A null
            // one is turned into a SERVICE_RESET_TO_NULL Bundle instead of being dereferenced.
            synchronized (this.zza.ൔ) {
                service = this.zza.ъ;
            }
            if (service == null) {
                return zzc.ݔ(zzdh.ॾ, zzjs.SERVICE_RESET_TO_NULL);
            }
            return service.COM6(this.zza.ƞ.getPackageName(), this.zzb, this.zzc_2);
        }
        catch (DeadObjectException e) {
            // A dead remote process gets result constant ॾ, while every other exception gets દ;
            // the error code is the same for both.
            final Bundle bundle = zzc.ݔ(zzdh.ॾ, zzjs.LAUNCH_BILLING_FLOW_EXCEPTION);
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
