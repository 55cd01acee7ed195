/*
 * An edit text that takes focus and opens the soft keyboard, first waiting for its window to gain
 * focus when needed. The public focusAndShowKeyboard starts with one retry allowed.
 * showTheKeyboardNow posts the keyboard request to the view's queue. If the input method service
 * is missing or refuses the request, it calls the private focusAndShowKeyboard again with retries
 * turned off, so at most two attempts are made.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

public class WindowFocusKeyboardEditText extends AppCompatEditText {
    public WindowFocusKeyboardEditText(Context context) {
        super(context);
    }

    public void focusAndShowKeyboard() {
        focusAndShowKeyboard(true);
    }

    /**
     * allowRetry is true only on the first attempt, and the retry path passes false, which ends
     * the loop.
     */
    private void focusAndShowKeyboard(final boolean allowRetry) {
        requestFocus();
        /**
         * This is to be called when the window already has focus.
         */
        if (hasWindowFocus()) {
            showTheKeyboardNow(allowRetry);
        } else {
            /**
             * We need to wait until the window gets focus.
             */
            getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
                @Override
                public void onWindowFocusChanged(boolean hasFocus) {
                    /**
                     * 'onWindowFocusChanged' gets called after the focus has
                     * been set.
                     * Here we we only care if we has focus being true.
                     */
                    if (hasFocus) {
                        showTheKeyboardNow(allowRetry);
                        /**
                         * Our job here is finished.
                         * Let us remove the listener.
                         */
                        getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    }
                }
            });
        }
    }

    private void showTheKeyboardNow(boolean allowRetry) {
        // If the view did not take focus, nothing is shown and no retry is scheduled.
        if (isFocused()) {
            // Posting runs the request later on the view's UI queue instead of inside the focus
            // call.
            post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager == null) {
                        if (allowRetry) {
                            focusAndShowKeyboard(false);
                        }
                    } else {
                        // showSoftInput returning false means the request was not accepted, and
                        // that case is treated like a missing service.
                        if (!inputMethodManager.showSoftInput(WindowFocusKeyboardEditText.this, InputMethodManager.SHOW_IMPLICIT)) {
                            if (allowRetry) {
                                focusAndShowKeyboard(false);
                            }
                        }
                    }
                }
            });
        }
    }


    public WindowFocusKeyboardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindowFocusKeyboardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
