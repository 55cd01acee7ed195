/*
 * Shows the soft keyboard for this text input once the window has focus, using a pending flag.
 * Callers set showKeyboardPending themselves, since nothing in this class sets it to true. The
 * keyboard is then requested right away if the window already has focus, or on the next focus
 * change.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;

public class FixedKeyboardTextInputEditText extends TextInputEditText {
    public boolean showKeyboardPending = false;

    public FixedKeyboardTextInputEditText(Context context) {
        super(context);
    }

    public FixedKeyboardTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedKeyboardTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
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
                    InputMethodManager imm = (InputMethodManager) FixedKeyboardTextInputEditText.this
                            .getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(FixedKeyboardTextInputEditText.this,
                            InputMethodManager.SHOW_IMPLICIT);
                });
            }

            // Cleared even when this view is not focused, so the request is dropped instead of
            // retried.
            showKeyboardPending = false;
        }
    }
}
