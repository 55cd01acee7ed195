/*
 * Audio form of FFmpegMedia that adds a codec name, a bitrate in kb/s and a sample rate in Hz.
 * fromClip turns a probed Clip into this form: it converts ffmpeg's text values to numbers,
 * replaces the text "null" with empty strings and reads the file size from disk. The three extra
 * fields travel after the base fields in a Parcel, and under their own keys in JSON through the
 * hooks that FFmpegMedia calls from toJson, fromJson and copy.
 */
package com.calvoto.ffmpeg.model;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.helper.MediaUtils;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FFmpegAudio extends FFmpegMedia {
    public int bitrate;
    public String audioCodec;
    public int sampleRate;

    /**
     * Falls back between path and workingPath, so that neither is left empty when the other is
     * set.
     */
    public static FFmpegAudio fromClip(Context context, Clip clip) {
        FFmpegAudio audio = new FFmpegAudio();
        audio.uriStr = clip.uri;
        audio.path = clip.path;
        audio.workingPath = clip.workingPath;
        if (TextUtils.isEmpty(audio.workingPath)) {
            audio.workingPath = audio.path;
        }
        if (TextUtils.isEmpty(audio.path)) {
            audio.path = audio.workingPath;
        }
        audio.readable = clip.readable;
        audio.name = MediaUtils.getDisplayName(context, clip.path);
        audio.duration = clip.duration;

        // Kb/s
        if (clip.audioBitrate == null) {
            audio.bitrate = 0;
        } else {
            try {
                // Strips the unit and parses, so "128 kb/s" gives 128 and "96.5 kb/s" gives 96;
                // text that still fails to parse leaves 0.
                audio.bitrate = (int) Double.parseDouble(clip.audioBitrate.replace("kb/s", "").trim());
            } catch (NumberFormatException e) {
                audio.bitrate = 0;
            }
        }

        audio.audioCodec = clip.audioCodec;

        // The literal text "null" is treated the same as a missing codec.
        if (audio.audioCodec == null || audio.audioCodec.equalsIgnoreCase("null")) {
            audio.audioCodec = "";
        }

        audio.duration = clip.duration;
        audio.durationText = clip.durationText;

        if (audio.durationText == null || audio.durationText.equalsIgnoreCase("null")) {
            audio.durationText = "";
        }

        // hz
        if (clip.sampleRate == null) {
            audio.sampleRate = 0;
        } else {
            try {
                // Same parsing as the bitrate: "44100 hz" gives 44100. The replace is
                // case-sensitive, so "44100 Hz" keeps its unit, fails to parse and gives 0.
                audio.sampleRate = (int) Double.parseDouble(clip.sampleRate.replace("hz", "").trim());
            } catch (NumberFormatException e) {
                audio.sampleRate = 0;
            }
        }

        audio.audioChannel = clip.channels;

        // extension
        final String ext = FileUtils.getExtension(clip.path);
        // Drops the first character, so ".mp3" becomes "mp3"; a one-character value is kept whole.
        if (!TextUtils.isEmpty(ext)) {
            audio.extension = (ext.length() > 1 ? ext.substring(1) : ext);
        } else {
            audio.extension = ext;
        }
        if (audio.extension.equalsIgnoreCase("null")) {
            audio.extension = "";
        }

        // size
        File f = new File(audio.workingPath);
        // File.length returns 0 when the file does not exist or cannot be read, so size is 0 in
        // that case.
        final long length = f.length();
        audio.size = length;

        return audio;
    }

    public FFmpegAudio() {
        super();
    }

    /**
     * Reads only the base fields; CREATOR reads the three audio fields right after them, in the
     * order writeToParcel writes them.
     */
    public FFmpegAudio(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Base fields first, then codec, bitrate and sample rate, matching the reads in CREATOR.
        super.writeToParcel(parcel, flags);

        parcel.writeString(audioCodec);
        parcel.writeInt(bitrate);
        parcel.writeInt(sampleRate);
    }

    public static final Creator<FFmpegAudio> CREATOR = new Creator<FFmpegAudio>() {
        @Override
        public FFmpegAudio createFromParcel(Parcel in) {
            final FFmpegAudio audio = new FFmpegAudio(in);
            audio.audioCodec = in.readString();
            audio.bitrate = in.readInt();
            audio.sampleRate = in.readInt();
            return audio;
        }

        @Override
        public FFmpegAudio[] newArray(int size) {
            return new FFmpegAudio[size];
        }
    };

    /*
     * JSON
     */

    @Override
    public void putToJson(JSONObject json) throws JSONException {
        // Called from FFmpegMedia.toJson after the shared keys are in place.
        json.put("audio_codec", audioCodec);
        json.put("audio_bitrate", bitrate);
        json.put("audio_sample_rate", sampleRate);
    }

    @Override
    public void loadFromJson(JSONObject json) throws JSONException {
        // getString and getInt throw when a key is missing, which makes FFmpegMedia.fromJson
        // return null.
        audioCodec = json.getString("audio_codec");
        bitrate = json.getInt("audio_bitrate");
        sampleRate = json.getInt("audio_sample_rate");
    }

    @Override
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public void copyTo(FFmpegMedia clone) {
        super.copyTo(clone);
        // The cast requires clone to be an FFmpegAudio; FFmpegMedia.copy picks a matching class.
        final FFmpegAudio tmpMedia = (FFmpegAudio) clone;
        tmpMedia.audioCodec = audioCodec;
        tmpMedia.bitrate = bitrate;
        tmpMedia.sampleRate = sampleRate;
    }
}
