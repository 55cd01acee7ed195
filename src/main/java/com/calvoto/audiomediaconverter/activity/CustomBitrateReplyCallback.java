/*
 * Receives the value entered in the custom bitrate dialog and applies it to the current output
 * format. Only a reply with what -1 is acted on, carrying the bitrate in kb/s in arg1, and every
 * message is reported as handled.
 */
package com.calvoto.audiomediaconverter.activity;

import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.helper.PrefUtils;

import java.util.List;
import java.util.Locale;

import unnamed.StringBuildingUtils;

class CustomBitrateReplyCallback implements Handler.Callback {
    public final EditOptionReplyHandler parent;
    public final List bitrateOptions;

    public CustomBitrateReplyCallback(final EditOptionReplyHandler parent, final List bitrateOptions) {
        this.parent = parent;
        this.bitrateOptions = bitrateOptions;
    }

    // android.os.Handler$Callback
    @Override
    public final boolean handleMessage(final Message message) {
        final OutputSettingsActivity.OnEditClicked clicked = this.parent.clicked;
        if (message.what == -1) {
            final Locale us = Locale.US;
            // The entry is first built the way it appears among the presets; for example, 192
            // gives "192 kb/s CBR". A match with a preset is applied as it is, with nothing saved.
            String formatBitrate = StringBuildingUtils.concatIntAndString(message.arg1, " kb/s CBR");
            if (!this.bitrateOptions.contains(formatBitrate)) {
                // A value outside the presets is saved for the format and relabelled with a
                // resource string formatted under the US locale. The info dialog appears only
                // until its shown flag is set just after.
                PrefUtils.saveCustomBitrate(clicked.activity.outputHolder.format, message.arg1);
                formatBitrate = String.format(us, clicked.activity.getString(2131951917), Integer.valueOf(message.arg1));
                if (PrefUtils.showCustomBitrateInfo()) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(clicked.activity);
                    builder.setTitle(2131951916);
                    builder.setMessage(2131951915);
                    builder.setPositiveButton(2131951849, new CustomBitrateInfoOkListener());
                    builder.create().show();
                    PrefUtils.setCustomBitrateInfoAsShown();
                }
            }
            OutputSettingsActivity.applyBitrate(clicked.activity, formatBitrate);
            clicked.activity.updateUi();
        }
        return true;
    }
}
