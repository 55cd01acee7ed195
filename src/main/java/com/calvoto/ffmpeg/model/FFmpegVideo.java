/*
 * Holds the video details of a media item on top of the fields it inherits from FFmpegMedia, and
 * moves them between a Clip, a Parcel, JSON and another instance. fromClip turns the Clip's text
 * values, such as "128 kb/s" or "1920x1080", into numbers, using 0 or "" when text is missing or
 * does not parse, and derives orientation from the parsed size. writeToParcel and CREATOR must
 * handle the same fields in the same order, after the base class's fields. putToJson and
 * loadFromJson must agree on keys and value types.
 */
package com.calvoto.ffmpeg.model;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.helper.MediaUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FFmpegVideo extends FFmpegMedia {

    /**
     * Lets the Parcel constructor read the FFmpegMedia fields first, then reads this class's
     * fields in exactly the order writeToParcel writes them. Adding, removing or reordering a
     * field in only one of the two places shifts every later read.
     */
    public static final Parcelable.Creator<FFmpegVideo> CREATOR = new Parcelable.Creator<FFmpegVideo>() {
        @Override
        public FFmpegVideo createFromParcel(Parcel in) {
            FFmpegVideo item = new FFmpegVideo(in);
            int temp = in.readInt();
            // -1 stands for a null orientation and any other value is an enum ordinal, so
            // reordering or inserting ORIENTATION constants changes the meaning of stored parcels
            // and JSON.
            item.orientation = temp == -1 ? null : ORIENTATION.values()[temp];
            item.videoCodec = in.readString();
            item.audioCodec = in.readString();
            item.frameSize = in.readString();
            item.width = in.readInt();
            item.height = in.readInt();
            item.frameRate = in.readFloat();
            item.audioBitrate = in.readInt();
            item.videoBitrate = in.readInt();
            item.rotation = in.readInt();
            // hasAudio is read as a byte but isRealVideo as an int, to match how writeToParcel
            // writes each one.
            item.hasAudio = in.readByte() != 0;
            item.audioSampleRate = in.readInt();
            item.isRealVideo = in.readInt() != 0;
            return item;
        }

        @Override
        public FFmpegVideo[] newArray(int size) {
            return new FFmpegVideo[size];
        }
    };
    public int audioBitrate;
    public String audioCodec;
    public ORIENTATION orientation;
    public String videoCodec;
    public String frameSize;
    public float frameRate;
    public int width;
    public int height;
    public int videoBitrate;
    public int rotation;
    public boolean hasAudio;
    public int audioSampleRate;
    public boolean isRealVideo;
    /**
     * An image file standing for the video as cover art, when one has been saved. It is not kept
     * in parcels or JSON.
     */
    public String coverPath;

    public FFmpegVideo() {
    }

    public String getCoverPath() {
        return coverPath;
    }

    /**
     * Reads only the FFmpegMedia part, so the subclass fields keep their defaults unless CREATOR
     * fills them in afterwards.
     */
    public FFmpegVideo(Parcel in) {
        super(in);
    }

    /**
     * Reads no media data from the file; the file is touched only to get its length. A numeric
     * text field has its unit suffix stripped, and a null or unparsable value becomes 0 instead of
     * an exception. Codec, duration text and resolution that are null or the literal "null" become
     * "".
     */
    public static FFmpegVideo fromClip(Context context, Clip clip) {
        String path = clip.path;
        FFmpegVideo video = new FFmpegVideo();
        video.uriStr = clip.uri;
        video.path = path;
        String workingPath = clip.workingPath;
        video.workingPath = workingPath;
        // path and workingPath fill in for each other: path "" with workingPath "/a" ends with
        // both set to "/a", and if both are empty both stay empty.
        if (TextUtils.isEmpty(video.workingPath)) video.workingPath = path;
        if (TextUtils.isEmpty(video.path)) video.path = workingPath;
        video.readable = clip.readable;
        video.name = MediaUtils.getDisplayName(context, path);
        video.duration = clip.duration;
        String bitrate = clip.audioBitrate;
        if (bitrate == null) video.audioBitrate = 0;
        else {
            try {
                // "128 kb/s" loses its suffix, trims to "128", parses as 128.0 and is cast to 128,
                // and "127.9 kb/s" truncates to 127. The suffix match is case-sensitive, so a
                // differently spelled unit fails to parse and gives 0.
                video.audioBitrate = (int) Double.parseDouble(bitrate.replace("kb/s", "").trim());
            } catch (NumberFormatException nfe) {
                video.audioBitrate = 0;
            }
        }
        String codec = clip.audioCodec;
        if (codec == null || codec.equalsIgnoreCase("null")) codec = "";
        video.audioCodec = codec;
        video.duration = clip.duration;
        String durationText = clip.durationText;
        if (durationText == null || durationText.equalsIgnoreCase("null")) durationText = "";
        video.durationText = durationText;
        String frameRateText = clip.frameRate;
        if (frameRateText == null) video.frameRate = 0;
        else {
            try {
                // "29.97 fps" becomes 29.97f, and text with no number, such as "N/A", becomes 0.
                video.frameRate = Float.parseFloat(frameRateText.replace("fps", "").trim());
            } catch (NumberFormatException nfe) {
                video.frameRate = 0;
            }
        }
        String videoBitrate = clip.videoBitrate;
        if (videoBitrate == null) video.videoBitrate = 0;
        else {
            try {
                video.videoBitrate = (int) Double.parseDouble(videoBitrate.replace("kb/s", "").trim());
            } catch (NumberFormatException nfe) {
                video.videoBitrate = 0;
            }
        }
        String sampleRate = clip.sampleRate;
        if (sampleRate == null) video.audioSampleRate = 0;
        else {
            try {
                // Only a lowercase "hz" is removed, so "44100 hz" gives 44100 while "44100 Hz"
                // fails to parse and gives 0.
                video.audioSampleRate = (int) Double.parseDouble(sampleRate.replace("hz", "").trim());
            } catch (NumberFormatException nfe) {
                video.audioSampleRate = 0;
            }
        }
        video.audioChannel = clip.channels;
        String videoCodec = clip.videoCodec;
        if (videoCodec == null || videoCodec.equalsIgnoreCase("null")) videoCodec = "";
        video.videoCodec = videoCodec;
        String extension = FileUtils.getExtension(path);
        // Drops the first character, so ".mp4" becomes "mp4"; a one-character result is kept as it
        // is.
        if (!TextUtils.isEmpty(extension) && extension.length() > 1)
            extension = extension.substring(1);
        if (extension.equalsIgnoreCase("null")) extension = "";
        video.extension = extension;
        video.rotation = clip.rotation;
        String frameSize = clip.resolution;
        if (frameSize == null || frameSize.equalsIgnoreCase("null")) frameSize = "";
        video.frameSize = frameSize;
        // Only the text before the first space is parsed: "1920x1080 [SAR 1:1]" gives "1920x1080",
        // which splits into 1920 and 1080. An empty frame size gives one empty piece, so it fails
        // the length check and size stays null.
        String wd = frameSize.toLowerCase();
        wd = wd.split(" ")[0];
        Point size = null;
        if (wd != null) {
            String[] split = wd.split("x");
            if (split.length == 2) {
                try {
                    int width = Integer.parseInt(split[0]);
                    int height = Integer.parseInt(split[1]);
                    if (width > 0 && height > 0)
                        size = new Point(width, height);
                } catch (NumberFormatException ignored) {
                }
            }
        }

        // Uses only the stored width and height; rotation is kept separately and does not change
        // the result. 1920x1080 stays LANDSCAPE, 720x1280 becomes PORTRAIT and 1080x1080 becomes
        // SQUARE. An unparsed or non-positive size gives LANDSCAPE with 0 by 0.
        ORIENTATION orientation = ORIENTATION.LANDSCAPE;
        if (size == null) {
            video.orientation = orientation;
            video.width = 0;
            video.height = 0;
        } else {
            int width = size.x;
            int height = size.y;
            if (width < height) orientation = ORIENTATION.PORTRAIT;
            else if (width == height) orientation = ORIENTATION.SQUARE;
            video.orientation = orientation;
            video.width = width;
            video.height = height;
        }
        // Size is taken from the file at the video's workingPath. File.length() returns 0 when that
        // file does not exist.
        video.size = new File(video.workingPath).length();
        video.hasAudio = clip.hasAudio;
        video.isRealVideo = clip.hasVideo;

        return video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, because CREATOR reads them through the Parcel constructor
        // before these.
        super.writeToParcel(dest, flags);
        // descendant class attributes
        dest.writeInt(orientation == null ? -1 : orientation.ordinal());
        dest.writeString(videoCodec);
        dest.writeString(audioCodec);
        dest.writeString(frameSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeFloat(frameRate);
        dest.writeInt(audioBitrate);
        dest.writeInt(videoBitrate);
        dest.writeInt(rotation);
        dest.writeByte(hasAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(audioSampleRate);
        dest.writeInt(isRealVideo ? 1 : 0);
    }

    /**
     * Writes only this class's fields. loadFromJson reads the same keys with typed getters, so a
     * missing key or a wrong type there throws JSONException. has_audio is stored as 1 or 0 but
     * is_real_video as a boolean, and each is read back with the matching getter.
     */
    @Override
    public void putToJson(JSONObject dest) throws JSONException {
        // descendant class attributes
        dest.put("orientation", orientation == null ? -1 : orientation.ordinal());
        dest.put("video_codec", videoCodec);
        dest.put("audio_codec", audioCodec);
        dest.put("frame_size", frameSize);
        dest.put("width", width);
        dest.put("height", height);
        dest.put("frame_rate", frameRate);
        dest.put("audio_bitrate", audioBitrate);
        dest.put("video_bitrate", videoBitrate);
        dest.put("rotation", rotation);
        dest.put("has_audio", hasAudio ? 1 : 0);
        dest.put("audio_sample_rate", audioSampleRate);
        dest.put("is_real_video", isRealVideo);
    }

    @Override
    public void loadFromJson(JSONObject src) throws JSONException {
        // descendant class attributes
        int temp = src.getInt("orientation");
        orientation = temp == -1 ? null : ORIENTATION.values()[temp];
        videoCodec = src.getString("video_codec");
        audioCodec = src.getString("audio_codec");
        frameSize = src.getString("frame_size");
        width = src.getInt("width");
        height = src.getInt("height");
        // frameRate was widened to double when it was put, so it is narrowed back to float here.
        frameRate = (float) src.getDouble("frame_rate");
        audioBitrate = src.getInt("audio_bitrate");
        videoBitrate = src.getInt("video_bitrate");
        rotation = src.getInt("rotation");
        hasAudio = src.getInt("has_audio") != 0;
        audioSampleRate = src.getInt("audio_sample_rate");
        isRealVideo = src.getBoolean("is_real_video");
    }

    @Override
    public int getSampleRate() {
        return audioSampleRate;
    }

    /**
     * dst must be an FFmpegVideo or the cast throws ClassCastException, and coverPath is not
     * copied.
     */
    @Override
    public void copyTo(FFmpegMedia dst) {
        super.copyTo(dst);
        // descendant class attributes
        FFmpegVideo video = (FFmpegVideo) dst;
        video.orientation = orientation;
        video.videoCodec = videoCodec;
        video.audioCodec = audioCodec;
        video.frameSize = frameSize;
        video.width = width;
        video.height = height;
        video.frameRate = frameRate;
        video.audioBitrate = audioBitrate;
        video.videoBitrate = videoBitrate;
        video.rotation = rotation;
        video.hasAudio = hasAudio;
        video.audioSampleRate = audioSampleRate;
        video.isRealVideo = isRealVideo;
    }

    public enum ORIENTATION {
        LANDSCAPE, PORTRAIT, SQUARE
    }
}
