/*
 * Builds an AlertDialog whose content is a progress bar and a message, laid out in code.
 * setProgressStyle and setMessage only store values until onCreate builds the layout; after that,
 * setMessage updates the shown text directly, while a later style change has no effect.
 */
package com.calvoto.audiomediaconverter.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

/**
 * Stand-in for the deprecated android.app.ProgressDialog: a message beside an indeterminate
 * spinner (progressStyle 0) or under an indeterminate bar (progressStyle 1).
 */
public class ProgressDialogCompat extends AlertDialog {
    public static final int STYLE_SPINNER = 0;
    public static final int STYLE_HORIZONTAL = 1;

    /**
     * Read only in onCreate, so it must be set before the dialog is first shown.
     */
    public int progressStyle = STYLE_SPINNER;
    private CharSequence message;
    private TextView messageView;

    public ProgressDialogCompat(Context context) {
        super(context);
    }

    public void setProgressStyle(int style) {
        progressStyle = style;
    }

    @Override
    public void setMessage(CharSequence message) {
        // Kept so a message set before onCreate can be applied once messageView exists;
        // AlertDialog's own message area is not used because super is not called.
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final Context context = getContext();
        // 24dp converted to pixels for this screen; at density 2.0 this is 48 px.
        final int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                context.getResources().getDisplayMetrics()));
        final LinearLayout layout = new LinearLayout(context);
        layout.setPadding(padding, padding, padding, padding);
        final ProgressBar progressBar;
        messageView = new TextView(context);
        messageView.setText(message);
        if (progressStyle == STYLE_HORIZONTAL) {
            layout.setOrientation(LinearLayout.VERTICAL);
            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            progressBar.setIndeterminate(true);
            // Horizontal style puts the message on top with a full-width bar under it.
            layout.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            messageView.setPaddingRelative(padding, 0, 0, 0);
            layout.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Zero width with weight 1 gives the message all the width left beside the spinner.
            layout.addView(messageView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // setView must come before super.onCreate, which is where AlertDialog installs its content
        // view.
        setView(layout);
        super.onCreate(savedInstanceState);
    }
}
