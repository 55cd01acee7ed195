/*
 * Receives the load results for the picked input files and turns each readable clip that has an
 * audio stream into an editable entry on OutputSettingsActivity's audioList, then hands control
 * back through onInputLoaded. With a single clip, any problem stops loading with an alert. With
 * several clips, bad ones are skipped and the summary after the loop decides what the user sees.
 */
package com.calvoto.audiomediaconverter.activity;

import android.text.TextUtils;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.calvoto.ffmpeg.FFmpegUtils;
import com.calvoto.ffmpeg.model.Clip;
import com.calvoto.ffmpeg.model.FFmpegAudio;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.calvoto.ffmpeg.model.FFmpegVideo;

import unnamed.MiscUtils;

class InputClipsLoadedListener implements FFmpegUtils.FileInfoListener {
    public final OutputSettingsActivity activity;

    public InputClipsLoadedListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void onInfoLoaded(Clip... clips) {
        // Each clip lands in one of four branches: empty path, missing file, some stream present,
        // or no stream at all. With more than one clip, a failing clip simply falls through to the
        // next one.
        for (Clip clip : clips) {
            String path = clip.path;
            if (TextUtils.isEmpty(path)) {
                // These early returns for a single clip skip the summary below, so the user sees
                // exactly one alert and onInputLoaded is never called.
                if (clips.length == 1) {
                    AppUtils.showAlertDialog(this.activity, this.activity.getString(2131952097), this.activity.getResources().getQuantityString(2131820546, 1, new Object[]{Integer.valueOf(1)}), true);
                    return;
                }
            } else if (!MiscUtils.fileExists(path)) {
                if (clips.length == 1) {
                    AppUtils.showAlertDialog(this.activity, this.activity.getString(2131952097), this.activity.getResources().getString(2131952100), true);
                    return;
                }
            } else if (clip.hasVideo || clip.hasAudio) {
                // A clip with audio is kept whether or not it also has video. It is wrapped by
                // FFmpegVideo when video is present and by FFmpegAudio otherwise.
                if (clip.hasAudio) {
                    FFmpegMedia media;
                    if (clip.hasVideo) {
                        media = FFmpegVideo.fromClip(this.activity, clip);
                    } else {
                        media = FFmpegAudio.fromClip(this.activity, clip);
                    }
                    EditAudio audio = new EditConfigAudio(path, media);
                    // New entries start untrimmed, with a range that covers the whole media from 0
                    // to its duration.
                    audio.startMs = 0;
                    audio.endMs = audio.getMediaDuration();
                    this.activity.audioList.add(audio);
                } else if (clips.length == 1) {
                    AppUtils.showAlertDialog(this.activity, this.activity.getString(2131952405), this.activity.getString(2131952404), true);
                    return;
                }
            } else if (clips.length == 1) {
                AppUtils.showAlertDialog(this.activity, this.activity.getString(2131952097), this.activity.getResources().getQuantityString(2131820546, 1, new Object[]{Integer.valueOf(1)}), true);
                return;
            }
        }
        // Example: three clips with one missing file leave two entries. The sizes then differ, so
        // a toast is shown and loading goes on with the two. If no clip survives, the alert's
        // quantity string is chosen by clips.length.
        if (this.activity.audioList.isEmpty()) {
            AppUtils.showAlertDialog(this.activity, this.activity.getString(2131952097), this.activity.getResources().getQuantityString(2131820546, clips.length, new Object[]{Integer.valueOf(clips.length)}), true);
        } else if (this.activity.audioList.size() != clips.length) {
            AppUtils.showToast(this.activity.getApplicationContext(), 2131952724, true);
            this.activity.onInputLoaded();
        } else {
            this.activity.onInputLoaded();
        }
    }

    @Override
    public final void onCancel() {
        // Cancelling the load closes the settings screen rather than leaving it with no input.
        this.activity.finish();
    }

    @Override
    public void onError() {
        AppUtils.showAlertDialog(this.activity, this.activity.getString(2131952097), this.activity.getResources().getQuantityString(2131820546, 1, new Object[]{Integer.valueOf(1)}), true);
    }
}
