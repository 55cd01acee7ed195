/*
 * Forwards Android activity-lifecycle and memory callbacks to a CoherenceCallbackHandler as
 * integer codes. Each per-activity event sends codes 16 to 21 with the activity class name and a
 * flag mask. An identity set of started activities turns the first start into code 2 and the stop
 * that empties the set into code 3. Low-memory conditions send code 7.
 */
package com.unity3d.coherence;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

final class PlatformEventObserver implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    public final CoherenceCallbackHandler listener;
    /**
     * Identity-based, so each Activity instance is one entry even if its class overrides equals or
     * hashCode.
     */
    public final Set<Activity> startedActivities = Collections.newSetFromMap(new IdentityHashMap<Activity, Boolean>());
    /**
     * Flag keeping 2 and 3 alternating: it is true from the first start until the stop that
     * empties the set.
     */
    public boolean activityStarted;

    public PlatformEventObserver(CoherenceCallbackHandler handler) {
        this.listener = handler;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.dispatchActivityEvent(activity, 16);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        this.dispatchActivityEvent(activity, 21);
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        this.dispatchActivityEvent(activity, 19);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.dispatchActivityEvent(activity, 18);
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        this.dispatchActivityEvent(activity, 17);
        this.startedActivities.add(activity);
        if (!this.activityStarted) {
            this.activityStarted = true;
            // Sent only when leaving the state with no started activity; later starts just join
            // the set.
            this.listener.dispatch(2, 0, null);
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        this.dispatchActivityEvent(activity, 20);
        this.startedActivities.remove(activity);
        // A stop caused by a configuration change, such as rotation, sends no 3 and leaves
        // activityStarted true, because the recreated activity starts again.
        if (this.startedActivities.isEmpty() && !activity.isChangingConfigurations() && this.activityStarted) {
            this.activityStarted = false;
            this.listener.dispatch(3, 0, null);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public final void onLowMemory() {
        this.listener.dispatch(7, 0, null);
    }

    @Override
    public final void onTrimMemory(int level) {
        // Sends 7 for trim levels 15 to 19 and for 80 and above; for example, levels 10, 20, 40
        // and 60 send nothing.
        if ((level >= 15 && level < 20) || level >= 80) {
            this.listener.dispatch(7, 0, null);
        }
    }

    public final void dispatchActivityEvent(Activity activity, int subType) {
        // The flags form a bitmask: 8 while changing configuration, 16 when finishing, 24 for
        // both.
        int flags = 0;
        if (activity.isChangingConfigurations()) {
            flags = 8;
        }
        if (activity.isFinishing()) {
            flags |= 16;
        }
        this.listener.dispatch(subType, flags, activity.getClass().getName());
    }
}
