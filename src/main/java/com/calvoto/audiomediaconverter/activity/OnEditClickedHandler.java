/*
 * Turns message codes from the cover menu of the audio settings screen into actions on the owning
 * AudioSettingsActivity and its outputInfo. Codes 1 and 2 start image picking or camera capture, 3
 * opens a preview, 4 starts cropping, 5 restores the cover list and 6 saves the chosen cover on a
 * background executor. The extras list holds candidate cover paths, and notes holds the saved
 * cover path that case 6 updates. Every message, including unknown codes, is reported as handled.
 */
package com.calvoto.audiomediaconverter.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.CoverPreviewSheetDialog;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.calvoto.ffmpeg.model.FFmpegVideo;

import java.io.File;

class OnEditClickedHandler implements Handler.Callback {

    public final ImageView imageView;
    public final AudioSettingsActivity.OnEditClicked listener;

    //constructor
    public OnEditClickedHandler(final AudioSettingsActivity.OnEditClicked listener, final ImageView imageView) {
        super();
        this.listener = listener;
        this.imageView = imageView;
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        // Every case works on the screen reached through the listener's outer reference.
        final AudioSettingsActivity activity = listener.outer;
        switch (msg.what) {
            case 1:
                //choose Pick Photo
                CropPhotoUtils.pickImage(activity, 18);
                return true;
            case 2:
                //Take Photo with Camera
                activity.coverFile = CropPhotoUtils.capturePhoto(activity, 20);
                return true;
            case 3:
                CoverPreviewSheetDialog.show(activity, AudioSettingsActivity.lastOrEmpty(activity.outputInfo.extras), true, activity.replyHandler.obtainMessage());
                return true;
            case 4: {
                final String image = AudioSettingsActivity.lastOrEmpty(activity.outputInfo.extras);
                // Cropping starts only when the list yields a non-empty path.
                if (!TextUtils.isEmpty(image)) {
                    CropPhotoUtils.startCrop(
                            activity,
                            activity.cropLauncher,
                            Uri.fromFile(new File(image))
                    );
                }
            }
            return true;
            case 5:
                //choose Restore default
                activity.outputInfo.extras.clear();
                activity.outputInfo.extras.add(activity.outputInfo.notes);
                if (!"".equals(activity.outputInfo.notes)) {
                    activity.outputInfo.extras.add("");
                }
                imageView.setImageBitmap(null);
                activity.updateControls();
                return true;

            case 6: {
                //Set cover
                final SaveCoverTask.Callback resetCallback = new SaveCoverTask.Callback() {
                    @Override
                    public void onSaved(String output) {
                        activity.outputInfo.notes = output;
                        activity.outputInfo.extras.clear();
                        activity.updateControls();
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public void onError() {
                        activity.dismissProgressDialog();
                    }
                };

                activity.showProgressDialog(activity.getString(R.string.saving_cover_msg));
                // With no candidate image, the cover comes from the first audio item's media file,
                // and its video codec is passed when the media is a video; otherwise the last
                // candidate path is saved.
                if (activity.outputInfo.extras.isEmpty()) {
                    final EditAudio audioTask = (EditAudio) activity.audioList.get(0);
                    String videoCodec = null;
                    if (audioTask.media instanceof FFmpegVideo) {
                        videoCodec = ((FFmpegVideo) audioTask.media).videoCodec;
                    }
                    final String fileName = audioTask.fileName;
                    BackgroundExecutor.execute(new SaveCoverTask(activity, fileName, videoCodec, true, resetCallback));
                } else {
                    BackgroundExecutor.execute(new SaveCoverTask(
                            activity,
                            AudioSettingsActivity.lastOrEmpty(activity.outputInfo.extras),
                            true,
                            resetCallback
                    ));
                }
            }
            return true;
            default:
                break;
        }
        return true;
    }
}
