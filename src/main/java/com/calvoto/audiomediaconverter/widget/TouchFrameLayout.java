/*
 * Clickable frame layout whose constructors all install a TouchDispatcher as its touch listener.
 * The static handleTouch consumes the down, move, cancel and up actions and turns an up into
 * performClick, and performClick always reports the click as handled.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.TouchDispatcher;

public class TouchFrameLayout extends FrameLayout {

    public TouchFrameLayout(@NonNull Context context) {
        super(context);
        // Each constructor repeats the same setup, so any change here must be made in all three.
        setClickable(true);
        setOnTouchListener(new TouchDispatcher(this, 2));
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnTouchListener(new TouchDispatcher(this, 2));
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnTouchListener(new TouchDispatcher(this, 2));
    }

    /**
     * Returning true on ACTION_DOWN claims the gesture so later MOVE and UP events reach the view;
     * any other masked action, such as a second pointer going down, returns false.
     */
    public static boolean handleTouch(TouchFrameLayout view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                // A click fires on every UP, because no position or movement check is made before
                // it.
                view.performClick();
                return true;
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        return false;
    }

    @Override
    public final boolean performClick() {
        // super still runs any attached OnClickListener, while the return value reports the click
        // as handled whether or not a listener exists.
        super.performClick();
        return true;
    }

}
