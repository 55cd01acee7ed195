/*
 * Turns a menu choice for one item into an action on the activity behind listener: open, share,
 * copy the name, delete, the trim sheet, set as alarm, ringtone or notification, or tag editing.
 * The message's what field selects the action. The item is fixed at construction, so each handler
 * serves one item. Codes not listed reach an empty default and do nothing.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.dialog.ConverterAudioControlsBottomSheet;
import com.calvoto.audiomediaconverter.dialog.PlayOptionsDialog;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.ipaulpro.afilechooser.utils.FileUtils;

import unnamed.StringBuildingUtils;

/**
 * Dispatches menu actions for one item by message code. audio may be null; most codes then do
 * nothing, but 21 and 18 still run.
 */
class MoreMenuActionHandler extends Handler {
    public final OutputSettingsActivity.MoreClickedListener listener;
    public final EditAudio audio;

    public MoreMenuActionHandler(OutputSettingsActivity.MoreClickedListener listener, 
                                                       Looper looper, EditAudio audio) {
        // Messages are handled on the given looper's thread, and each branch works with UI objects
        // from there.
        super(looper);
        this.listener = listener;
        this.audio = audio;
    }

    @Override
    public final void handleMessage(Message message) {
        Intent intent;
        switch (message.what) {
            case 1:
                if (audio != null) {
                    // Paths accepted by FileUtils.isVideoFile go to an external viewer. All others open the
                    // in-app play options.
                    if (FileUtils.isVideoFile(audio.fileName)) {
                        // Opening an external viewer can fail when no app accepts the intent; that
                        // case ends in a toast, not a crash.
                        intent = AppUtils.buildOpenIntent(listener.activity, audio.fileName);
                        try {
                            listener.activity.startActivity(intent);
                        } catch (ActivityNotFoundException ignore) {
                            AppUtils.showToast(listener.activity.getApplicationContext(), 2131952800, true);
                        }
                    } else {
                        PlayOptionsDialog.show(listener.activity, audio.fileName, null);
                    }
                }
                break;
            case 2:
                if (audio != null) {
                    // Share follows the same pattern as open: build the intent, start it, and show
                    // a toast if no app can take it.
                    intent = AppUtils.buildShareIntent(listener.activity, audio.fileName);
                    try {
                        listener.activity.startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        AppUtils.showToast(listener.activity.getApplicationContext(), 2131952146, true);
                    }
                }
                break;
            case 20:
                if (audio != null) {
                    // Only the file name is copied, not the full path.
                    OutputSettingsActivity.copyToClipboard(listener.activity, FileUtils.getFileName(audio.fileName));
                }
                break;
            case 15:
                if (audio != null) {
                    // Deletion targets media.path, not audio.fileName, and uses request code 12.
                    DeleteFileActivity.startDeleteForResult(listener.activity, false, audio.media.path, 12);
                }
                break;
            case 21: {
                // This code runs even with null audio. The sheet then gets a null path, zero times
                // and no trim mode.
                String path = audio == null ? null : audio.fileName;
                // For a set item, the sheet gets the stored range as it is, with getMediaDuration
                // as its upper bound.
                long start = audio == null ? 0L : audio.startMs;
                long end = audio == null ? 0L : audio.endMs;
                long maxDuration = audio != null ? audio.getMediaDuration() : 0L;
                AudioCutterActivity.TrimMode trimMode = audio != null ? audio.trimMode : null;
                OutputInfoHolder holder = listener.activity.outputHolder;
                ConverterAudioControlsBottomSheet sheet = new ConverterAudioControlsBottomSheet();
                sheet.path = path;
                sheet.outputHolder = holder;
                sheet.startTime = start;
                sheet.endTime = end;
                sheet.duration = maxDuration;
                sheet.trimMode = trimMode;
                FragmentManager fragmentManager = listener.activity.getSupportFragmentManager();
                // An existing sheet under this tag is removed first, so only one is ever added.
                Fragment fragment = fragmentManager.findFragmentByTag("ConverterTranscodeBottomSheet");
                if (fragment != null) {
                    StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) fragment, fragmentManager, fragment);
                }
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(sheet, "ConverterTranscodeBottomSheet");
                // commit() schedules the add instead of applying it at once, after the old sheet
                // was removed in its own call.
                transaction.commit();
                break;
            }
            case 5:
                if (audio != null) {
                    // Alarm, ringtone and notification all need write settings permission. Without
                    // it, a confirm dialog with codes 14, 13 or 15 asks first.
                    if (PermissionsRequestActivity.canWriteSettings(listener.activity)) {
                        listener.activity.setMediaAsAlarm(audio.media);
                    } else {
                        listener.activity.showConfirmDialog(14, listener.activity.getString(2131952308));
                    }
                }
                break;
            case 6:
                if (audio != null) {
                    if (PermissionsRequestActivity.canWriteSettings(listener.activity)) {
                        // Same flow as the alarm branch, with the ringtone setter and its own
                        // confirm code and message.
                        listener.activity.setMediaAsRingtone(audio.media);
                    } else {
                        listener.activity.showConfirmDialog(13, listener.activity.getString(2131952307));
                    }
                }
                break;
            case 7:
                if (audio != null) {
                    if (PermissionsRequestActivity.canWriteSettings(listener.activity)) {
                        listener.activity.setMediaAsNotification(audio.media);
                    } else {
                        listener.activity.showConfirmDialog(15, listener.activity.getString(2131952306));
                    }
                }
                break;
            case 18:
                // Tag editing runs regardless of whether audio is set.
                OutputSettingsActivity.openTagEditor(listener.activity);
                break;
            default:
        }
    }
}
