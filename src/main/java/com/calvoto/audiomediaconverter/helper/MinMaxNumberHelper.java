/*
 * Limits an EditText to an integer range. setMinMax installs a MinMaxIntFilter as the field's only
 * input filter and, when asked, a focus listener built from the same bounds. validateValue clamps
 * the remaining text when the field loses focus, and setDefaultRange applies the bounds 1 to 999.
 */
package com.calvoto.audiomediaconverter.helper;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

public abstract class MinMaxNumberHelper {

    /**
     * setFilters replaces any filters already on the field, and the new focus listener replaces
     * any earlier one.
     */
    public static void setMinMax(EditText editText, int min, int max, boolean setLooseFocusListener) {
        editText.setFilters(new InputFilter[]{new MinMaxIntFilter(min, max)});

        if (setLooseFocusListener)
            editText.setOnFocusChangeListener(new MinMaxFocusChangeListener(editText, min, max));
    }

    public static void onFocusChanged(EditText editText, int min, int max, @SuppressWarnings("unused") View v, boolean hasFocus) {
        if (!hasFocus) {
            validateValue(editText, min, max);
        }
    }

    /**
     * Empty or whitespace-only text becomes min, and out-of-range values are clamped. A value
     * inside the range is not rewritten. Example with 1 to 999: "1500" becomes "999", "0" becomes
     * "1", and " 42 " stays exactly as typed.
     */
    private static void validateValue(EditText editText, int min, int max) {
        String text = editText.getText().toString().trim();
        if (text.isEmpty()) {
            editText.setText(String.valueOf(min));
        } else {
            try {
                int value = Integer.parseInt(text);
                if (value < min) {
                    editText.setText(String.valueOf(min));
                } else if (value > max) {
                    editText.setText(String.valueOf(max));
                }
            } catch (NumberFormatException e) {
                // Text that Integer.parseInt rejects becomes min. This includes a number beyond
                // int range.
                editText.setText(String.valueOf(min));
            }
        }
    }

    public static void setDefaultRange(EditText editText, boolean setLooseFocusListener) {
        setMinMax(editText, 1, 999, setLooseFocusListener);
    }
}
