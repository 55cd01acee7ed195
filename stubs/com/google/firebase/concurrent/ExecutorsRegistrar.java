// Stand-in for Firebase's ExecutorsRegistrar: its three lazily made shared executors (fields under
// the names the callers use).
package com.google.firebase.concurrent;

import com.google.firebase.components.Lazy;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class ExecutorsRegistrar {
    public static final Lazy<ScheduledExecutorService> ൔ = new Lazy<>(() -> Executors.newScheduledThreadPool(4));
    public static final Lazy<ScheduledExecutorService> ݔ = new Lazy<>(() -> Executors.newScheduledThreadPool(1));
    public static final Lazy<ScheduledExecutorService> ರ = new Lazy<>(() -> Executors.newScheduledThreadPool(2));

    private ExecutorsRegistrar() {
    }
}
