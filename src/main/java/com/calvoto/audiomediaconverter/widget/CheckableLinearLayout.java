/*
 * Adds a checked state and change notifications to a LinearLayout. A change refreshes the drawable
 * state, which reports both activated and checked, then notifies two listeners: the one set by
 * setOnCheckedChangeListener first, then the widget listener from the CompoundViewGroup interface.
 * A flag keeps a listener that changes the state again from starting nested notifications.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.widget.compound.CompoundViewGroup;
import com.calvoto.audiomediaconverter.widget.compound.OnCheckedChangeListener;

public class CheckableLinearLayout extends LinearLayout implements CompoundViewGroup, Checkable {
    public boolean checked;
    /**
     * The listener for ordinary callers; the widget listener below is set through
     * CompoundViewGroup.
     */
    public OnCheckedChangeListener listener;
    public OnCheckedChangeListener widgetListener;
    /**
     * True only while the listeners run.
     */
    public boolean notifying;

    public static final int[] CHECKED_STATE_SET = new int[]{
            android.R.attr.state_activated,
            android.R.attr.state_checked
    };

    public CheckableLinearLayout(Context context) {
        super(context);
    }


    public CheckableLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableLinearLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        // Reserves two extra slots for the activated and checked states.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (checked) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {

        // Setting the current value again does nothing and notifies no one.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            refreshDrawableState();
            OnCheckedChangeListener listener;
            // Guard against re-entrant notifications from listeners
            if (!notifying) {
                notifying = true;
                listener = this.listener;
                if (listener != null) {
                    listener.onCheckedChanged(this, this.checked);
                }
                listener = this.widgetListener;
                if (listener != null) {
                    listener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        this.widgetListener = listener;
    }

    @Override
    public final void toggle() {
        setChecked(!checked);
    }
}
