/*
 * Runs after a decor-view draw has been posted: it records that a frame was drawn, detaches that
 * draw listener from its decor view and empties the waiter's set of activities.
 */
package com.bumptech.glide.manager;

import android.view.ViewTreeObserver;

import com.bumptech.glide.load.resource.bitmap.HardwareConfigState;
import com.bumptech.glide.util.Util;

class FirstFrameWaiter$1$1 implements Runnable {
    public final ViewTreeObserver.OnDrawListener ঢ়;
    public final FirstFrameWaiter$1 ĸ;

    public FirstFrameWaiter$1$1(FirstFrameWaiter$1 drawListener, ViewTreeObserver.OnDrawListener listener) {
        this.ĸ = drawListener;
        this.ঢ় = listener;
    }

    // Marks the first frame as drawn, then detaches the draw listener.
    @Override
    public void run() {
        HardwareConfigState state = HardwareConfigState.ൔ();
        Util.ൔ();
        state.х.set(true);
        // Once ರ is true, FirstFrameWaiter.ൔ stops attaching listeners to activities it has not
        // seen yet.
        this.ĸ.ĸ.ರ = true;
        this.ĸ.ঢ়.getViewTreeObserver().removeOnDrawListener(this.ঢ়);
        this.ĸ.ĸ.ൔ.clear();
    }
}
