/*
 * Lets the user choose between the app's own bottom-sheet player and another app. A list click
 * runs play or openWith and then answers with the clicked index. Cancelling answers -1, and a null
 * reply means no answer is sent.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

/**
 * Asks how to play a file: in the app's own player (MusicPlayer) or with another app. The reply,
 * when given, is sent with what = 0 for the app's player, 1 for another app, -1 when cancelled.
 */
public final class PlayOptionsDialog {

    /**
     * These values match the item positions in the setItems array: index 0 is Play and index 1 is
     * Open with.
     */
    public static final int OPTION_PLAY = 0;
    public static final int OPTION_OPEN_WITH = 1;

    private PlayOptionsDialog() {
    }

    public static void show(final AppCompatActivity activity, final String path, final Message reply) {
        // A finishing or destroyed activity gets no dialog and no reply.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(FileUtils.getFileName(path))
                .setItems(new CharSequence[]{activity.getString(R.string.play), activity.getString(R.string.open_with)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Any index other than OPTION_PLAY goes to openWith.
                                if (which == OPTION_PLAY) {
                                    play(activity, path);
                                } else {
                                    openWith(activity, path);
                                }
                                // The answer is sent after the action has started, with the
                                // clicked index as what.
                                answer(reply, which);
                            }
                        })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        answer(reply, -1);
                    }
                })
                .show();
    }

    /**
     * Opens the bottom-sheet player on path.
     */
    public static void play(AppCompatActivity activity, String path) {
        final MusicPlayer player = new MusicPlayer();
        final Bundle args = new Bundle();
        // The path is passed to MusicPlayer in its arguments under the key "path".
        args.putString("path", path);
        player.setArguments(args);
        player.show(activity.getSupportFragmentManager(), "MusicPlayer");
    }

    public static void openWith(AppCompatActivity activity, String path) {
        try {
            // A chooser is shown every time, instead of going straight to a default app; if it
            // cannot start, a toast is shown.
            activity.startActivity(Intent.createChooser(AppUtils.buildOpenIntent(activity, path),
                    activity.getString(R.string.open_with)));
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(activity.getApplicationContext(), R.string.some_errors, true);
        }
    }

    private static void answer(Message reply, int what) {
        // Callers such as the gallery pass null, and then nothing is sent.
        if (reply == null) {
            return;
        }
        reply.what = what;
        reply.sendToTarget();
    }
}
