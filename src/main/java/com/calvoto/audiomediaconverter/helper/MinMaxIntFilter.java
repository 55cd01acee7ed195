/*
 * Restricts an Android text field to whole numbers between minValue and maxValue by rejecting any
 * edit whose resulting text would not parse as an int or could never reach the range. Partial
 * prefixes of valid numbers are still accepted while the user is typing.
 */
package com.calvoto.audiomediaconverter.helper;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxIntFilter implements InputFilter {
    public final int minValue;
    public final int maxValue;

    public MinMaxIntFilter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Applies the pending edit to a copy of the current text and judges the whole result, not just
     * the inserted characters. Returning null keeps the edit, and returning "" drops it. With a
     * range of 100 to 500, typing "6" is rejected because 6 is below 100 and 6x or 6xx is too
     * large.
     */
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder builder = new StringBuilder(dest);
        builder.replace(dstart, dend, source.subSequence(start, end).toString());
        String input = builder.toString();
        if (!input.isEmpty()) {
            try {
                int value = Integer.parseInt(input);
                if (value > maxValue || (value < minValue && !canReachRange(value))) return "";
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return null;
    }

    // True if typing more digits after a positive value could bring it into the range.
    private boolean canReachRange(int value) {
        // Zero and negative values are never completed, since appending digits to them cannot
        // enter the range under this check.
        if (value <= 0) return false;
        // The bounds are long so that repeated multiplication by 10 cannot overflow int before the
        // loop ends.
        long low = value, high = value;
        // Each pass covers the numbers reachable with one more digit. For the range 100 to 500 and
        // the value 3, the bounds go 3..3, then 30..39, then 300..399, which reaches 100, so the
        // result is true.
        while (low <= maxValue) {
            if (high >= minValue) return true;
            low = low * 10;
            high = high * 10 + 9;
        }
        return false;
    }
}
