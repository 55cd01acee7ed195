package com.calvoto.audiomediaconverter.helper;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Click listener that passes a click to doClick and drops further clicks on this listener until
 * the main thread has run the next posted task. A click forwarded to another listener from inside
 * doClick still goes through.
 */
public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private boolean enabled = true;
    private final Runnable enableAgain = () -> enabled = true;

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            MAIN.post(enableAgain);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
