package com.calvoto.audiomediaconverter.helper;

import android.view.View;
import android.widget.EditText;

/**
 * Brings the track number field back into 1..999 when it loses focus.
 */
public class TrackNumberFocusListener implements View.OnFocusChangeListener {
    public final EditText trackNumberField;

    public TrackNumberFocusListener(EditText trackNumberField) {
        this.trackNumberField = trackNumberField;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        TrackNumberHelper.onTrackNumberFocusChanged(trackNumberField, v, hasFocus);
    }
}
