/*
 * Copies the source path given to the constructor into a new temp file named with the prefix
 * tmp_music_ and the extension of process.outPath, and publishes that File through fileRef. The
 * return value is FileUtils.copyFile's result.
 */
package com.calvoto.audiomediaconverter;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

class CopyToTempFileStep extends AppUtils.BooleanRunnable {
    public final AtomicReference fileRef;
    public final ConvertService service;
    public final FFmpegProcess process;

    public CopyToTempFileStep(ConvertService service, String sourcePath, AtomicReference fileRef, FFmpegProcess process) {
        super(sourcePath);
        this.service = service;
        this.fileRef = fileRef;
        this.process = process;
    }

    @Override
    public final boolean evaluate() {
        // Cleared first so that a failed copy leaves null instead of a File from an earlier run.
        this.fileRef.set(null);
        File tempTaggedSaveFile = AppUtils.createUniqueFile(MyApp.getTempDir(), "tmp_music_", FileUtils.getExtension(this.process.outPath));
        boolean success = FileUtils.copyFile(this.service, (String) this.value, tempTaggedSaveFile.getAbsolutePath());
        if (success) {
            // fileRef is set only when FileUtils.copyFile reports success for the source path in value.
            this.fileRef.set(tempTaggedSaveFile);
        }
        return success;
    }
}
