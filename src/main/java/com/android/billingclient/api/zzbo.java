/*
 * ThreadFactory that takes threads from the JDK default factory and names them
 * PlayBillingLibrary-1, PlayBillingLibrary-2 and so on. The atomic counter, which starts at 1,
 * keeps the numbers distinct even when threads are created concurrently.
 */
package com.android.billingclient.api;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class zzbo implements ThreadFactory {
    public final ThreadFactory ൔ = Executors.defaultThreadFactory();
    public final AtomicInteger ರ = new AtomicInteger(1);

    public zzbo(BillingClientImpl billingClientImpl) {
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.ൔ.newThread(runnable);
        newThread.setName("PlayBillingLibrary-" + this.ರ.getAndIncrement());
        return newThread;
    }
}
