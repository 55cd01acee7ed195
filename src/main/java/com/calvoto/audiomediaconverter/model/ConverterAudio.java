/*
 * Holds one audio conversion job: the source path and its probed FFmpegMedia, a random UUID, tags,
 * a progress range, the output file name, format and overwrite flag, and an OutputInfoHolder with
 * the output settings. Speed and amplify live inside OutputInfoHolder and are converted here
 * between integer percent or dB and its own units. copy makes a separate job with a new UUID. The
 * Parcel constructor and writeToParcel carry the same job, UUID included, and must keep their
 * field order matched.
 */
package com.calvoto.audiomediaconverter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.UUID;

public class ConverterAudio implements Parcelable {
    private final FFmpegMedia media;
    /**
     * Set once at construction. copy makes a new one, while parceling keeps it, so a job keeps its
     * identity across parcels.
     */
    private final String uuid;
    private final OutputInfoHolder outputInfo;
    private AudioTags tags = new AudioTags();
    private int progressStart;
    private int progressEnd;
    private String sourcePath;
    private String fileName;
    private String format;
    private boolean overwrite = false;
    /**
     * Null or empty means no chosen output name; needsAutoName tests for this.
     */
    private String outputName = null;

    public ConverterAudio(String path, FFmpegMedia media) {
        this.media = media;
        this.sourcePath = path;
        uuid = UUID.randomUUID().toString();
        // A null or empty path gets the current millisecond timestamp as digits for its name;
        // otherwise the path's base name is used. setFileName sanitizes either way.
        setFileName(TextUtils.isEmpty(path) ? "" + System.currentTimeMillis() : FileUtils.getBaseName(path));
        outputInfo = new OutputInfoHolder();
        // outputInfo must be assigned before initOutputInfo runs, because that method writes into
        // it.
        initOutputInfo();
    }

    // Fills the output settings with the defaults of the first known format
    private void initOutputInfo() {
        // AudioFactory.formatWrappers needs at least one entry, or index 0 throws
        // ArrayIndexOutOfBoundsException.
        outputInfo.setFormat(AudioFactory.formatWrappers[0]);
    }

    public static ConverterAudio copy(ConverterAudio source) {
        // The media is rebuilt from its JSON form rather than shared. The constructor gives the
        // copy a fresh UUID and a derived file name; the file name is then replaced by the
        // source's.
        ConverterAudio conversionJob = new ConverterAudio(source.sourcePath,
                source.media == null ? null : FFmpegMedia.fromJson(source.media.toJson()));
        conversionJob.progressStart = source.progressStart;
        conversionJob.progressEnd = source.progressEnd;
        // Direct assignment skips setFileName, so the source's name is taken without sanitizing it
        // again.
        conversionJob.fileName = source.fileName;
        conversionJob.format = source.format;
        conversionJob.overwrite = source.overwrite;
        conversionJob.outputName = source.outputName;
        // Tags and output settings are copied into the copy's own objects instead of sharing the
        // source's references.
        conversionJob.tags.copyFrom(source.tags);
        conversionJob.outputInfo.copyAllFrom(source.outputInfo);
        return conversionJob;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public OutputInfoHolder getOutputInfo() {
        return outputInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in ConverterAudio(Parcel); a new field
        // has to go in the same position in both.
        dest.writeString(this.uuid);
        dest.writeInt(this.progressStart);
        dest.writeInt(this.progressEnd);
        dest.writeString(this.sourcePath);
        dest.writeString(this.fileName);
        dest.writeString(this.format);
        // Written as 1 or 0; the reader treats only 1 as true.
        dest.writeInt(this.overwrite ? 1 : 0);
        dest.writeString(this.outputName);
        dest.writeParcelable(this.tags, flags);
        dest.writeParcelable(this.media, flags);
        dest.writeParcelable(this.outputInfo, flags);
    }

    public void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    public FFmpegMedia getMedia() {
        return this.media;
    }

    public void setProgressEnd(int progressEnd) {
        this.progressEnd = progressEnd;
    }

    public String getSourcePath() {
        return this.sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    /**
     * The playback speed in percent, 100 being unchanged.
     */
    public int getSpeed() {
        // Speed is stored as a factor, so 1.5f returns 150 and 0.333f rounds to 33.
        return Math.round(this.outputInfo.getSpeed() * 100);
    }

    public void setSpeed(int speedPercent) {
        // Dividing by 100f keeps fractions: 150 becomes 1.5f, whereas integer division would give
        // 1.
        this.outputInfo.setSpeed(speedPercent / 100f);
    }

    /**
     * The volume change in dB; 0 while the volume is set in percent.
     */
    public int getAmplify() {
        // A volume held in percent units reports 0 here, whatever value is stored.
        return this.outputInfo.isVolumeUnitDb() ? this.outputInfo.getVolume() : 0;
    }

    public void setAmplify(int amplifyDb) {
        // The unit is switched to dB before the value is stored, so the number is read as a dB
        // change.
        this.outputInfo.setVolumeUnit(true);
        this.outputInfo.setVolume(amplifyDb);
    }

    public void setProgressStart(int progressStart) {
        this.progressStart = progressStart;
    }

    public void setFileName(String fileName) {
        this.fileName = FileUtils.sanitizeFileName(fileName);
    }

    public String getOutputName() {
        return this.outputName;
    }

    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public String getFormat() {
        return this.format;
    }

    public int getProgressStart() {
        return this.progressStart;
    }

    public boolean isOverwrite() {
        return this.overwrite;
    }

    public boolean needsAutoName() {
        // Only jobs with media and no output name need a generated name. A job without media never
        // does, even if its output name is empty.
        return TextUtils.isEmpty(this.outputName) && this.media != null;
    }

    public void copyOutputInfo(OutputInfoHolder src) {
        this.outputInfo.copyAllFrom(src);
    }

    public int getProgressEnd() {
        return this.progressEnd;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getUuid() {
        return this.uuid;
    }

    public AudioTags getTags() {
        return this.tags;
    }

    public void setTags(AudioTags tags) {
        this.tags = tags;
    }

    public long getDurationEstimate() {
        long progressEnd = getProgressEnd() - getProgressStart();
        // The progress span is divided by the speed factor: with end 10000, start 2000 and speed
        // 2.0f, 8000 × 0.5 gives 4000. A speed of 0 makes the float infinite, and the cast turns
        // that into Long.MAX_VALUE.
        return (long) ((1.0f / getOutputInfo().getSpeed()) * progressEnd);
    }

    public static final Creator<ConverterAudio> CREATOR = new Creator<ConverterAudio>() {
        @Override
        public ConverterAudio createFromParcel(Parcel source) {
            return new ConverterAudio(source);
        }

        @Override
        public ConverterAudio[] newArray(int size) {
            return new ConverterAudio[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel wrote them. fileName is taken as written,
     * without setFileName's sanitizing, and outputInfo comes from the parcel instead of
     * initOutputInfo's defaults.
     */
    protected ConverterAudio(Parcel in) {
        this.uuid = in.readString();
        this.progressStart = in.readInt();
        this.progressEnd = in.readInt();
        this.sourcePath = in.readString();
        this.fileName = in.readString();
        this.format = in.readString();
        this.overwrite = in.readInt() == 1;
        this.outputName = in.readString();
        this.tags = in.readParcelable(AudioTags.class.getClassLoader());
        this.media = in.readParcelable(FFmpegMedia.class.getClassLoader());
        this.outputInfo = in.readParcelable(OutputInfoHolder.class.getClassLoader());
    }
}
