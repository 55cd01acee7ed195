/*
 * Adds output settings to an editing job: outputInfo holds the current format and file name, and
 * backupInfo holds a saved copy of them. Both go into the parcel after the base fields. The output
 * length reported for the job accounts for the chosen playback speed.
 */
package com.calvoto.audiomediaconverter.model.audiotask;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.ipaulpro.afilechooser.utils.FileUtils;

public class EditConfigAudio extends EditAudio implements Parcelable
{
    public static final Creator<EditConfigAudio> CREATOR = new Creator<EditConfigAudio>()
    {
        @Override
        public EditConfigAudio createFromParcel(Parcel in)
        {
            return new EditConfigAudio(in);
        }

        @Override
        public EditConfigAudio[] newArray(int size)
        {
            return new EditConfigAudio[size];
        }
    };

    public final OutputInfoHolder outputInfo;
    public final OutputInfoHolder backupInfo;

    public EditConfigAudio(String filePath, FFmpegMedia media)
    {
        super(filePath, media);
        outputInfo = new OutputInfoHolder();
        // Defaults to the first format wrapper; when a filePath is given, the output name is its
        // base name.
        outputInfo.setFormat(AudioFactory.formatWrappers[0]);

        if (!TextUtils.isEmpty(filePath))
        {
            outputInfo.setOutputFileName(FileUtils.getBaseName(filePath));
        }

        backupInfo = new OutputInfoHolder();
        // The backup starts as an exact copy of these defaults.
        backupInfo.copyAllFrom(outputInfo);
    }

    public EditConfigAudio(Parcel in)
    {
        super(in);
        outputInfo = in.readParcelable(OutputInfoHolder.class.getClassLoader());
        backupInfo = in.readParcelable(OutputInfoHolder.class.getClassLoader());
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(outputInfo, flags);
        dest.writeParcelable(backupInfo, flags);
    }

    public final void applyOutputInfo(OutputInfoHolder info)
    {
        outputInfo.copyAllFrom(info);
        // While overwrite is set the backup keeps its earlier values, so the settings from before
        // overwriting stay available.
        if (!overwrite)
        {
            backupInfo.copyAllFrom(outputInfo);
        }
    }

    @Override
    public final long getTrimDuration()
    {
        long duration = super.getTrimDuration();

        // The output length shrinks as the playback speed grows.
        float speed = outputInfo.getSpeed();
        // Example: 60000 ms at speed 2.0 gives 0.5 × 60000 = 30000 ms; the cast cuts the float
        // product toward zero.
        return (long) (1.0F / speed * duration);
    }
}
