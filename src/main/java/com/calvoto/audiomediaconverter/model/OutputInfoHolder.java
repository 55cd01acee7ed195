/*
 * Holds every setting for one conversion output. These are the format description as display
 * strings, the channel, an output file name, metadata tags, and an AudioControls group with speed,
 * volume, fades, normalizing and tone. setFormat fills the format part from a format wrapper,
 * toJson and fromJson save and restore the holder, and the Parcel form carries it between
 * components. The JSON form swaps the "Auto Select (Default)" label for the token DEFAULT and back
 * again. The copy methods build new AudioChannel, Tone and AudioTags objects instead of sharing
 * the source's.
 */
package com.calvoto.audiomediaconverter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.tone.BuiltInTone;
import com.calvoto.audiomediaconverter.tone.CustomToneSettings;
import com.calvoto.audiomediaconverter.tone.Tone;
import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.model.AudioChannel;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonUtils2;

/**
 * The type Output info.
 *
 */
public class OutputInfoHolder implements Parcelable {

    /**
     * The Output file name.
     */
    public String outputFileName;

    /**
     * The Is loosy.
     */
    public boolean isLoosy;
    /**
     * The Name.
     */
    public String name, /**
     * The Format.
     */
    format, /**
     * The Bitrate.
     */
    bitrate, /**
     * The Depth.
     */
    depth, /**
     * The Profile.
     */
    profile, /**
     * The Sample.
     */
    sample, /**
     * The Audio type.
     */
    audioType, /**
     * The Compression.
     */
    compression, /**
     * The Notes.
     */
    notes;

    /**
     * The Channel.
     */
    public AudioChannel channel;

    /**
     * The Extras.
     */
    public ArrayList extras;

    /**
     * The Tags.
     */
    public AudioTags tags = new AudioTags();

    /**
     * Final, so it is never replaced: setters, resets, fromJson and the Parcel constructor all
     * write into this one object.
     */
    public final AudioControls audioControls = new AudioControls();


