/*
 * Neutral button handler of the output-name dialog: it closes the dialog and starts
 * SettingsActivity from the activity behind the dialog, so the user leaves the rename flow.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.view.View;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class OutputNameChangeFolderClickListener extends DebouncingOnClickListener {
    public final OutputNameShowListener parent;

    public OutputNameChangeFolderClickListener(final OutputNameShowListener parent) {
        this.parent = parent;
    }

    // com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener
    @Override
    public final void doClick(final View view) {
        AppUtils.dismissSafely(this.parent.dialog);
        final OutputSettingsActivity.OnChangeOutFNameClickListener listener = this.parent.listener;
        // The result comes back to the activity's onActivityResult with request code 17, and the
        // action string travels as the intent's action.
        listener.activity.startActivityForResult(new Intent(listener.activity, SettingsActivity.class).setAction("ACTION_SETTINGS_NO_INTERSTITIAL"), 17);
    }
}
