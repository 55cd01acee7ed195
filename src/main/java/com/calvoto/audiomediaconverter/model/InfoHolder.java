/*
 * Holds one set of audio output settings (name, format, bitrate, depth, sample, channel layout and
 * a lossy flag) plus the source it came from, and moves them between Android parcels, JSON text
 * and other instances. The parcel constructor and writeToParcel must keep the same field order.
 * The JSON form carries no source or sourcePath, so a JSON round trip drops them.
 */
package com.calvoto.audiomediaconverter.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoHolder implements Parcelable {
    // Not parcelled, serialized or copied
    public String label;
    public boolean lossy;
    public String name, format, bitrate, depth, sample;
    public AudioChannel channel;
    public String source;
    public String sourcePath;

    public InfoHolder() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later value.
     */
    protected InfoHolder(Parcel in) {
        lossy = in.readInt() != 0;
        name = in.readString();
        format = in.readString();
        bitrate = in.readString();
        depth = in.readString();
        sample = in.readString();
        channel = in.readParcelable(AudioChannel.class.getClassLoader());
        source = in.readString();
        sourcePath = in.readString();
    }

    /**
     * Android calls this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<InfoHolder> CREATOR = new Creator<InfoHolder>() {
        @Override
        public InfoHolder createFromParcel(Parcel in) {
            return new InfoHolder(in);
        }

        @Override
        public InfoHolder[] newArray(int size) {
            return new InfoHolder[size];
        }
    };

    /**
     * Any missing key, wrong type or malformed text makes this return null rather than a partial
     * holder. On success, source and sourcePath stay null.
     */
    public static InfoHolder fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            InfoHolder holder = new InfoHolder();
            holder.name = jsonObject.getString("name");
            holder.format = jsonObject.getString("format");
            holder.bitrate = jsonObject.getString("bitrate");
            holder.depth = jsonObject.getString("depth");
            holder.sample = jsonObject.getString("sample");

            // The nested channel object is rebuilt from its name, count and ffmpeg code, the same
            // three keys toJson writes.
            JSONObject channel = jsonObject.getJSONObject("channel");
            String chname = channel.getString("chname");
            int chcount = channel.getInt("chcount");
            int chffcode = channel.getInt("chffcode");
            holder.channel = new AudioChannel(chcount, chname, chffcode);

            // This key must stay identical to the one toJson writes, or stored settings will no
            // longer parse.
            holder.lossy = jsonObject.getBoolean("isloosy");
            return holder;
        } catch (JSONException ignored) {
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Needs a non-null channel, and prints only its channel count.
        return String.format(Locale.US, "name= %s, format= %s, bitrate= %s, depth= %s," +
                " sample= %s, channel= %s isLoosy= %s", name, format, bitrate, depth, sample,
                channel.getChannelCount() + "", lossy + "");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as 1 or 0 and is read back as "not zero".
        dest.writeInt(lossy ? 1 : 0);
        dest.writeString(name);
        dest.writeString(format);
        dest.writeString(bitrate);
        dest.writeString(depth);
        dest.writeString(sample);
        dest.writeParcelable(channel, flags);
        dest.writeString(source);
        dest.writeString(sourcePath);
    }

    /**
     * Needs a non-null channel. Returns null if any value cannot be put, and otherwise returns
     * text that fromJson accepts.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("format", format);
            jsonObject.put("bitrate", bitrate);
            jsonObject.put("depth", depth);
            jsonObject.put("sample", sample);

            JSONObject channelObj = new JSONObject();
            channelObj.put("chname", channel.getChannelName());
            channelObj.put("chcount", channel.getChannelCount());
            channelObj.put("chffcode", channel.getFfmpegCode());
            jsonObject.put("channel", channelObj);

            jsonObject.put("isloosy", lossy);
        } catch (JSONException ignored) {
            return null;
        }
        return jsonObject.toString();
    }

    public void copyFrom(InfoHolder other) {
        this.lossy = other.lossy;
        this.name = other.name;
        this.format = other.format;
        this.bitrate = other.bitrate;
        this.depth = other.depth;
        this.sample = other.sample;
        // The channel reference is shared, not duplicated, so both holders point to the same
        // AudioChannel object.
        this.channel = other.channel;
        this.source = other.source;
        this.sourcePath = other.sourcePath;
    }
}
