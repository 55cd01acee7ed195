/*
 * Describes a tone choice as a built-in tone, a user preset referenced by id, or custom equaliser
 * settings, passes it between components as a Parcel and stores it as a JSON string. writeToParcel
 * and the Parcel constructor, like toJson and fromJson, share one layout: the type ordinal, then a
 * presence flag for each optional field followed by its value when set. buildFilter turns built-in
 * or custom gains into an ffmpeg filter chain, and getDisplayName picks a label for the UI.
 */
package com.calvoto.audiomediaconverter.tone;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents tone effect settings: a built-in tone, a user preset or custom settings.
 */
public class Tone implements Parcelable {

    public final ToneType type;

    @Nullable
    public final BuiltInTone builtInTone;

    @Nullable
    public final String presetId;

    @Nullable
    public final CustomToneSettings customSettings;

    @NonNull
    public static Tone createBuiltIn(@NonNull BuiltInTone builtInTone) {
        return new Tone(ToneType.BUILT_IN, builtInTone, null, null);
    }

    public Tone(@NonNull ToneType type, @Nullable BuiltInTone builtInTone, @Nullable String presetId, @Nullable CustomToneSettings settings) {
        this.type = type;
        this.builtInTone = builtInTone;
        this.presetId = presetId;
        this.customSettings = settings;
    }

    /**
     * Reads in exactly the order writeToParcel writes. An out-of-range ordinal is clamped into the
     * enum instead of throwing, so -1 becomes the first constant and a value past the end becomes
     * the last.
     */
    public Tone(Parcel in) {
        this.type = ToneType.values()[Math.max(0, Math.min(in.readInt(), ToneType.values().length - 1))];

        // A zero flag means no value follows, so the next read already belongs to the next field.
        byte hasBuiltin = in.readByte();
        this.builtInTone = hasBuiltin != 0 ? BuiltInTone.values()[Math.max(0, Math.min(in.readInt(), BuiltInTone.values().length - 1))] : null;

        byte hasUserPreset = in.readByte();
        this.presetId = hasUserPreset != 0 ? in.readString() : null;

        byte hasCustom = in.readByte();
        this.customSettings = hasCustom != 0 ? in.readParcelable(CustomToneSettings.class.getClassLoader()) : null;
    }

    public static final Creator<Tone> CREATOR = new Creator<Tone>() {
        @Override
        public Tone createFromParcel(Parcel in) {
            return new Tone(in);
        }

        @Override
        public Tone[] newArray(int size) {
            return new Tone[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Each optional field is written as a 1 byte followed by its value, or as a lone 0 byte.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type.ordinal());

        if (this.builtInTone != null) {
            dest.writeByte((byte) 1);
            dest.writeInt(this.builtInTone.ordinal());
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.presetId != null) {
            dest.writeByte((byte) 1);
            dest.writeString(this.presetId);
        } else {
            dest.writeByte((byte) 0);
        }

        if (this.customSettings != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.customSettings, flags);
        } else {
            dest.writeByte((byte) 0);
        }
    }


    /**
     * Uses the Parcel layout with keys: is_* flags of 1 or 0 plus the values, with the custom
     * settings nested as their own JSON string. Because enum ordinals are stored, reordering
     * ToneType or BuiltInTone changes how saved tones read back. Returns null if a put throws.
     */
    @Nullable
    public final String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", this.type.ordinal());

            if (this.builtInTone != null) {
                json.put("is_builtin", 1);
                json.put("built_in", this.builtInTone.ordinal());
            } else {
                json.put("is_builtin", 0);
            }

            if (this.presetId != null) {
                json.put("is_user_preset", 1);
                json.put("preset_id", this.presetId);
            } else {
                json.put("is_user_preset", 0);
            }

