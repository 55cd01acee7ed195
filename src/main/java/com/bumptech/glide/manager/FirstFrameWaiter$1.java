/*
 * Listens for draws on one activity's decor view and, on each draw, posts the first-frame
 * bookkeeping in FirstFrameWaiter$1$1.
 */
package com.bumptech.glide.manager;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.util.Util;

class FirstFrameWaiter$1 implements ViewTreeObserver.OnDrawListener {
    public final FirstFrameWaiter ĸ;
    public final View ঢ়;

    public FirstFrameWaiter$1(FirstFrameWaiter waiter, View view) {
        this.ĸ = waiter;
        this.ঢ় = view;
    }

    @Override
    public final void onDraw() {
        // The work is deferred because ViewTreeObserver throws if a draw listener is removed while
        // onDraw is being dispatched.
        Util.ક().post(new FirstFrameWaiter$1$1(this, this));
    }
}
