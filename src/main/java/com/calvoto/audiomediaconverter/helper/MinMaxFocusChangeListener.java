/*
 * Keeps a numeric EditText within min..max: each focus change of the watched view is handed,
 * together with the field and both bounds, to MinMaxNumberHelper.onFocusChanged.
 */
package com.calvoto.audiomediaconverter.helper;

import android.view.View;
import android.widget.EditText;

/**
 * Brings the field back into min..max when it loses focus.
 */
public class MinMaxFocusChangeListener implements View.OnFocusChangeListener {
    /**
     * The field may differ from the view this listener is set on, and the helper receives both.
     */
    public final EditText editText;
    public final int min;
    public final int max;

    public MinMaxFocusChangeListener(EditText editText, int min, int max) {
        this.editText = editText;
        this.min = min;
        this.max = max;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        MinMaxNumberHelper.onFocusChanged(editText, min, max, v, hasFocus);
    }
}
