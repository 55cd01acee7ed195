/*
 * Saves the current output settings under a typed name as a preset when the save dialog's positive
 * button is clicked. SavePresetShowListener creates it in onShow. At click time it reads that
 * listener's activity, name field, holder and keepFlags, so flags changed after the dialog opened
 * still count. The dialog closes only after a successful save.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;

class SavePresetClickListener extends DebouncingOnClickListener {
    public final SavePresetShowListener parent;
    public final DialogInterface dialog;

    public SavePresetClickListener(SavePresetShowListener parent, DialogInterface dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void doClick(View v) {
        SavePresetShowListener outer = this.parent;
        OutputInfoHolder holder = outer.holder;
        Context context = outer.activity;
        boolean[] keepFlags = outer.keepFlags;
        // The name is trimmed, so " Rock " is looked up and stored as "Rock".
        String presetName = outer.nameInput.getText().toString().trim();
        // A preset with this name already exists.
        if (PrefUtils.getInfoPreset(presetName) != null) {
            AppUtils.showToast(context.getApplicationContext(), 2131952556, true);
            return;
        }
        // With no holder nothing is saved and the dialog stays open.
        if (holder != null) {
            // The preset is built on a copy, so resetting the parts not kept leaves the live
            // holder unchanged.
            OutputInfoHolder presetHolder = new OutputInfoHolder();
            presetHolder.copyAllFrom(holder);
            // Each false flag resets one part: index 1 speed, 2 volume, 3 fade-in, 4 fade-out, 6
            // tone and 5 normalize volume.
            if (!keepFlags[1]) {
                presetHolder.resetSpeed();
            }
            if (!keepFlags[2]) {
                presetHolder.resetVolume();
            }
            if (!keepFlags[3]) {
                presetHolder.resetFadeIn();
            }
            if (!keepFlags[4]) {
                presetHolder.resetFadeOut();
            }
            if (!keepFlags[6]) {
                presetHolder.resetTone();
            }
            if (!keepFlags[5]) {
                presetHolder.resetNormalizeVolume();
            }
            // A failed add shows an error toast and leaves the dialog open for another try.
            if (PrefUtils.addInfoPreset(presetName, presetHolder.toJson())) {
                AppUtils.showToast(context.getApplicationContext(), 2131952641, true);
                AppUtils.dismissSafely((AlertDialog) this.dialog);
                return;
            }
            AppUtils.showToast(context.getApplicationContext(), 2131952089, true);
        }
    }
}
