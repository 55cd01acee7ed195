/*
 * Finishes a zzbz task with the fixed result zzdh.ˮ after calling ਊ(0) on its client. The client's
 * ෆ gets that result with reason EXECUTE_ASYNC_TIMEOUT, and then the task's х gets it.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzjs;

public final class zzby implements Runnable {
    public final zzbz zza;

    public zzby(zzbz task) {
        this.zza = task;
    }

    @Override
    public final void run() {
        zzbz task = this.zza;
        BillingClientImpl billingClient = task.Ά;
        billingClient.ਊ(0);
        BillingResult result = zzdh.ˮ;
        billingClient.ෆ(task.ի, result,
                zzjs.EXECUTE_ASYNC_TIMEOUT);
        task.х(result);
    }
}
