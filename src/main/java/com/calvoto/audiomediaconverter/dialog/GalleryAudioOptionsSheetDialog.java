/*
 * Carries out the option picked in AudioOptionsSheet on one song's path. show creates a Handler on
 * the main looper and gives AudioOptionsSheet a Message obtained from it. When that Message comes
 * back, its what value goes to onOptionSelected, which opens another dialog or activity, or calls
 * setSystemSound or shareWith. setSystemSound checks the write-settings grant before it changes
 * anything. shareWith first targets one package and falls back to the general share when that app
 * is missing.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.DeleteFileActivity;
import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.activity.RenameFileActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.MediaUtils;

import java.util.Collections;

/**
 * The options of one song of the gallery: AudioOptionsSheet shows them, and the option picked
 * there (its Message.what) is carried out here on the song's path.
 */
public final class GalleryAudioOptionsSheetDialog {

    /**
     * Holds only static methods, so it is never instantiated.
     */
    private GalleryAudioOptionsSheetDialog() {
    }

    /**
     * artist is the artist line of the gallery row; the sheet lists actions only.
     */
    public static void show(final AppCompatActivity activity, final String path, final String artist) {
        // A Handler on the main looper runs handleMessage on the UI thread, whichever thread sends
        // the message.
        final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The reply can come after the activity has started closing, so nothing is opened
                // on a finishing or destroyed activity.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    onOptionSelected(activity, path, msg.what);
                }
                // Returning true marks the message as handled, even when it was skipped.
                return true;
            }
        });
        // obtainMessage sets this handler as the Message's target, so sending it from the sheet
        // lands in handleMessage above.
        AudioOptionsSheet.show(activity, handler.obtainMessage(), path);
    }

    /**
     * option is the id of the sheet's cell: 1 play, 2 share, 3 cut, 4 convert, 5 to 7 ringtone,
     * notification and alarm sound, 8 to 13 share with one app, 14 rename, 15 delete, 16 info.
     */
    public static void onOptionSelected(AppCompatActivity activity, String path, int option) {
        switch (option) {
            case 1:
                // With a null reply, PlayOptionsDialog.answer returns early, so no answer comes
                // back here.
                PlayOptionsDialog.show(activity, path, null);
                break;
            case 2:
                AppUtils.shareFiles(activity, "audio", path);
                break;
            case 3:
                activity.startActivity(AudioCutterActivity.createIntent(activity, Uri.parse(path)));
                break;
            case 4: {
                final Intent intent = new Intent(activity, ConvertMultiActivity.class);
                // The single file goes in as a one-item batch, so the multi-convert screen handles
                // it the same way as a list.
                AppUtils.putBatchExtra(intent, Collections.singletonList(path));
                activity.startActivity(intent);
                break;
            }
            case 5:
            case 6:
            case 7:
                // The option number is passed on so setSystemSound can pick ringtone, notification
                // or alarm.
                setSystemSound(activity, path, option);
                break;
            case 8:
                // Each of the options 8 to 13 targets one fixed package; shareWith falls back to
                // the general share when that package cannot take the intent.
                shareWith(activity, path, "com.google.android.gm");
                break;
            case 9:
                shareWith(activity, path, "com.android.email");
                break;
            case 10:
                shareWith(activity, path, "com.google.android.apps.docs");
                break;
            case 11:
                shareWith(activity, path, "com.dropbox.android");
                break;
            case 12:
                shareWith(activity, path, "com.soundcloud.android");
                break;
            case 13:
                shareWith(activity, path, "com.whatsapp");
                break;
            case 14:
                activity.startActivity(new Intent(activity, RenameFileActivity.class).putExtra("path", path));
                break;
            case 15:
                DeleteFileActivity.startDelete(activity, null, null, path);
                break;
            case 16:
                // The loading text stays in the dialog until the background probe fills it in.
                MediaInfoDialog.show(activity, path, activity.getString(R.string.loading));
                break;
            // Unknown ids are ignored.
            default:
                break;
        }
    }

    /**
     * Changing the system sounds needs the write-settings grant; without it the system screen for
     * the grant opens instead and the user picks the option again afterwards.
     */
    public static void setSystemSound(AppCompatActivity activity, String path, int option) {
        if (!PermissionsRequestActivity.canWriteSettings(activity)) {
            // The prompt depends on the option: 5 gives the ringtone text, 6 the notification
            // text, and any other value the alarm text.
            AppUtils.showToast(activity.getApplicationContext(), option == 5 ? R.string.prompt_write_settings_ringtone
                    : option == 6 ? R.string.prompt_write_settings_notification : R.string.prompt_write_settings_alarm, true);
            // Request code 0. The method returns without setting anything, so the sound is changed
            // only on a later pick once the grant exists.
            AppUtils.openWriteSettingsForResult(activity, 0);
            return;
        }
        if (option == 5) {
            // The toast reports the boolean from MediaUtils, so a failed set shows the failure
            // text and not an error.
            AppUtils.showToast(activity.getApplicationContext(), MediaUtils.setRingtoneFromPath(activity, path)
                    ? R.string.audio_settings_ringtone_set : R.string.audio_settings_ringtone_failed, true);
        } else if (option == 6) {
            AppUtils.showToast(activity.getApplicationContext(), MediaUtils.setNotificationSoundFromPath(activity, path)
                    ? R.string.audio_settings_notification_set : R.string.audio_settings_notification_failed, true);
        } else {
            // Option 7, and any other value that reaches this point, sets the alarm sound.
            AppUtils.showToast(activity.getApplicationContext(), MediaUtils.setAlarmSoundFromPath(activity, path)
                    ? R.string.audio_settings_alarm_set : R.string.audio_settings_alarm_failed, true);
        }
    }

    /**
     * Sends the share intent to one app only, given by packageName.
     */
    public static void shareWith(AppCompatActivity activity, String path, String packageName) {
        final Intent intent = AppUtils.buildShareIntent(activity, path);
        // When no share intent can be built, nothing is shown and there is no fallback.
        if (intent == null) {
            return;
        }
        // setPackage limits the intent to that app. If it is not installed, startActivity throws
        // ActivityNotFoundException, and the catch below opens the general audio share.
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtils.shareFiles(activity, "audio", path);
        }
    }
}
