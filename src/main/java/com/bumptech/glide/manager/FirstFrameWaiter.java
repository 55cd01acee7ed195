/*
 * Attaches a draw listener to the decor view of each new activity until a frame has been drawn;
 * after that, the flag ರ turns every call into a no-op.
 */
package com.bumptech.glide.manager;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

final class FirstFrameWaiter implements FrameWaiter {
    public final Set<FragmentActivity> ൔ;
    public volatile boolean ರ;

    public FirstFrameWaiter() {
        // Weak keys let a tracked activity be garbage collected.
        this.ൔ = Collections.newSetFromMap(new WeakHashMap());
    }

    // Watches each activity's decor view until the first frame has been drawn.
    @Override
    public final void ൔ(FragmentActivity activity) {
        // For an activity already in the set, add returns false, so no second listener is
        // attached.
        if ((!this.ರ) && this.ൔ.add(activity)) {
            View view = activity.getWindow().getDecorView();
            view.getViewTreeObserver().addOnDrawListener(new FirstFrameWaiter$1(this, view));
        }
    }
}
