/*
 * Runs one purchase attempt for an activity and reports the outcome to the callback at most once.
 * run first checks that the activity is alive and whether a purchase is needed. It then subscribes
 * to InApp events and either launches the purchase flow at once or posts the connect runnable and
 * waits for InAppServiceConnected. A purchase success or failure, or a service disconnect,
 * finishes the attempt: done is set, the listener unregisters and the callback is called. Holding
 * lock and checking done makes later events no-ops.
 */
package com.calvoto.audiomediaconverter.inapp;

import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.audiomediaconverter.inapp.inappevents.InAppPurchaseEvent;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppServiceConnected;
import com.calvoto.audiomediaconverter.inapp.inappevents.InAppServiceDisConnected;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InAppPurchaseProcedureRunnable implements Runnable {
    public interface InAppCallback {
        void onResult(boolean result);

        void onError(Exception error);
    }

    /**
     * A weak reference keeps a pending attempt from holding the activity in memory after it
     * closes.
     */
    public final WeakReference<AppCompatActivity> activityRef;
    public final InAppCallback callback;

    public final InApp inApp;

    public final AtomicBoolean done = new AtomicBoolean(false);
    public final Object lock = new Object();


    public InAppPurchaseProcedureRunnable(InAppPurchaseActivity activityRef, InAppCallback callback) {
        this.activityRef = new WeakReference<>(activityRef);
        this.callback = callback;
        this.inApp = InApp.getInstance();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InAppPurchaseEvent event) {
        synchronized (lock) {
            // Once the attempt has finished, late events are ignored.
            if (done.get()) return;
            switch (event.state){
                case STARTED:
                    // The attempt keeps waiting for a final SUCCESS or FAILED.
                    break;
                case SUCCESS:
                    done.set(true);

                    InApp.unregister(this);

                    if (callback != null) {
                        callback.onResult(true);
                    }
                    break;
                case FAILED:
                    done.set(true);

                    InApp.unregister(this);

                    if (callback != null) {
                        callback.onResult(false);
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InAppServiceConnected event) {
        synchronized (lock) {
            if (done.get()) return;

            var activity = activityRef.get();
            // If the activity closed while billing was connecting, the listener unregisters
            // without calling back, so the callback gets neither a result nor an error.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                inApp.launchPurchaseFlow(activity);
                return;
            }
            InApp.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(InAppServiceDisConnected event) {
        synchronized (lock) {
            if (done.get()) return;

            done.set(true);

            InApp.unregister(this);

            if (callback != null) {
                callback.onError(new Exception("InAppBilling is disconnected"));
            }
        }
    }

    @Override
    public final void run() {
        var activity = activityRef.get();
        var callback = this.callback;

        // These early checks happen before registration, so these paths have nothing to
        // unregister.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onError(new IllegalArgumentException("activity is null or destroyed"));
            }
            return;
        }

        if (!InApp.isPurchaseRequired()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }

        // Registers before any launch so that the result event is not missed.
        InApp.register(this);
        var inc = inApp.connectRunnable;
        // Billing already connected: start the purchase right away
        if (inApp.connected.get()) {
            inApp.launchPurchaseFlow(activity);
            return;
        }

        var handler = InApp.mainHandler;
        // Removing the pending runnable before posting keeps a single connect attempt queued, and
        // retryDelay is reset to 1000 ms first.
        handler.removeCallbacks(inc);
        inApp.retryDelay = 1000L;
        handler.post(inc);

        // If InApp is already initialized, the runnable waits for connection events.
        if (inApp.initialized.get()) {
            return;
        }

        // Otherwise it fails at once through the FAILED handler, which sets done, unregisters and
        // reports false.
        onEvent(new InAppPurchaseEvent(InAppPurchaseEvent.InAppPurchaseState.FAILED));
    }
}
