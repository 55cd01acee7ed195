package com.calvoto.audiomediaconverter.widget.compound;

import android.view.View;

/**
 * A view group with a checked state, such as a row of a RadioGroup2.
 */
public interface CompoundViewGroup {
    boolean isChecked();

    void setChecked(boolean checked);

    void toggle();

    /**
     * Listener reserved for the widget that manages this view, e.g. its RadioGroup2.
     */
    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener);

    void setOnClickListener(View.OnClickListener listener);

    int getId();
}
