/*
 * Handles the end of a SaveCoverTask for the source file. On error or success it closes the
 * progress dialog and loads an image into the activity's cover view. It then sets
 * outputHolder.notes to the artwork path or "" and calls initOutputInfo, so the output info is
 * rebuilt from the new notes.
 */
package com.calvoto.audiomediaconverter.activity;

import android.widget.ImageView;

import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.ipaulpro.afilechooser.utils.FileUtils;

class SourceCoverSaveCallback implements SaveCoverTask.Callback {
    /**
     * Source path; FileUtils.isAudioFile on it decides whether artwork is kept.
     */
    public final String path;
    public final EditAudio audio;
    public final OutputSettingsActivity activity;

    public SourceCoverSaveCallback(OutputSettingsActivity outputSettingsActivity, String path, EditAudio editAudio) {
        this.activity = outputSettingsActivity;
        this.path = path;
        this.audio = editAudio;
    }

    @Override
    public void onError() {
        boolean isThumbAsArtwork = false;
        this.activity.dismissProgressDialog();
        // No saved cover exists on failure, so the view is loaded from the source file itself.
        GlideUtil.loadInto(this.activity, this.audio.fileName, (ImageView) this.activity.findViewById(2131362324));
        // Artwork is kept when FileUtils.isAudioFile accepts the path or the video thumbnail setting is on.
        // Otherwise it is cleared to an empty string.
        if (FileUtils.isAudioFile(this.path) || PrefUtils.isSetVideoThumbAsArtwork()) {
            isThumbAsArtwork = true;
        }
        if (isThumbAsArtwork) {
            // With no saved cover, the source file name is kept as the artwork path.
            this.activity.outputHolder.notes = this.audio.fileName;
        } else {
            this.activity.outputHolder.notes = "";
        }
        this.activity.initOutputInfo();
    }

    @Override
    public final void onSaved(String coverPath) {
        // Nothing is touched if the activity is destroyed or finishing, because the task can end
        // after the screen has closed.
        if (!this.activity.isDestroyed()) {
            if (!this.activity.isFinishing()) {
                boolean isThumbAsArtwork = false;
                this.activity.dismissProgressDialog();
                if (FileUtils.isAudioFile(this.path) || PrefUtils.isSetVideoThumbAsArtwork()) {
                    isThumbAsArtwork = true;
                }
                if (isThumbAsArtwork) {
                    // The saved cover path becomes the artwork and is shown. Otherwise notes are
                    // cleared and the view shows the source file.
                    this.activity.outputHolder.notes = coverPath;
                    GlideUtil.loadInto(this.activity, coverPath, (ImageView) this.activity.findViewById(2131362324));
                } else {
                    this.activity.outputHolder.notes = "";
                    GlideUtil.loadInto(this.activity, this.audio.fileName, (ImageView) this.activity.findViewById(2131362324));
                }
                this.activity.initOutputInfo();
            }
        }
    }
}
