/*
 * Callable that captures a zzda, an Activity and BillingFlowParams, and passes them to the static
 * zzda.ʔ only when call runs, returning its result.
 */
package com.android.billingclient.api;

import android.app.Activity;

import java.util.concurrent.Callable;

public final class zzcv implements Callable {
    public final zzda zza;
    public final Activity zzb;
    public final BillingFlowParams zzc;

    public zzcv(zzda client, Activity activity, BillingFlowParams params) {
        this.zza = client;
        this.zzb = activity;
        this.zzc = params;
    }

    @Override
    public final Object call() {
        return zzda.ʔ(this.zza, this.zzb, this.zzc);
    }
}
