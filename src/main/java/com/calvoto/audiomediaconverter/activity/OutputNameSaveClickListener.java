/*
 * Positive button handler of the output-name dialog: it closes the dialog, reads the typed name,
 * stores it on the activity's output holder and then refreshes the shown output folder.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class OutputNameSaveClickListener extends DebouncingOnClickListener {
    public final OutputNameShowListener parent;

    public OutputNameSaveClickListener(OutputNameShowListener parent) {
        this.parent = parent;
    }

    @Override
    public final void doClick(View view) {
        AppUtils.dismissSafely(this.parent.dialog);
        String newName = this.parent.text.getText().toString();
        // With no output holder the typed name is dropped and the activity finishes. Otherwise the
        // name is stored as typed, without trimming.
        if (this.parent.listener.activity.outputHolder == null) {
            this.parent.listener.activity.finish();
        } else {
            this.parent.listener.activity.outputHolder.setOutputFileName(newName);
            this.parent.listener.activity.refreshOutputFolder();
        }
    }
}
