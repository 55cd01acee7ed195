/*
 * Describes an audio channel count together with the labels shown for it and the ffmpeg channel
 * layout mask that goes with it. Every public constructor funnels into the private four-argument
 * one, and whatever was not given is filled from the count: the display name, then the short name,
 * then the layout mask. Equality and hashing look only at the count, so channels built with
 * different names still match in lists and maps. Instances cross process boundaries as
 * Parcelables, and static helpers turn a list of channels into its display names.
 */
package com.calvoto.ffmpeg.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class AudioChannel implements Parcelable {

    /**
     * INVALID uses -1, which none of the name switches list, so both of its names come from the
     * default branches as "-1" and its layout mask is 0.
     */
    public static final AudioChannel INVALID = new AudioChannel(-1);
    public static final AudioChannel MONO = new AudioChannel(1);
    public static final AudioChannel STEREO = new AudioChannel(2);
    /**
     * The automatic choice: AudioFactory treats INVALID's count as "keep the source's channels".
     */
    public static final AudioChannel DEFAULT = INVALID;
    /**
     * channelId is the number of channels; the alias fields below are final copies of it or of the
     * two names, set once in the private constructor.
     */
    public final int channelId;
    public final String displayName;
    public final String shortName;
    /**
     * channelId, displayName and shortName under the names the settings screens read them by.
     */
    public final int count;
    public final int channels;
    public final int channelCount;
    public final String name;
    public final String layout;
    /**
     * ffmpeg's channel layout mask for this count, e.g. 3 for stereo.
     */
    public final int ffmpegCode;

    /**
     * Chains through the other constructors: for 2 the display name is "Stereo (2.0)", the short
     * name is "stereo" and the mask is 0x3.
     */
    public AudioChannel(int channelId) {
        this(channelId, getDisplayName(channelId));
    }

    /**
     * Compact label for a count; counts 0 to 8 have fixed labels, and any other count becomes its
     * digits, e.g. 10 gives "10".
     */
    private static String getShortName(int channelId) {
        String shortName;
        switch (channelId) {
            case 0:
                shortName = "invalid";
                break;
            case 1:
                shortName = "mono";
                break;
            case 2:
                shortName = "stereo";
                break;
            case 3:
                shortName = "2.1";
                break;
            case 4:
                shortName = "quad";
                break;
            case 5:
                shortName = "5.0";
                break;
            case 6:
                shortName = "5.1";
                break;
            case 7:
                shortName = "7.0";
                break;
            case 8:
                shortName = "7.1";
                break;
            default:
                shortName = String.valueOf(channelId);
        }
        return shortName;
    }

    /**
     * Public so screens can label a count without building an AudioChannel; it has the same
     * fallback to the plain number as getShortName, so 12 gives "12".
     */
    public static String getDisplayName(int channelId) {
        String displayName;
        switch (channelId) {
            case 0:
                displayName = "INVALID";
                break;
            case 1:
                displayName = "Mono (1.0)";
                break;
            case 2:
                displayName = "Stereo (2.0)";
                break;
            case 3:
                displayName = "2.1";
                break;
            case 4:
                displayName = "Quad (4)";
                break;
            case 5:
                displayName = "5.0";
                break;
            case 6:
                displayName = "5.1";
                break;
            case 7:
                displayName = "7.0";
                break;
            case 8:
                displayName = "7.1";
                break;
            default:
                displayName = String.valueOf(channelId);
                break;
        }

        return displayName;
    }

    public AudioChannel(int channelId, String displayName) {
        this(channelId, displayName, getShortName(channelId));
    }

    /**
     * Uses the default mask for the count, so a custom name never changes the layout passed to
     * ffmpeg.
     */
    public AudioChannel(int channelId, String displayName, String shortName) {
        this(channelId, displayName, shortName, getDefaultLayoutMask(channelId));
    }

    /**
     * For callers that need a mask other than the default for the count; the short name is still
     * derived from the count.
     */
    public AudioChannel(int channelId, String displayName, int ffmpegCode) {
        this(channelId, displayName, getShortName(channelId), ffmpegCode);
    }

    /**
     * All alias fields are filled here from the given values, so they always agree with channelId,
     * displayName and shortName.
     */
    private AudioChannel(int channelId, String displayName, String shortName, int ffmpegCode) {
        this.channelId = channelId;
        this.displayName = displayName;
        this.shortName = shortName;
        this.count = channelId;
        this.channels = channelId;
        this.channelCount = channelId;
        this.name = displayName;
        this.layout = shortName;
        this.ffmpegCode = ffmpegCode;
    }

    /**
     * ffmpeg's default layout for a channel count: mono, stereo, 3.0, 4.0, 5.0, 5.1, 6.1 and 7.1
     * for 1 to 8. Other counts give 0.
     */
    private static int getDefaultLayoutMask(int channelId) {
        switch (channelId) {
            case 1:
                return 0x4;
            case 2:
                return 0x3;
            case 3:
                return 0x7;
            case 4:
                return 0x107;
            case 5:
                return 0x607;
            case 6:
                return 0x60F;
            case 7:
                return 0x70F;
            case 8:
                return 0x63F;
            default:
                return 0;
        }
    }

    public String getName() {
        return displayName;
    }

    public String getChannelName() {
        return displayName;
    }

    public int getId() {
        return channelId;
    }

    public int getChannelCount() {
        return channelId;
    }

    public int getFfmpegCode() {
        return ffmpegCode;
    }

    /**
     * Keeps the list's order, so position i in the result labels channels.get(i), and a choice
     * made from these names maps back to the same index.
     */
    public static List<String> toNames(List<AudioChannel> channels) {
        final List<String> names = new ArrayList<>(channels.size());
        for (AudioChannel channel : channels) {
            names.add(channel.displayName);
        }
        return names;
    }

    public static List<String> getNames(List<AudioChannel> channels) {
        return toNames(channels);
    }

    /**
     * The position of channel by channel count, as equals compares, or -1.
     */
    public static int indexOf(List<AudioChannel> channels, AudioChannel channel) {
        return channels.indexOf(channel);
    }

    /**
     * Read order must match writeToParcel: id, then display name, then short name, then layout mask.
     */
    public AudioChannel(Parcel in) {
        // Java evaluates arguments left to right, so the four reads happen in the order written;
        // the parcelled mask is used as it is, not recomputed from the count.
        this(in.readInt(), in.readString(), in.readString(), in.readInt());
    }

    @Override
    public boolean equals(Object obj) {
        // Only the count is compared: new AudioChannel(2, "Custom") equals STEREO, which is what
        // lets indexOf find a channel built elsewhere.
        if (obj instanceof AudioChannel) {
            AudioChannel other = (AudioChannel) obj;
            return channelId == other.channelId;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the count alone, consistent with equals.
        return channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // This order is what the Parcel constructor reads back, so a new field has to go in at the
        // same position in both.
        parcel.writeInt(channelId);
        parcel.writeString(displayName);
        parcel.writeString(shortName);
        parcel.writeInt(ffmpegCode);
    }

    public static final Creator<AudioChannel> CREATOR = new Creator<AudioChannel>() {
        @Override
        public AudioChannel createFromParcel(Parcel in) {
            return new AudioChannel(in);
        }

        @Override
        public AudioChannel[] newArray(int size) {
            return new AudioChannel[size];
        }
    };

}
