/*
 * Handles the neutral button of the output-name dialog. It closes the dialog, then opens
 * SettingsActivity with the no-interstitial action and asks for a result under request code 17.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;

class ConverterOutputNameSettingsClickListener extends DebouncingOnClickListener {


    ConverterOutputNameSettingsClickListener(ConverterOutputNameShowListener outer) {
        this.parent = outer;
    }

    final ConverterOutputNameShowListener parent;

    @Override
    public void doClick(View view) {
        parent.listener.activity.dismissWithTryCatch(parent.dialog);
        Intent intent = new Intent(parent.listener.activity, SettingsActivity.class)
                .setAction("ACTION_SETTINGS_NO_INTERSTITIAL");
        parent.listener.activity.startActivityForResult(intent, 17);
    }
}
