/*
 * Performs up navigation for an edit screen: it opens the activity's parent intent when one exists
 * and then finishes the activity.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;

class BackNavigationRunnable implements Runnable {

    public final BaseEditActivity activity;

    //constructor
    public BackNavigationRunnable(final BaseEditActivity editActivity) {
        super();
        this.activity = editActivity;
    }

    @Override
    public final void run() {
        final BaseEditActivity editActivity = activity;
        final Intent parentActivityIntent = editActivity.getParentActivityIntent();
        // A null parent intent only skips the launch; finish() still runs, so the screen always
        // closes.
        if (parentActivityIntent != null)
            editActivity.startActivity(parentActivityIntent);
        editActivity.finish();
    }
}
