/*
 * Callable that sends a Bundle, tagged with the app's package name, to the client's bound service
 * through its ŝ call. The reply comes back through a zzcj that holds the activity and a
 * ResultReceiver. Failures are reported with the client's г, and call() returns null on every
 * path.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.ResultReceiver;

import com.google.android.gms.internal.play_billing.zzar;
import com.google.android.gms.internal.play_billing.zzjs;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

public final class zzbl implements Callable {
    public final BillingClientImpl zza;
    public final Bundle zzb;
    public final Activity zzc;
    public final ResultReceiver zzd;

    public zzbl(BillingClientImpl billingClientImpl, Bundle bundle, Activity activity, ResultReceiver resultReceiver) {
        this.zza = billingClientImpl;
        this.zzb = bundle;
        this.zzc = activity;
        this.zzd = resultReceiver;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        try {
            BillingClientImpl billingClientImpl = this.zza;
            Bundle bundle = this.zzb;
            Activity activity = this.zzc;
            ResultReceiver resultReceiver = this.zzd;
            zzar service;
            // The reference is read once under the ൔ lock; null means it was reset, which is
            // reported as -1 with SERVICE_RESET_TO_NULL.
            synchronized (billingClientImpl.ൔ) {
                service = billingClientImpl.ъ;
            }
            if (service == null) {
                billingClientImpl.г(-1, zzjs.SERVICE_RESET_TO_NULL, null);
                return null;
            } else {
                // The activity is held only through a WeakReference, so the pending call does not
                // by itself keep it from being garbage-collected.
                service.ŝ(billingClientImpl.ƞ.getPackageName(), bundle, new zzcj(new WeakReference(activity), resultReceiver));
                return null;
            }
        } catch (DeadObjectException e) {
            this.zza.г(-1, zzjs.SERVICE_CALL_EXCEPTION, e);
            return null;
        } catch (Exception e2) {
            this.zza.г(6, zzjs.SERVICE_CALL_EXCEPTION, e2);
            return null;
        }
    }
}