    /**
     * Instantiates a new Output info holder.
     */
    public OutputInfoHolder() {
        this.extras = new ArrayList<>();
        // Locale.US keeps the digits of the yyyyMMdd_HHmmss stamp the same on any device; the
        // stamp uses local time.
        DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getDefault());
        // The default name goes through setOutputFileName, so it is sanitized like any other name.
        setOutputFileName("AUD_" + dateFormat.format(new Date(System.currentTimeMillis())));
    }

    /**
     * From json output info holder.
     *
     * @param json the json
     * @return the output info holder
     */
    public static OutputInfoHolder fromJson(String json) {
        // Returns null when the text is not valid JSON or when name, format, bitrate, depth,
        // sample, channel (chdname, chname, chcount) or isloosy is missing or unreadable. Every
        // other key falls back to a default.
        try {
            final JSONObject data = new JSONObject(json);
            final OutputInfoHolder holder = new OutputInfoHolder();
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getDefault());
            // The constructor has already set a stamped name; this replaces it with out_f_name
            // when that key is present.
            holder.setOutputFileName(data.optString("out_f_name", "AUD_" + dateFormat.format(new Date(System.currentTimeMillis()))));
            holder.name = data.getString("name");
            holder.format = data.getString("format");
            holder.bitrate = data.getString("bitrate");
            holder.depth = data.getString("depth");
            holder.sample = data.getString("sample");

            // optString gives an empty string for a missing key, and profile gives null. The
            // DEFAULT checks below treat both like DEFAULT.
            holder.compression = data.optString("compression");
            holder.audioType = data.optString("audio_type");
            holder.profile = data.optString("profile", null);

            JSONObject chn = data.getJSONObject("channel");
            String chdname = chn.getString("chdname");
            String chname = chn.getString("chname");
            int chcount = chn.getInt("chcount");

            holder.channel = new AudioChannel(chcount, chdname, chname);
            holder.isLoosy = data.getBoolean("isloosy");

            // In memory the user-facing label is kept in place of DEFAULT, and toJson turns it
            // back.
            if (TextUtils.equals(holder.sample, "DEFAULT")) {
                holder.sample = "Auto Select (Default)";
            }
            if (TextUtils.equals(holder.depth, "DEFAULT")) {
                holder.depth = "Auto Select (Default)";
            } else {
                // Example: a stored depth of "16 Bit" becomes "16-bit".
                holder.depth = holder.depth.replace(" Bit", "-bit");
            }

            if (TextUtils.isEmpty(holder.profile) || TextUtils.equals(holder.profile, "DEFAULT")) {
                holder.profile = "Auto Select (Default)";
            }

            // A missing compression takes the default label of the wrapper found by name, and
            // falls back to the auto label only when no wrapper matches.
            if (TextUtils.isEmpty(holder.compression) || TextUtils.equals(holder.compression, "DEFAULT")) {
                AudioFactory.FormatWrapper wrapper = AudioFactory.findWrapperByName(holder.name);
                if (wrapper != null) holder.compression = wrapper.defaultLabel;
                else holder.compression = "Auto Select (Default)";
            }
            // Unlike compression, audioType keeps its empty or DEFAULT value when no wrapper
            // matches.
            if (TextUtils.isEmpty(holder.audioType) || TextUtils.equals(holder.audioType, "DEFAULT")) {
                AudioFactory.FormatWrapper wrapper = AudioFactory.findWrapperByName(holder.name);
                if (wrapper != null) holder.audioType = wrapper.mediaType;
            }

            final AudioTags pTag = AudioTags.fromJson(data.optString("meta_tags"));
            // Falls back to an empty AudioTags, so tags is non-null after parsing.
            holder.tags = pTag != null ? pTag : new AudioTags();


            // The filter keys are optional; their defaults match AudioControls' field defaults.
            final float speed = (float) data.optDouble("speed", 1.0);
            final int volume = data.optInt("volume", 100);
            final String volume_unit = data.optString("volume_unit", "%");
            final float fadein = (float) data.optDouble("fadein", 0.0);
            final float fadeout = (float) data.optDouble("fadeout", 0.0);
            final boolean normalize_volume = data.optBoolean("normalize_volume", false);
            final Tone parsedTone = Tone.fromJson(data.optString("tone", null));
            final Tone tone = parsedTone == null ? Tone.createBuiltIn(BuiltInTone.DEFAULT) : parsedTone;

            AudioControls controls = holder.audioControls;
            controls.speed = speed;
            controls.volume = volume;
            controls.volumeUnit = volume_unit;
            controls.fadeIn = fadein;
            controls.fadeOut = fadeout;
            controls.normalizeVolume = normalize_volume;
            controls.tone = tone;

            return holder;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Sets tags.
     *
     * @param newTags the tags to copy
     */
    public final void setTags(AudioTags newTags) {
        // Stores a new AudioTags filled by copyFrom, not newTags itself; passing null sets tags to
        // null.
        AudioTags copy;
        if (newTags != null) {
            copy = new AudioTags();
            copy.copyFrom(newTags);
        } else {
            copy = null;
        }
        this.tags = copy;
    }

    /**
     * Gets fade in.
     *
     * @return the fade in
     */
    public final float getFadeIn() {
        return audioControls.fadeIn;
    }

    /**
     * Sets fade in.
     *
     * @param fadeIn the fade in
     */
    public final void setFadeIn(float fadeIn) {
        audioControls.fadeIn = fadeIn;
    }

    /**
     * Gets fade out.
     *
     * @return the fade out
     */
    public final float getFadeOut() {
        return audioControls.fadeOut;
    }

    /**
     * Sets fade out.
     *
     * @param fadeOut the fade out
     */
    public final void setFadeOut(float fadeOut) {
        audioControls.fadeOut = fadeOut;
    }

    /**
     * Is normalize volume boolean.
     *
     * @return the boolean
     */
    public final boolean isNormalizeVolume() {
        return audioControls.normalizeVolume;
    }

    /**
     * Sets normalize volume.
     *
     * @param normalizeVolume the normalize volume
     */
    public final void setNormalizeVolume(boolean normalizeVolume) {
        audioControls.normalizeVolume = normalizeVolume;
    }

    public final void setOutputFileName(String outputFileName) {
        // Names from the constructor, fromJson and callers pass through here; copyAllFrom and the
        // Parcel constructor assign the field directly.
        this.outputFileName = FileUtils.sanitizeFileName(outputFileName);
    }

    public final Tone getTone() {
        return audioControls.tone;
    }

    public final void setTone(Tone tone) {
        audioControls.tone = tone;
    }

    /**
     * Reset tone.
     */
    public final void resetTone() {
        // Creates a new default tone on each call instead of sharing one.
        audioControls.tone = Tone.createBuiltIn(BuiltInTone.DEFAULT);
    }

    /**
     * Sets volume.
     *
     * @param volume the volume
     */
    public final void setVolume(int volume) {
        audioControls.volume = volume;
    }

    /**
     * Gets speed.
     *
     * @return the speed
     */
    public final float getSpeed() {
        return audioControls.speed;
    }

    /**
     * Sets speed.
     *
     * @param speed the speed
     */
    public final void setSpeed(float speed) {
        audioControls.speed = speed;
    }

    /**
     * Gets volume.
     *
     * @return the volume
     */
    public final int getVolume() {
        return audioControls.volume;
    }

    /**
     * Sets volume unit.
     *
     * @param volumeUnit the volume unit
     */
    public final void setVolumeUnit(boolean volumeUnit /*dB or (%)*/) {
        // Only the unit label changes, and the stored volume number is not converted.
        // isVolumeUnitDb reads the "dB" string back.
        audioControls.volumeUnit = volumeUnit ? "dB" : "%";
    }

    /**
     * Copy info from output info here.
     *
     * @param fromInfo the source holder
     */
    public final void copyInfoFrom(OutputInfoHolder fromInfo) {
        // Copies only the format description; notes, extras, tags, file name and audio controls
        // are left unchanged.
        this.isLoosy = fromInfo.isLoosy;
        this.name = fromInfo.name;
        this.format = fromInfo.format;
        this.bitrate = fromInfo.bitrate;
        this.depth = fromInfo.depth;
        this.sample = fromInfo.sample;
        this.audioType = fromInfo.audioType;
        this.compression = fromInfo.compression;
        this.profile = fromInfo.profile;
        // A new AudioChannel is built, so the two holders don't share one channel object; a null
        // source channel throws NullPointerException.
        this.channel = new AudioChannel(fromInfo.channel.channelCount, fromInfo.channel.displayName, fromInfo.channel.shortName);
    }

    /**
     * Copy all settings of another holder to this holder.
     *
     * @param source the holder to copy from
     */
    public final void copyAllFrom(OutputInfoHolder source) {
        // After copyInfoFrom, takes notes, extras, filter values, tags and the file name, so every
        // field comes from source.
        copyInfoFrom(source);
        this.notes = source.notes;
        // The list is new, but its elements are shared with source. A null source gives an empty
        // list.
        this.extras = source.extras == null ? new ArrayList<>() : new ArrayList<>(source.extras);
        AudioControls other = source.audioControls;
        float speed = other.speed;
        int volume = other.volume;
        String volumeUnit = other.volumeUnit;
        float fadeIn = other.fadeIn;
        float fadeOut = other.fadeOut;
        boolean normalizeVolume = other.normalizeVolume;
        Tone otherTone = other.tone;
        // The Tone is rebuilt, with the custom settings duplicated through copy() when present, so
        // the two holders hold separate tone objects.
        CustomToneSettings settings = otherTone.customSettings == null ? null : otherTone.customSettings.copy();
        Tone tone = new Tone(otherTone.type, otherTone.builtInTone, otherTone.presetId, settings);
        audioControls.speed = speed;
        audioControls.volume = volume;
        audioControls.volumeUnit = volumeUnit;
        audioControls.fadeIn = fadeIn;
        audioControls.fadeOut = fadeOut;
        audioControls.normalizeVolume = normalizeVolume;
        audioControls.tone = tone;

        AudioTags copiedTags = new AudioTags();
        copiedTags.copyFrom(source.tags);
        this.tags = copiedTags;

        // Assigned directly, without going through setOutputFileName.
        this.outputFileName = source.outputFileName;
    }

    /**
     * Sets format.
     *
     * @param audioWrapper the format
     */
    public final void setFormat(AudioFactory.FormatWrapper audioWrapper) {
        // Takes the display values from the wrapper and its default profile. The name is
        // upper-cased and the extension is lower-cased under the root locale. Bitrate, depth,
        // channel and sample are profile options looked up by key and cast, so an option of
        // another type throws ClassCastException.
        this.name = audioWrapper.format.getName().toUpperCase();
        BaseFormat f = audioWrapper.format;
        this.format = f.getExtension().toLowerCase(Locale.ROOT);
        AudioFactory.AudioProfileWrapper defWrapper = audioWrapper.defaultProfile;
        this.bitrate = (String) defWrapper.getOption("bitrate");
        this.depth = (String) defWrapper.getOption("depth");
        this.channel = (AudioChannel) defWrapper.getOption("channel");
        this.sample = (String) defWrapper.getOption("sample");
        this.audioType = audioWrapper.mediaType;
        this.compression = audioWrapper.defaultLabel;
        this.profile = defWrapper.profile.name;
        // isLoosy is true only for CompressedFormat instances.
        this.isLoosy = f instanceof CompressedFormat;
    }

    /**
     * Reset fade in.
     */
    public final void resetFadeIn() {
        audioControls.fadeIn = 0f;
    }

    public final void resetNormalizeVolume() {
        audioControls.normalizeVolume = false;
    }

    /**
     * Reset fade out.
     */
    public final void resetFadeOut() {
        audioControls.fadeOut = 0f;
    }

    /**
     * Reset volume.
     */
    public final void resetVolume() {
        // Unit and value are reset together, because 100 is meant as a percentage.
        audioControls.volumeUnit = "%";
        audioControls.volume = 100;
    }

    /**
     * Speed, volume, fades, normalizing and tone back to their defaults.
     */
    public final void resetFilters() {
        // Covers every AudioControls field; format info, tags and the file name are untouched.
        resetSpeed();
        resetVolume();
        resetFadeIn();
        resetFadeOut();
        resetNormalizeVolume();
        resetTone();
    }

    /**
     * Is volume unit db boolean.
     *
     * @return the boolean
     */
    public final boolean isVolumeUnitDb() {
        return "dB".equals(audioControls.volumeUnit);
    }

    /**
     * Reset speed.
     */
    public final void resetSpeed() {
        audioControls.speed = 1.0f;
    }

    /**
     * To json string.
     *
     * @return the string
     */
    public final String toJson() {
        // Writes the shape that fromJson reads. For depth, sample, compression, audio_type and
        // profile, the auto label becomes DEFAULT. Returns null if org.json rejects a value, such
        // as a NaN or infinite speed or fade.
        AudioControls c = this.audioControls;
        final JSONObject o = new JSONObject();
        try {
            o.put("out_f_name", this.outputFileName);
            o.put("name", this.name);
            o.put("format", this.format);
            o.put("bitrate", this.bitrate);
            // A depth held as "16-bit" is written as is, and fromJson's " Bit" replacement then
            // leaves it unchanged.
            o.put("depth", TextUtils.equals("Auto Select (Default)", this.depth) ? "DEFAULT" : this.depth);
            o.put("sample", TextUtils.equals("Auto Select (Default)", this.sample) ? "DEFAULT" : this.sample);
            o.put("compression", TextUtils.equals("Auto Select (Default)", this.compression) ? "DEFAULT" : this.compression);
            o.put("audio_type", TextUtils.equals("Auto Select (Default)", this.audioType) ? "DEFAULT" : this.audioType);
            o.put("profile", TextUtils.equals("Auto Select (Default)", this.profile) ? "DEFAULT" : this.profile);

            // Channel is nested as the object that fromJson requires; a null channel throws
            // NullPointerException, which the JSONException handler does not catch.
            final JSONObject out = new JSONObject();
            out.put("chdname", this.channel.displayName);
            out.put("chname", this.channel.shortName);
            out.put("chcount", this.channel.channelCount);
            o.put("channel", out);
            o.put("isloosy", this.isLoosy);

            o.put("speed", c.speed);
            o.put("volume", c.volume);
            o.put("volume_unit", c.volumeUnit);
            o.put("fadein", c.fadeIn);
            o.put("fadeout", c.fadeOut);
            o.put("normalize_volume", c.normalizeVolume);
            // A null tone makes put drop the key, and fromJson then falls back to the built-in
            // default tone.
            o.put("tone", c.tone == null ? null : c.tone.toJson());
            o.put("meta_tags", this.tags.toJson());
        } catch (JSONException e) {
            return null;
        }
        return o.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares the format description, file name, notes, extras and tags, but no AudioControls
        // field, so holders that differ only in speed, volume, fades, normalizing or tone are
        // equal.
        if (!(obj instanceof OutputInfoHolder)) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        OutputInfoHolder rhs = (OutputInfoHolder) obj;
        return isLoosy == rhs.isLoosy && TextUtils.equals(outputFileName, rhs.outputFileName)
                && TextUtils.equals(format, rhs.format) && TextUtils.equals(name, rhs.name)
                && TextUtils.equals(bitrate, rhs.bitrate) && TextUtils.equals(depth, rhs.depth)
                && TextUtils.equals(sample, rhs.sample) && Objects.equals(audioType, rhs.audioType) && TextUtils.equals(outputFileName, rhs.outputFileName)
                && TextUtils.equals(compression, rhs.compression) && TextUtils.equals(profile, rhs.profile)
                && Objects.equals(channel, rhs.channel) && TextUtils.equals(notes, rhs.notes) && Objects.equals(extras, rhs.extras) && Objects.equals(tags, rhs.tags) && TextUtils.equals(audioType, rhs.audioType);
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals, so audio controls are left out here too.
        return Objects.hash(isLoosy, outputFileName, format, name, bitrate, depth, sample, audioType,
                compression, profile, channel, notes, extras, tags);
    }

    @Override
    public final String toString() {
        // Speed, fades, tone and the output file name are left out of this text.
        return String.format(Locale.US, "name= %s, format= %s, bitrate= %s, depth= %s, sample= %s, profile= %s, volume= %s, volumeUnit= %s, channel= %s isLoosy= %s normalizeVolume= %s metaTags= %s",
                this.name, this.format, this.bitrate, this.depth, this.sample, this.profile, CommonUtils2.prependAndBuild(audioControls.volume, "", new StringBuilder()), audioControls.volumeUnit, CommonUtils2.prependAndBuild(channel.channelCount, "", new StringBuilder()), this.isLoosy + "", this.audioControls.normalizeVolume + "", this.tags);

    }

    public OutputInfoHolder(Parcel in) {
        // Reads in exactly the order writeToParcel writes. Booleans travel as the ints 1 and 0,
        // and the file name is taken without sanitizing.
        this.outputFileName = in.readString();
        this.isLoosy = in.readInt() != 0;
        this.name = in.readString();
        this.format = in.readString();
        this.bitrate = in.readString();
        this.depth = in.readString();
        this.sample = in.readString();
        this.audioType = in.readString();
        this.compression = in.readString();
        this.profile = in.readString();
        this.channel = in.readParcelable(AudioChannel.class.getClassLoader());
        this.notes = in.readString();
        // extras has no initializer and the no-arg constructor is not run here, so the list is
        // created before readList fills it.
        if (this.extras == null) {
            this.extras = new ArrayList<>();
        }
        in.readList(this.extras, List.class.getClassLoader());
        this.tags = in.readParcelable(AudioTags.class.getClassLoader());


        float speed = in.readFloat();
        int volume = in.readInt();
        String volumeUnit = in.readString();
        float fadeIn = in.readFloat();
        float fadeOut = in.readFloat();
        boolean normalizeVolume = in.readInt() != 0;
        // The AudioControls initializers have already run, so each value read here overwrites a
        // default.
        Tone tone = in.readParcelable(Tone.class.getClassLoader());

        this.audioControls.speed = speed;
        this.audioControls.volume = volume;
        this.audioControls.volumeUnit = volumeUnit;
        this.audioControls.fadeIn = fadeIn;
        this.audioControls.fadeOut = fadeOut;
        this.audioControls.normalizeVolume = normalizeVolume;
        this.audioControls.tone = tone;

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, so a new field must go in at the
        // same position in both.
        dest.writeString(this.outputFileName);
        dest.writeInt(this.isLoosy ? 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.format);
        dest.writeString(this.bitrate);
        dest.writeString(this.depth);
        dest.writeString(this.sample);
        dest.writeString(this.audioType);
        dest.writeString(this.compression);
        dest.writeString(this.profile);
        dest.writeParcelable(this.channel, flags);
        dest.writeString(this.notes);

        // Writing replaces a null extras list on this holder with an empty one.
        if (this.extras == null) {
            this.extras = new ArrayList<>();
        }
        dest.writeList(this.extras);
        dest.writeParcelable(this.tags, flags);

        AudioControls c = this.audioControls;
        dest.writeFloat(c.speed);
        dest.writeInt(c.volume);
        dest.writeString(c.volumeUnit);
        dest.writeFloat(c.fadeIn);
        dest.writeFloat(c.fadeOut);
        dest.writeInt(c.normalizeVolume ? 1 : 0);
        dest.writeParcelable(c.tone, flags);
    }

    /**
     * The Parcelable creator.
     */
    public static final Creator<OutputInfoHolder> CREATOR = new Creator<OutputInfoHolder>() {
        @Override
        public OutputInfoHolder createFromParcel(Parcel in) {
            return new OutputInfoHolder(in);
        }

        @Override
        public OutputInfoHolder[] newArray(int size) {
            return new OutputInfoHolder[size];
        }
    };

    /**
     * A plain, mutable group of filter values owned by each holder through its final audioControls
     * field. These initial values match what the reset methods and fromJson fall back to.
     */
    public static class AudioControls {
        /**
         * The Speed.
         */
        public float speed = 1f;

        /**
         * The Volume.
         */
        public int volume = 100;

        /**
         * The Fade in.
         */
        public float fadeIn = 0f;

        /**
         * The Fade out.
         */
        public float fadeOut = 0f;

        /**
         * The Normalize volume.
         */
        public boolean normalizeVolume = false;

        /**
         * The entire tone
         */
        public Tone tone = Tone.createBuiltIn(BuiltInTone.DEFAULT);

        /**
         * The Volume unit.
         */
        public String volumeUnit = "%";
    }
}
