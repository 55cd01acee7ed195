/*
 * Saves the activity's current output settings as a named preset when the save-preset dialog's
 * positive button is pressed. It trims the typed name and refuses a name that already has a
 * preset. It then copies outInfo into a new holder, resets each setting whose retain flag is off,
 * and stores the holder's JSON through PrefUtils.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.view.View;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;

class ConverterSavePresetClickListener extends DebouncingOnClickListener {


    ConverterSavePresetClickListener(ConverterSavePresetShowListener outer, DialogInterface dialog) {
        this.parent = outer;
        this.dialog = dialog;
    }

    final DialogInterface dialog;

    final ConverterSavePresetShowListener parent;

    @Override
    public void doClick(View view) {
        String presetName = parent.outputNameInput.getText().toString().trim();
        // A name already taken shows a toast and leaves the dialog open, so an existing preset is
        // never overwritten.
        if (PrefUtils.getInfoPreset(presetName) != null) {
            AppUtils.showToast(parent.activity.getApplicationContext(), 2131952420, true);
        } else if (parent.activity.outInfo != null) {
            // Example: flags {false,true,false,true,true,true} keep speed, fade-in, fade-out and
            // tone but reset volume.
            OutputInfoHolder preset = new OutputInfoHolder();
            preset.copyAllFrom(parent.activity.outInfo);
            // Index 0 is never checked; indexes 1-5 each map to one reset call.
            if (!parent.retainOptions[1]) {
                preset.resetSpeed();
            }
            if (!parent.retainOptions[2]) {
                preset.resetVolume();
            }
            if (!parent.retainOptions[3]) {
                preset.resetFadeIn();
            }
            if (!parent.retainOptions[4]) {
                preset.resetFadeOut();
            }
            if (!parent.retainOptions[5]) {
                preset.resetTone();
            }
            // Only a successful store dismisses the dialog; a failed store shows a different toast
            // and keeps the dialog open.
            if (PrefUtils.addInfoPreset(presetName, preset.toJson())) {
                AppUtils.showToast(parent.activity.getApplicationContext(), 2131952499, true);
                dialog.dismiss();
                return;
            }
            AppUtils.showToast(parent.activity.getApplicationContext(), 2131952022, true);
        }
    }
}
