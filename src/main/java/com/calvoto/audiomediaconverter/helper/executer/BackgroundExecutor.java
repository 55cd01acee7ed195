/*
 * Runs Task objects on one shared scheduled thread pool with twice as many threads as available
 * processors. Task.run guards each task so its body runs at most once, and it sends anything
 * thrown to the task's own onFailure. Nothing propagates to the pool.
 */
package com.calvoto.audiomediaconverter.helper.executer;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundExecutor {
    public static final ScheduledExecutorService defaultExecutor = Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors() * 2);
    public static final ThreadLocal threadLocal = new ThreadLocal();
    public static final ScheduledExecutorService scheduler = defaultExecutor;
    public static abstract class Task implements Runnable {
        public abstract void doInBackground();

        public abstract void onFailure(Throwable exception);

        /**
         * Set on the first run, so a task submitted twice still does its work only once.
         */
        public final AtomicBoolean started = new AtomicBoolean();

        @Override
        public final void run() {
            // getAndSet is atomic, so two threads entering at once cannot both get past this
            // check.
            if (started.getAndSet(true)) {
                return;
            }

            try {
                // Clears any value a pooled thread kept from an earlier task before new work
                // begins.
                threadLocal.set(null);
                doInBackground();
            } catch (Throwable e) {
                onFailure(e);
            }
        }
    }

    /**
     * Synchronized on the class, so submissions from different threads are serialized. The delay
     * is always 0, so each call takes the immediate branch.
     */
    public static synchronized void execute(Task task) {
        long delay = 0;
        if (delay > 0) {
            if (scheduler == null) {
                throw new IllegalArgumentException("The executor set does not support scheduling");
            }
            scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
        } else {
            if (scheduler != null) {
                // Throwables are caught inside run, so failures reach onFailure instead of staying
                // hidden in the returned Future.
                scheduler.submit(task);
            } else {
                scheduler.execute(task);
            }
        }
    }
}
