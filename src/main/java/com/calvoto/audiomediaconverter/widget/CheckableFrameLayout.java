/*
 * Adds a checked state to a FrameLayout so drawable selectors can style it. The flag is reported
 * as both activated and checked, and any change refreshes the drawable state.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CheckableFrameLayout extends FrameLayout implements Checkable {
    public boolean checked;

    /**
     * Both states are merged so selectors keyed on either state_activated or state_checked react.
     */
    public static final int[] CHECKED_STATE_SET = new int[]{
            android.R.attr.state_activated,
            android.R.attr.state_checked
    };

    public CheckableFrameLayout(Context context) {
        super(context);
    }


    public CheckableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Reserves two extra slots for the two states merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {

        // Redraws only when the value actually changes.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            refreshDrawableState();
        }
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }
}
