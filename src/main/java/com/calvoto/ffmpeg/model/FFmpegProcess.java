/*
 * One conversion job: its ffmpeg command, output target, progress counters, status, source media,
 * artwork choice and tags. copyOf and copyFrom share command, media and uri with the source job,
 * and copy the tags into this job's own AudioTags. fromJson rebuilds a job from stored JSON, and
 * the Parcel constructor and writeToParcel pass a job between components. getInputFiles recovers
 * the input paths from the command's -i arguments.
 */
package com.calvoto.ffmpeg.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.model.AudioTags;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FFmpegProcess implements Parcelable {
    public enum Status {
        SUCCESS, FAIL, NO_LEFT_SPACE_ERROR, CANCEL, RUNNING, WAITING, DELETED, FINALIZING
    }

    public long totalTime;
    public long convertedTime;
    /**
     * A new job starts as WAITING; after a Parcel round trip the status can be null, which
     * writeToParcel stores as -1.
     */
    public Status status = Status.WAITING;
    public String uuid;
    public String puid;
    public Command command;
    public String outPath;
    public String originalOutFileName;
    public Uri uri;
    public int type;
    public FFmpegMedia media;
    public String artworkSrc;
    public boolean embedSourcePic = false;

    /**
     * Final, so copies fill this object through copyFrom instead of replacing it; tags is the same
     * object under another name.
     */
    public final AudioTags audioTags = new AudioTags();
    public final AudioTags tags = audioTags;

    /**
     * Shallow for command, media and uri, so dest points at the same objects as src. A null src
     * gives null.
     */
    public static FFmpegProcess copyOf(FFmpegProcess src) {
        if (src == null) {
            return null;
        }
        final FFmpegProcess dest = new FFmpegProcess();
        dest.status = src.status;
        dest.totalTime = src.totalTime;
        dest.convertedTime = src.convertedTime;
        dest.uuid = src.uuid;
        dest.puid = src.puid;
        dest.command = src.command;
        dest.outPath = src.outPath;
        dest.originalOutFileName = src.originalOutFileName;
        dest.uri = src.uri;
        dest.type = src.type;
        dest.embedSourcePic = src.embedSourcePic;
        dest.media = src.media;
        dest.artworkSrc = src.artworkSrc;
        if (src.audioTags != null) {
            dest.audioTags.copyFrom(src.audioTags);
        }
        return dest;
    }

    public static FFmpegProcess fromJson(JSONObject json) {
        if (json != null) {
            try {
                // optString gives empty strings for a missing uuid, puid, artwork_src, tags or
                // ff_media; the getXxx calls below throw for their keys, and any JSONException
                // makes the method return null.
                final String _uuid = json.optString("uuid");
                final String _puid = json.optString("puid");
                final String _artworkSrc = json.optString("artwork_src");
                final long _totalTime = json.getLong("total_time");
                final long _convertedTime = json.getLong("converted_time");
                final int _type = json.getInt("type");
                final boolean _embedSourcePic = json.getBoolean("embed_source_pic");
                // Status.valueOf throws IllegalArgumentException for a name outside the enum; that
                // exception is not a JSONException, so the catch below does not handle it.
                final Status _status = Status.valueOf(json.getString("status"));
                final String _outPath = json.getString("out_path");
                // A record without original_out_file_name falls back to out_path.
                final String _originalOutFileName = json.optString("original_out_file_name", _outPath);
                // The null default means a missing uri leaves the field null instead of producing
                // an empty Uri.
                final String _uriStr = json.optString("uri", null);
                final String _audioTagsJson = json.optString("tags");
                final String _ffmediaJson = json.optString("ff_media");

                // command is stored as a JSON array of strings, one per token, in the order the
                // Builder produced them.
                final JSONArray inArray = json.getJSONArray("command");

                final ArrayList arr = new ArrayList();
                for (int i = 0, len = inArray.length(); i < len; i++) {
                    final String element = inArray.getString(i);
                    arr.add(element);
                }

                final FFmpegProcess process = new FFmpegProcess();
                process.uuid = _uuid;
                process.puid = _puid;
                process.command = new Command(arr);
                process.totalTime = _totalTime;
                process.convertedTime = _convertedTime;
                process.type = _type;
                process.embedSourcePic = _embedSourcePic;
                process.status = _status;
                process.outPath = _outPath;
                process.originalOutFileName = _originalOutFileName;
                process.uri = TextUtils.isEmpty(_uriStr) ? null : Uri.parse(_uriStr);

                // ff_media holds the media's own JSON as a string; if FFmpegMedia.fromJson fails,
                // media is null while the rest of the job still loads.
                process.media = TextUtils.isEmpty(_ffmediaJson) ? null :
                        FFmpegMedia.fromJson(new JSONObject(_ffmediaJson));

                process.artworkSrc = _artworkSrc;

                // When the tags cannot be read, the job keeps its empty AudioTags.
                final AudioTags audioTags = AudioTags.fromJson(_audioTagsJson);
                if (audioTags != null) {
                    process.audioTags.copyFrom(audioTags);
                }

                return process;
            } catch (JSONException e) {
                return null;
            }
        }
        return null;
    }

    public FFmpegProcess() {
    }

    /**
     * The field order must match writeToParcel exactly.
     */
    public FFmpegProcess(Parcel in) {
        command = in.readParcelable(Command.class.getClassLoader());
        outPath = in.readString();
        originalOutFileName = in.readString();
        final String uriStr = in.readString();
        // writeToParcel stores a null uri as "", which comes back here as null.
        uri = TextUtils.isEmpty(uriStr) ? null : Uri.parse(uriStr);
        totalTime = in.readLong();
        convertedTime = in.readLong();
        uuid = in.readString();
        puid = in.readString();
        int statusOrdinal = in.readInt();
        // -1 stands for a null status; any other value indexes Status.values(), so reordering the
        // enum constants changes which status an ordinal maps to.
        status = statusOrdinal == -1 ? null : Status.values()[statusOrdinal];
        type = in.readInt();
        embedSourcePic = in.readInt() != 0;
        try {
            final String mediaJson = in.readString();
            // Media travels as its JSON text; an empty string means null, and a parse failure also
            // leaves media null.
            media = TextUtils.isEmpty(mediaJson) ? null : FFmpegMedia.fromJson(new JSONObject(mediaJson));
        } catch (JSONException e) {
            e.getMessage();
        }
        artworkSrc = in.readString();
        final AudioTags audioTags = in.readParcelable(AudioTags.class.getClassLoader());
        if (audioTags != null) {
            this.audioTags.copyFrom(audioTags);
        }
    }

    public static final Creator<FFmpegProcess> CREATOR = new Creator<FFmpegProcess>() {
        @Override
        public FFmpegProcess createFromParcel(Parcel in) {
            return new FFmpegProcess(in);
        }

        @Override
        public FFmpegProcess[] newArray(int size) {
            return new FFmpegProcess[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(command, flags);
        parcel.writeString(outPath);
        parcel.writeString(originalOutFileName);
        parcel.writeString(uri == null ? "" : uri.toString());
        parcel.writeLong(totalTime);
        parcel.writeLong(convertedTime);
        parcel.writeString(uuid);
        parcel.writeString(puid);
        parcel.writeInt(status == null ? -1 : status.ordinal());
        parcel.writeInt(type);
        parcel.writeInt(embedSourcePic ? 1 : 0);
        // An empty string stands for null media, matching the check in the Parcel constructor.
        parcel.writeString(media == null ? "" : media.toJson().toString());
        parcel.writeString(artworkSrc);
        parcel.writeParcelable(audioTags, flags);
    }

    /**
     * Example: for the tokens -y, -i, /in/a.mp3, out.aac the result is [/in/a.mp3].
     */
    public ArrayList getInputFiles() {
        final ArrayList list = new ArrayList();

        if (command != null) {
            final ArrayList inputFiles = new ArrayList();
            final ArrayList arguments = command.getArguments();
            final int len = arguments.size();
            for (int i = 0; i < len; i++) {
                final String token = (String) arguments.get(i);
                // The bound check ignores a trailing -i that has no token after it.
                if ("-i".equals(token) && i < len - 1) {
                    final String nextToken = (String) arguments.get(i + 1);
                    // Add filename to input files list if available
                    if (!TextUtils.isEmpty(FileUtils.getExtension(nextToken))) {
                        inputFiles.add(nextToken);
                        i += 1;
                    }
                }
            }
            list.addAll(inputFiles);
        }

        return list;
    }

    /**
     * Copies the same fields as copyOf, but into this object; a null argument does nothing, and
     * the tags are copied rather than shared.
     */
    public void copyFrom(FFmpegProcess other) {
        if (other != null) {
            status = other.status;
            totalTime = other.totalTime;
            convertedTime = other.convertedTime;
            uuid = other.uuid;
            puid = other.puid;
            command = other.command;
            outPath = other.outPath;
            originalOutFileName = other.originalOutFileName;
            uri = other.uri;
            type = other.type;
            embedSourcePic = other.embedSourcePic;
            media = other.media;
            artworkSrc = other.artworkSrc;
            if (other.audioTags != null) {
                this.audioTags.copyFrom(other.audioTags);
            }
        }
    }
}
