package com.calvoto.ffmpeg.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Channel layout keyed by channel count. equals looks only at channelId, so two instances with
 * different names still compare equal.
 */
public class AudioChannel implements Parcelable {

    /**
     * -1 falls to the default branches, so both of INVALID's names are "-1". Only 0 maps to
     * "INVALID" and "invalid".
     */
    public static final AudioChannel INVALID = new AudioChannel(-1);
    public static final AudioChannel MONO = new AudioChannel(1);
    public static final AudioChannel STEREO = new AudioChannel(2);
    public final int channelId;
    public final String displayName;
    public final String shortName;

    /**
     * Both names come from the lookup tables. For example, 6 gives "5.1" for both, and 4 gives
     * "Quad (4)" and "quad".
     */
    public AudioChannel(int channelId) {
        this(channelId, getDisplayName(channelId));
    }

    /**
     * Counts outside 0..8 fall back to the number itself, so 12 becomes "12".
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

    public AudioChannel(int channelId, String displayName, String shortName) {
        this.channelId = channelId;
        this.displayName = displayName;
        this.shortName = shortName;
    }

    /**
     * Read order must match writeToParcel: id, then display name, then short name.
     */
    public AudioChannel(Parcel in) {
        channelId = in.readInt();
        displayName = in.readString();
        shortName = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AudioChannel) {
            AudioChannel other = (AudioChannel) obj;
            return channelId == other.channelId;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the format the Parcel constructor reads, so change both together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(channelId);
        parcel.writeString(displayName);
        parcel.writeString(shortName);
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
