/*
 * Base for the audio and video descriptions of a source file, holding the shared fields, their
 * Parcel layout and their JSON form. fromJson reads the shared keys and picks FFmpegVideo when
 * media_type is "video" and FFmpegAudio otherwise. It then hands that same object to the
 * subclass's loadFromJson. toJson and copyTo work the same way, finishing with putToJson and the
 * subclass overrides. Subclasses that add Parcel fields write them after the shared ones, in the
 * order this class reads them.
 */
package com.calvoto.ffmpeg.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FFmpegMedia implements Parcelable {

    public String name;
    public long duration;
    public long size;
    public String uriStr;
    public String path;
    public String workingPath;
    public String extension;
    public int audioChannel;
    public String durationText;
    public boolean readable;
    /**
     * Set once by the subclass; isAvailable is the same flag under the name one settings screen
     * reads.
     */
    public final boolean isVideo = this instanceof FFmpegVideo;
    public final boolean isAvailable = isVideo;

    public FFmpegMedia() {
    }

    /**
     * The order must stay the same as in writeToParcel; readable is carried as an int, and any
     * nonzero value means true.
     */
    public FFmpegMedia(Parcel in) {
        name = in.readString();
        duration = in.readLong();
        size = in.readLong();
        uriStr = in.readString();
        path = in.readString();
        workingPath = in.readString();
        extension = in.readString();
        audioChannel = in.readInt();
        durationText = in.readString();
        readable = in.readInt() != 0;
    }

    /**
     * Returns null when any required key is missing or the subclass's loadFromJson throws.
     * Required keys are path, name, duration, size, extension, audio_channel, duration_str and
     * media_type. uri_str and working_path are optional, and is_readable falls back to FileUtils.canRead
     * on path.
     */
    public static FFmpegMedia fromJson(JSONObject json) {
        try {
            // optString gives an empty string for a missing key, so a missing working_path falls
            // back to path below and a missing uri_str makes getUri return null.
            final String uriStr = json.optString("uri_str");
            final String path = json.getString("path");
            final String workingPath = json.optString("working_path");
            final String name = json.getString("name");
            final long duration = json.getLong("duration");
            final long size = json.getLong("size");
            final String extension = json.getString("extension");
            final int audioChannel = json.getInt("audio_channel");
            final String durationText = json.getString("duration_str");
            final String mediaType = json.getString("media_type");
            // is_readable wins when it is present; otherwise readability is checked on disk at
            // load time.
            final boolean readable = json.optBoolean("is_readable", FileUtils.canRead(new File(path)));

            final FFmpegMedia ffmpegMedia;
            // Any media_type other than "video", including "audio" or an unknown value, gives an
            // FFmpegAudio.
            if ("video".equals(mediaType)) {
                ffmpegMedia = new FFmpegVideo();
            } else {
                ffmpegMedia = new FFmpegAudio();
            }
            ffmpegMedia.uriStr = uriStr;
            ffmpegMedia.path = path;
            ffmpegMedia.workingPath = TextUtils.isEmpty(workingPath) ? path : workingPath;
            ffmpegMedia.name = name;
            ffmpegMedia.duration = duration;
            ffmpegMedia.size = size;
            ffmpegMedia.extension = extension;
            ffmpegMedia.audioChannel = audioChannel;
            ffmpegMedia.durationText = durationText;
            ffmpegMedia.readable = readable;

            ffmpegMedia.loadFromJson(json);
            return ffmpegMedia;
        } catch (JSONException e) {
            e.getMessage();
        }

        return null;
    }

    /**
     * A copy of the same subclass, made with copyTo. Null gives null.
     */
    public static FFmpegMedia copy(FFmpegMedia source) {
        if (source == null) {
            return null;
        }
        // Anything that is not an FFmpegVideo is copied into an FFmpegAudio, whose copyTo casts
        // the target to that class.
        final FFmpegMedia clone = source instanceof FFmpegVideo ? new FFmpegVideo() : new FFmpegAudio();
        source.copyTo(clone);
        return clone;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public String getTitle() {
        return name;
    }

    public Uri getUri() {
        // Empty or null text gives null rather than an empty Uri.
        return TextUtils.isEmpty(uriStr) ? null : Uri.parse(uriStr);
    }

    public JSONObject toJson() {
        final JSONObject json = new JSONObject();

        try {
            // JSONObject.put with a null value removes the key, so a null name, path, extension or
            // durationText leaves out a key that fromJson requires, and reading this JSON back
            // then gives null.
            json.put("name", name);
            json.put("duration", duration);
            json.put("size", size);
            json.put("uri_str", uriStr);
            json.put("path", path);
            json.put("working_path", workingPath);
            json.put("extension", extension);
            json.put("audio_channel", audioChannel);
            json.put("duration_str", durationText);
            // Written from the runtime class, matching the choice that fromJson makes.
            json.put("media_type", this instanceof FFmpegVideo ? "video" : "audio");
            json.put("is_readable", readable);

            // Subclass keys go into the same object; a JSONException there makes the whole result
            // null.
            putToJson(json);

            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Copies field by field; subclasses call this first and then copy their own fields.
     */
    public void copyTo(FFmpegMedia clone) {
        clone.uriStr = uriStr;
        clone.path = path;
        clone.workingPath = workingPath;
        clone.name = name;
        clone.duration = duration;
        clone.size = size;
        clone.extension = extension;
        clone.audioChannel = audioChannel;
        clone.durationText = durationText;
        clone.readable = readable;
    }

    public abstract void putToJson(JSONObject json) throws JSONException;

    public abstract void loadFromJson(JSONObject json) throws JSONException;

    public abstract int getSampleRate();

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeLong(duration);
        parcel.writeLong(size);
        parcel.writeString(uriStr);
        parcel.writeString(path);
        parcel.writeString(workingPath);
        parcel.writeString(extension);
        parcel.writeInt(audioChannel);
        parcel.writeString(durationText);
        parcel.writeInt(readable ? 1 : 0);
    }
}
