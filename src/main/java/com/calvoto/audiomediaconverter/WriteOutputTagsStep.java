package com.calvoto.audiomediaconverter;

import android.net.Uri;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

/**
 * Writes tag arr[0] into audio file arr[1], then puts the tagged file arr[2] at the process
 * output. doneFlag holds the result.
 */
class WriteOutputTagsStep extends AppUtils.BooleanRunnable {
    public final AtomicBoolean doneFlag;
    public final ConvertService service;
    public final FFmpegProcess process;

    public WriteOutputTagsStep(ConvertService service, FFmpegProcess process, Object tagFileAndPath, AtomicBoolean doneFlag) {
        super(tagFileAndPath);
        this.service = service;
        this.doneFlag = doneFlag;
        this.process = process;
    }

    @Override
    public final boolean evaluate() {
        Object[] arr;
        Uri outUri;
        try {
            this.doneFlag.set(false);
            arr = (Object[]) this.value;
            ((AudioFile) arr[1]).setTag((Tag) arr[0]);
            AudioFileIO.write((AudioFile) arr[1]);
            // If the tagged file is not valid media, or AndroidVersions.isAndroid11OrHigher is false, this returns
            // the flag just cleared to false.
            if (!InfoGrabber.isValidMediaFile((String) arr[2]) || !AndroidVersions.isAndroid11OrHigher) {
                return this.doneFlag.get();
            }
            outUri = PrefUtils.getUserOutputFolderTreeUri();
        } catch (Exception e) {
            return this.doneFlag.get();
        }
        String oldOutPath = null;
        try {
            // With a user tree, outPath points at the tagged file during moveToOutputFolder. If
            // FileUtils.isSamePath still matches afterwards, the old outPath is restored. Otherwise
            // doneFlag is set and the old output is deleted.
            if (outUri != null) {
                oldOutPath = this.process.outPath;
                this.process.outPath = (String) arr[2];
                this.service.moveToOutputFolder(this.process);
                if (!FileUtils.isSamePath(this.process.outPath, (String) arr[2])) {
                    this.doneFlag.set(true);
                    FileUtils.deleteFile(this.service, oldOutPath);
                } else {
                    this.process.outPath = oldOutPath;
                }
            }
            // Fall back to copying the tagged file over the output
            if (!this.doneFlag.get()) {
                // Runs when there is no tree or the tree save did not succeed.
                this.doneFlag.set(FileUtils.copyFile(this.service, (String) arr[2], this.process.outPath));
            }
        } catch (Exception e2) {
            if (oldOutPath != null && FileUtils.isSamePath(this.process.outPath, (String) arr[2])) {
                this.process.outPath = oldOutPath;
            }
        }
        // An exception leaves doneFlag at whatever it was last set to.
        return this.doneFlag.get();
    }
}
