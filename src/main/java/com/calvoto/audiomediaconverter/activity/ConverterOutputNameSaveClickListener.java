/*
 * Handles the save button of the output-name dialog. It closes the dialog, writes the typed name
 * onto the first audio in the activity's list, and refreshes the save-folder text.
 */
package com.calvoto.audiomediaconverter.activity;

import android.view.View;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.model.ConverterAudio;

class ConverterOutputNameSaveClickListener extends DebouncingOnClickListener {


    ConverterOutputNameSaveClickListener(ConverterOutputNameShowListener outer) {
        this.parent = outer;
    }

    final ConverterOutputNameShowListener parent;

    @Override
    public void doClick(View view) {
        parent.listener.activity.dismissWithTryCatch(parent.dialog);
        // With no audio left there is nothing to rename, so a toast is shown and the activity
        // finishes instead of reading index 0 of an empty list.
        if (parent.listener.activity.mFFAudios.isEmpty()) {
            AppUtils.showToast(parent.listener.activity.getApplicationContext(), 2131951989, true);
            parent.listener.activity.finish();
            return;
        }
        ((ConverterAudio) parent.listener.activity.mFFAudios.get(0)).setFileName(parent.text.getText().toString());
        parent.listener.activity.updateTxtSaveFolder();
    }
}
