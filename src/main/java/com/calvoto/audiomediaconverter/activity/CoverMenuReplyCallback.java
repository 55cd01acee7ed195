/*
 * Carries out the choice made in the cover menu of OutputSettingsActivity, dispatching on
 * message.what. The cover list lives in outputHolder.extras, whose last entry is read as the
 * current cover, with outputHolder.notes as the default cover. Choices 1 and 2 hand off to
 * CropPhotoUtils to pick or capture an image, 3 previews, 4 crops, 5 resets and 6 saves the cover
 * in the background. Any other value does nothing, and every message is reported as handled.
 */
package com.calvoto.audiomediaconverter.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.calvoto.audiomediaconverter.dialog.CoverPreviewSheetDialog;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.calvoto.ffmpeg.model.FFmpegVideo;

import java.io.File;

class CoverMenuReplyCallback implements Handler.Callback {
    public final OutputSettingsActivity.OnEditClicked clicked;
    public final ImageView view;

    public CoverMenuReplyCallback(final OutputSettingsActivity.OnEditClicked clicked, final ImageView view) {
        this.clicked = clicked;
        this.view = view;
    }

    // android.os.Handler$Callback
    @Override
    public final boolean handleMessage(final Message message) {
        final OutputSettingsActivity activity = this.clicked.activity;
        switch (message.what) {
            case 6: {
                // The progress dialog stays up until CoverSavedToastCallback dismisses it, on
                // success or on error.
                final CoverSavedToastCallback saveCoverCallback = new CoverSavedToastCallback(this);
                activity.showProgressDialog(activity.getString(2131952849));
                // With no covers in the list, the first input item's own file is saved, together
                // with the cover path a video item already holds. Otherwise the last cover in the
                // list is saved.
                if (activity.outputHolder.extras.isEmpty()) {
                    String videoCoverPath = null;
                    final FFmpegMedia media = ((EditAudio)activity.audioList.get(0)).media;
                    if (media instanceof FFmpegVideo) {
                        videoCoverPath = ((FFmpegVideo)media).coverPath;
                    }
                    final String path = ((EditAudio)activity.audioList.get(0)).fileName;
                    BackgroundExecutor.execute(new SaveCoverTask(activity, path, videoCoverPath, true, saveCoverCallback));
                    break;
                }
                BackgroundExecutor.execute(new SaveCoverTask(activity, OutputSettingsActivity.lastItem(activity.outputHolder.extras), true, saveCoverCallback));
                break;
            }
            case 5: {
                // The list is rebuilt to hold the default cover, followed by an empty entry when a
                // default exists, so the current cover becomes empty and the preview is cleared.
                // For example, notes "/a.mp3" gives ["/a.mp3", ""], while empty notes gives [""].
                activity.outputHolder.extras.clear();
                final OutputInfoHolder outputHolder = activity.outputHolder;
                outputHolder.extras.add(outputHolder.notes);
                if (!"".equals(activity.outputHolder.notes)) {
                    activity.outputHolder.extras.add("");
                }
                this.view.setImageBitmap(null);
                activity.updateUi();
                break;
            }
            case 4: {
                final String lastItem = OutputSettingsActivity.lastItem(activity.outputHolder.extras);
                // Cropping only starts when the current cover is a non-empty path, which is opened
                // as a file Uri. The result comes back through cropLauncher.
                if (!TextUtils.isEmpty(lastItem)) {
                    CropPhotoUtils.startCrop(activity, activity.cropLauncher, Uri.fromFile(new File(lastItem)));
                    break;
                }
                break;
            }
            case 3: {
                // The preview dialog gets a message obtained from the activity's own handler to
                // reply with.
                CoverPreviewSheetDialog.show(activity, OutputSettingsActivity.lastItem(activity.outputHolder.extras), true, activity.messageHandler.obtainMessage());
                break;
            }
            case 2: {
                // capturePhoto returns a file, which is kept on the activity as coverFile.
                activity.coverFile = CropPhotoUtils.capturePhoto(activity, 20);
                break;
            }
            case 1: {
                CropPhotoUtils.pickImage(activity, 18);
                break;
            }
        }
        return true;
    }
}