            if (this.customSettings != null) {
                json.put("is_custom", 1);
                json.put("custom_settings", this.customSettings.toJson());
            } else {
                json.put("is_custom", 0);
            }
            return json.toString();

        } catch (JSONException ignore) {
            // Ignore
        }
        return null;
    }

    @Nullable
    public static Tone fromJson(@Nullable String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject json = new JSONObject(jsonStr);

                // The stored type is clamped but does not decide the result; the flags below do.
                ToneType type = ToneType.values()[Math.max(0, Math.min(json.getInt("type"), ToneType.values().length - 1))];

                boolean isBuiltIn = json.getInt("is_builtin") != 0;
                BuiltInTone builtIn = isBuiltIn ? BuiltInTone.values()[Math.max(0, Math.min(json.getInt("built_in"), BuiltInTone.values().length - 1))] : null;

                boolean isUserPreset = json.getInt("is_user_preset") != 0;
                String presetId = isUserPreset ? json.getString("preset_id") : null;

                boolean isCustom = json.getInt("is_custom") != 0;
                CustomToneSettings custom = isCustom ? CustomToneSettings.fromJson(json.getString("custom_settings")) : null;

                // The first set flag in the order built-in, preset, custom fixes the kind, and the
                // other fields are dropped. With all flags zero, a missing key or malformed text
                // (JSONException), the method returns null.
                if (isBuiltIn) {
                    return createBuiltIn(builtIn);
                } else if (isUserPreset) {
                    return new Tone(ToneType.USER_PRESET, null, presetId, null);
                } else if (isCustom) {
                    return new Tone(ToneType.CUSTOM,  null, null, custom);
                }

            } catch (JSONException ignore) {
                // Ignore
            }
        }
        return null;
    }

    /**
     * The ffmpeg equaliser chain of this tone, each filter followed by a comma like the chains
     * AudioFactory builds, or "" when the tone leaves the sound as it is. With distortion
     * prevention (always on for built-in tones) the signal is first lowered by the highest boost.
     */
    @NonNull
    public final String buildFilter() {
        final int[] gains;
        final boolean preventDistortion;
        // Only built-in and custom tones have gains; a user preset, or a tone whose field is null,
        // yields an empty chain.
        if (this.type == ToneType.BUILT_IN && this.builtInTone != null) {
            gains = this.builtInTone.gains;
            preventDistortion = true;
        } else if (this.type == ToneType.CUSTOM && this.customSettings != null) {
            gains = this.customSettings.gains;
            preventDistortion = this.customSettings.preventDistortion;
        } else {
            return "";
        }
        StringBuilder filter = new StringBuilder();
        int maxGain = 0;
        // Walks only as many bands as both arrays have and skips zero gains, so a flat tone yields
        // "". For gains [3, 0, -2, 5], three equalizer entries are emitted and maxGain ends at 5.
        for (int i = 0; i < gains.length && i < CustomToneSettings.BAND_FREQUENCIES.length; i++) {
            if (gains[i] != 0) {
                filter.append("equalizer=f=").append(CustomToneSettings.BAND_FREQUENCIES[i])
                        .append(":t=o:w=1:g=").append(gains[i]).append(",");
                maxGain = Math.max(maxGain, gains[i]);
            }
        }
        // Only positive boosts count: with maxGain 5 the chain gets the prefix "volume=-5dB,",
        // while gains that are all zero or negative leave maxGain at 0 and add no prefix.
        if (preventDistortion && maxGain > 0) {
            filter.insert(0, "volume=-" + maxGain + "dB,");
        }
        return filter.toString();
    }

    @NonNull
    public final String getDisplayName(@NonNull Context context) {
        // DEFAULT takes a localized string and other built-in tones show their label. User presets
        // look up their saved name by id, and "" is returned only when no case matches.
        switch (this.type) {
            case BUILT_IN:
                if (this.builtInTone.equals(BuiltInTone.DEFAULT)) {
                    return context.getString(R.string.tone_default);
                }
                return this.builtInTone.label;

            case CUSTOM:
                return context.getString(R.string.tone_custom);

            case USER_PRESET:
                return PrefUtils.getTonePresetName(this.presetId);
        }
        return "";
    }
}
