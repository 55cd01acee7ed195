/*
 * Describes one audio editing job: the source media, a generated task id, the trim window and
 * mode, and where the output goes. It travels between screens as a Parcelable, and its Parcel
 * constructor must read fields in the same order writeToParcel writes them. Duration questions go
 * to AudioCutterActivity.getTrimmedDuration, with missing media counted as zero length.
 */
package com.calvoto.audiomediaconverter.model.audiotask;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.activity.AudioCutterActivity.TrimMode;
import com.calvoto.audiomediaconverter.helper.IdUtils;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.ipaulpro.afilechooser.utils.FileUtils;

public class EditAudio implements Parcelable
{
    public static final Creator<EditAudio> CREATOR = new Creator<EditAudio>()
    {
        @Override
        public EditAudio createFromParcel(Parcel in)
        {
            return new EditAudio(in);
        }

        @Override
        public EditAudio[] newArray(int size)
        {
            return new EditAudio[size];
        }
    };

    public final FFmpegMedia media;
    public final String taskId;
    public long startMs;
    public long endMs;
    public TrimMode trimMode = TrimMode.KEEP_SELECTION;
    public boolean overwrite = false;
    public String outputPath = null;
    public String fileName;

    public EditAudio(String filePath, FFmpegMedia media)
    {
        this.media = media;
        taskId = IdUtils.generateId();
        // When media is present its working path wins over the given filePath, so fileName points
        // at the file actually processed.
        fileName = media != null ? media.workingPath : filePath;
    }

    public EditAudio(Parcel in)
    {
        taskId = in.readString();
        fileName = in.readString();
        startMs = in.readLong();
        endMs = in.readLong();
        // trimMode is written as its enum name; a null string falls back to KEEP_SELECTION instead
        // of failing in valueOf.
        String tmStr = in.readString();
        trimMode = tmStr != null
                ? TrimMode.valueOf(tmStr)
                : TrimMode.KEEP_SELECTION;
        overwrite = in.readInt() == 1;
        outputPath = in.readString();
        media = in.readParcelable(FFmpegMedia.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(taskId);
        dest.writeString(fileName);
        dest.writeLong(startMs);
        dest.writeLong(endMs);
        dest.writeString(trimMode.name());
        dest.writeInt(overwrite ? 1 : 0);
        dest.writeString(outputPath);
        dest.writeParcelable(media, flags);
    }

    public final boolean isPendingMedia()
    {
        // True while no output path has been chosen yet but there is media to process.
        return TextUtils.isEmpty(outputPath) && media != null;
    }

    public final boolean isTrimmed()
    {
        // Compares getTrimmedDuration's result with the full media length; any difference counts
        // as trimmed.
        return AudioCutterActivity.getTrimmedDuration(startMs, endMs, getMediaDuration(), trimMode)
                != getMediaDuration();
    }

    public final String getDisplayName()
    {
        if (media == null)
        {
            return FileUtils.getBaseName(fileName);
        }
        else
        {
            return media.name;
        }
    }

    public long getTrimDuration()
    {
        // EditConfigAudio overrides this to scale by playback speed, so callers who want the
        // output length should call this method rather than getTrimmedDuration directly.
        return AudioCutterActivity.getTrimmedDuration(startMs, endMs, getMediaDuration(), trimMode);
    }

    public final long getMediaDuration()
    {
        return media == null ? 0 : media.duration;
    }
}
