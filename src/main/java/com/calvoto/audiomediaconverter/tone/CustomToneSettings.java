/*
 * Holds five band gains and a distortion flag, and moves them between JSON, a Parcel and copies.
 * The array constructor and copy clone the gains, so a copy can be edited without changing its
 * source. fromJson clamps each gain into MIN_GAIN..MAX_GAIN, and the Parcel constructor reads
 * fields in the order writeToParcel writes them.
 */
package com.calvoto.audiomediaconverter.tone;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own equaliser: a gain in dB for each of the five bands, and whether the whole
 * signal is lowered by the highest boost so that boosted bands do not clip.
 */
public class CustomToneSettings implements Parcelable {

    public static final int[] BAND_FREQUENCIES = {60, 230, 910, 3600, 14000};
    public static final int MIN_GAIN = -12;
    public static final int MAX_GAIN = 12;

    /**
     * One gain per entry of BAND_FREQUENCIES, at the same index; the array reference is fixed but
     * its entries can be changed in place.
     */
    public final int[] gains;
    public boolean preventDistortion;

    public CustomToneSettings() {
        // All gains start at 0 dB, so isFlat is true, and distortion protection starts on.
        this(new int[BAND_FREQUENCIES.length], true);
    }

    public CustomToneSettings(int[] gains, boolean preventDistortion) {
        this.gains = gains.clone();
        this.preventDistortion = preventDistortion;
    }

    public CustomToneSettings(Parcel in) {
        this.gains = in.createIntArray();
        this.preventDistortion = in.readByte() != 0;
    }

    public final CustomToneSettings copy() {
        return new CustomToneSettings(gains, preventDistortion);
    }

    public final boolean isFlat() {
        for (int gain : gains) {
            if (gain != 0) return false;
        }
        return true;
    }

    @Nullable
    public final String toJson() {
        try {
            JSONObject json = new JSONObject();
            JSONArray bands = new JSONArray();
            for (int gain : gains) {
                bands.put(gain);
            }
            json.put("gains", bands);
            json.put("prevent_distortion", preventDistortion);
            return json.toString();
        } catch (JSONException ignore) {
        }
        // Reached only when JSONObject.put throws.
        return null;
    }

    /**
     * Returns null for empty or malformed JSON. Missing bands read as 0 dB.
     */
    @Nullable
    public static CustomToneSettings fromJson(@Nullable String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) return null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray bands = json.getJSONArray("gains");
            int[] gains = new int[BAND_FREQUENCIES.length];
            // Entries past the fifth band are ignored, and a shorter array leaves the rest at 0.
            // Example: [20, -3] gives {12, -3, 0, 0, 0}, since 20 is clamped to MAX_GAIN.
            for (int i = 0; i < gains.length && i < bands.length(); i++) {
                gains[i] = Math.max(MIN_GAIN, Math.min(MAX_GAIN, bands.getInt(i)));
            }
            // A missing flag reads as true, matching the default constructor; a missing "gains"
            // key throws and yields null.
            return new CustomToneSettings(gains, json.optBoolean("prevent_distortion", true));
        } catch (JSONException ignore) {
        }
        return null;
    }

    public static final Creator<CustomToneSettings> CREATOR = new Creator<CustomToneSettings>() {
        @Override
        public CustomToneSettings createFromParcel(Parcel in) {
            return new CustomToneSettings(in);
        }

        @Override
        public CustomToneSettings[] newArray(int size) {
            return new CustomToneSettings[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The array-then-byte order must match the reads in the Parcel constructor.
        dest.writeIntArray(gains);
        dest.writeByte((byte) (preventDistortion ? 1 : 0));
    }
}
