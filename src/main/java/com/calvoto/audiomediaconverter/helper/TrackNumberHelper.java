package com.calvoto.audiomediaconverter.helper;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

public abstract class TrackNumberHelper {
    /**
     * Setting the filter to allow only numeric values in the range of 1-999.
     */
    public static void setUpTrackNumberField(EditText trackNumberField, boolean addFocusListener) {
        // Setting the filter to allow only numeric values in the range of 1-999
        trackNumberField.setFilters(new InputFilter[]{new MinMaxIntFilter(1, 999)});

        if (addFocusListener) {
            View.OnFocusChangeListener onFocusChangeListener = new TrackNumberFocusListener(trackNumberField);
            trackNumberField.setOnFocusChangeListener(onFocusChangeListener);
        }
    }

    /**
     * Track number field focus listener. When focus is lost, the field must not be empty and not less than 1 or more than 999.
     */
    public static void onTrackNumberFocusChanged(EditText trackNumberField, View view, boolean focused) {
        // Only losing focus triggers normalization, so an empty or out-of-range value can remain
        // while the user is editing.
        if (!focused) {
            // Focus is lost. Ensuring that the field is not empty, not less than 1, and not greater than 999
            normalizeTrackNumber(trackNumberField);
        }
    }

    private static void normalizeTrackNumber(EditText trackNumberField) {
        String trackNumberStr = trackNumberField.getText().toString().trim();
        if (!trackNumberStr.isEmpty()) {
            try {
                int trackNumberInt = Integer.parseInt(trackNumberStr);
                // Values already within 1-999 are left untouched, so surrounding spaces stay in
                // the field.
                if (trackNumberInt < 1) {
                    trackNumberField.setText(String.valueOf(1));
                } else if (trackNumberInt > 999) {
                    trackNumberField.setText(String.valueOf(999));
                }

            } catch (NumberFormatException exception) {
                // Text that isn't a valid int, including numbers beyond int range, resets to 1,
                // not 999.
                trackNumberField.setText(String.valueOf(1));
            }
        } else {
            // Empty or whitespace-only input also resets to 1.
            trackNumberField.setText(String.valueOf(1));
        }
    }
}
