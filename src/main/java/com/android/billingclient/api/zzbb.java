/*
 * Watchdog for a Future: when run, it cancels the task with interruption if it is still
 * unfinished, logs a warning, and then runs the optional fallback Runnable.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzc;

import java.util.concurrent.Future;

public final class zzbb implements Runnable {
    public final Future zza;
    public final Runnable zzb;

    public zzbb(Future future, Runnable runnable) {
        this.zza = future;
        this.zzb = runnable;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Future future = this.zza;
        // A finished or cancelled task is left alone, and the fallback is skipped.
        if (future.isDone() || future.isCancelled()) {
            return;
        }
        Runnable runnable = this.zzb;
        future.cancel(true);
        zzc.ॾ("BillingClient", "Async task is taking too long, cancel it!");
        if (runnable != null) {
            runnable.run();
        }
    }
}
