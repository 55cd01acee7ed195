/*
 * Shows the soft keyboard for this field once focus has been requested and the window has focus.
 * requestFocusAndShowKeyboard sets a pending flag and tries at once; if the window lacks focus,
 * onWindowFocusChanged tries again later. The flag is cleared on the first try made while the
 * window has focus.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.calvoto.audiomediaconverter.R;

public class FixedKeyboardEditText extends AppCompatEditText {
    public boolean showKeyboardPending = false;

    public FixedKeyboardEditText(Context context) {
        // The default style is the theme's editTextStyle, as for a normal EditText.
        this(context, null, R.attr.editTextStyle);
    }

    public FixedKeyboardEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public FixedKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        showKeyboardIfReady();
    }

    public final void showKeyboardIfReady() {
        if (hasWindowFocus() && showKeyboardPending) {
            if (isFocused()) {
                // Posting runs the request after the current event has been handled.
                this.post(() -> {
                    InputMethodManager imm = (InputMethodManager) FixedKeyboardEditText.this
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(FixedKeyboardEditText.this,
                            InputMethodManager.SHOW_IMPLICIT);
                });
            }

            // Cleared even when this view is not focused, so the request is dropped instead of
            // retried.
            showKeyboardPending = false;
        }
    }

    public final void requestFocusAndShowKeyboard() {
        // Focus is requested before the flag is set, so the check below sees its result.
        requestFocus();
        showKeyboardPending = true;
        showKeyboardIfReady();
    }
}
