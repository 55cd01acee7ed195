/*
 * Writes the Bitmap at value[0] as JPEG to the Uri at value[1] while process is RUNNING, and sets
 * doneFlag only when the saved image checks as valid. If the process is cancelled or stops
 * running, it returns true without judging the save. A failed or invalid save is deleted and
 * reported as false.
 */
package com.calvoto.audiomediaconverter;

import android.graphics.Bitmap;
import android.net.Uri;

import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.concurrent.atomic.AtomicBoolean;

class SaveCoverJpegStep extends AppUtils.BooleanRunnable {
    public final AtomicBoolean doneFlag;
    public final ConvertService service;
    public final FFmpegProcess process;

    public SaveCoverJpegStep(ConvertService service, FFmpegProcess process, Object bitmapAndUri, AtomicBoolean doneFlag) {
        super(bitmapAndUri);
        this.service = service;
        this.process = process;
        this.doneFlag = doneFlag;
    }

    @Override
    public final boolean evaluate() {
        // A process that is not RUNNING means the cover is no longer needed, so this counts as
        // success with doneFlag unset.
        if (ConvertService.cancelled || this.process.status != FFmpegProcess.Status.RUNNING) {
            return true;
        }
        Object[] arr = (Object[]) this.value;
        boolean resultSave = BitmapUtil.saveBitmap(this.service, (Bitmap) arr[0], (Uri) arr[1], "image/jpeg");
        // The status is checked again because it can change while saveBitmap runs.
        if (this.process.status != FFmpegProcess.Status.RUNNING || ConvertService.cancelled) {
            return true;
        }
        if (resultSave && BitmapUtil.isValidImageUri((Uri) arr[1])) {
            this.doneFlag.set(true);
            return true;
        }
        // A failed or invalid result is passed to FileUtils.deleteFile before reporting failure.
        FileUtils.deleteFile(this.service, arr[1].toString());
        if (ConvertService.cancelled || this.process.status != FFmpegProcess.Status.RUNNING) {
            return true;
        }
        return false;
    }
}
