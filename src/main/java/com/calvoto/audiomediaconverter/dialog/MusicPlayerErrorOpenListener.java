/*
 * Positive button of the playback error alert. It hands the file to another app with an intent
 * from AppUtils.buildOpenIntent, shows a toast when no app can handle it, and then closes the
 * player sheet.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;

class MusicPlayerErrorOpenListener implements android.content.DialogInterface.OnClickListener {

    public final MusicPlayer player;

    public MusicPlayerErrorOpenListener(
            final MusicPlayer player
    ) {
        this.player = player;
    }

    @Override
    public final void onClick(
            final DialogInterface dialog, int i
    ) {
        MusicPlayer player = this.player;

        // Without an attached activity no intent can be built or started, so the sheet just
        // closes.
        if (player.activity == null) {
            player.dismiss();
            return;
        }

        final android.content.Intent viewIntent = com.calvoto.audiomediaconverter.helper.AppUtils
                .buildOpenIntent(player.activity, player.filePath);
        try {
            player.startActivity(viewIntent);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(
                    player.activity.getApplicationContext(),
                    R.string.some_errors,
                    true
            );
        }
        player.dismiss();
    }
}
