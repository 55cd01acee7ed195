package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzc;

import java.util.concurrent.Future;

public final class zzbm implements Runnable {
    public final Future zza;
    public final Runnable zzb;

    public zzbm(Future futureTask, Runnable runnable) {
        this.zza = futureTask;
        this.zzb = runnable;
    }

    // Cancels the task if it is still running and then runs the timeout fallback.
    @Override // java.lang.Runnable
    public final void run() {
        Future futureTask = this.zza;
        // A task that already finished or was cancelled is left alone, and its fallback is not
        // run.
        if (!futureTask.isDone() && !futureTask.isCancelled()) {
            Runnable runnable = this.zzb;
            // cancel(true) allows the running thread to be interrupted before the fallback runs.
            futureTask.cancel(true);
            zzc.ॾ("BillingClient", "Async task is taking too long, cancel it!");
            runnable.run();
        }
    }
}
