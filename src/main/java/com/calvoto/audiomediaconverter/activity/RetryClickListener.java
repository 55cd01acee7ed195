/*
 * Handles the retry button of the engine-failure dialog. It shows the progress view again and
 * starts a new initialisation thread, stored in initThread so onDestroy can interrupt it.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.view.View;

import com.calvoto.audiomediaconverter.R;

class RetryClickListener implements DialogInterface.OnClickListener {

    public final LauncherActivity activity;

    public RetryClickListener(LauncherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        activity.initThread = new Thread(new EngineInitRunnable(activity));
        activity.initThread.start();
    }
}
