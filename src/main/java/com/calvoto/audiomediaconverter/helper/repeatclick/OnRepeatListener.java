/*
 * Makes a view fire its click listener repeatedly while it is held down. There is one click on
 * press, then another after 500 ms, and then one every 150 ms. The loop ends when the finger
 * lifts, leaves the view's bounds or the gesture is cancelled. The touch handler and a
 * self-reposting runnable share repeating and targetView. stopRepeat resets both and removes the
 * pending runnable, so every stop path ends the loop.
 */
package com.calvoto.audiomediaconverter.helper.repeatclick;

import android.view.MotionEvent;
import android.view.View;

import unnamed.DispatchTask2;

public class OnRepeatListener implements View.OnTouchListener {

    public final View.OnClickListener clickListener;
    public View targetView;
    public boolean repeating;

    public final Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // A run that reaches this point after stopRepeat exits without clicking or
            // rescheduling.
            if (!repeating || targetView == null) return;

            clickListener.onClick(targetView);

            // Reposts itself on the same view, which keeps the 150 ms cycle going.
            targetView.postDelayed(this, 150);
        }
    };

    public OnRepeatListener(View.OnClickListener clickListener) {
        if (clickListener == null) {
            DispatchTask2.throwIllegalArgument("clickListener is null");
            throw null;
        }
        this.clickListener = clickListener;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Ends any loop left over from an earlier press, which may have been on another
                // view, before starting a new one.
                stopRepeat();
                targetView = v;
                repeating = true;
                v.setPressed(true);

                // Initial click
                clickListener.onClick(v);

                v.postDelayed(repeatRunnable, 500);
                break;

            case MotionEvent.ACTION_UP:
                // A lift after the finger left the bounds skips performClick, because repeating is
                // already false by then.
                if (repeating) {
                    v.performClick();
                }

                stopRepeat();
                break;

            case MotionEvent.ACTION_MOVE:
                // The coordinates are view-local, so x of -1, or x equal to the width, counts as
                // outside.
                if (event.getX() < 0
                        || event.getX() >= v.getWidth()
                        || event.getY() < 0
                        || event.getY() >= v.getHeight()) {
                    stopRepeat();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                stopRepeat();
                break;
        }

        // Every event is consumed, so the view's own touch handling never runs; that is why the
        // pressed state is set by hand.
        return true;
    }

    public final void stopRepeat() {
        repeating = false;
        if (targetView != null) {
            targetView.removeCallbacks(repeatRunnable);
            targetView.setPressed(false);
            targetView = null;
        }
    }
}
