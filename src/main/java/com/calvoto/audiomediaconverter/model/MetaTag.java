/*
 * Models one audio metadata field, keyed by a jaudiotagger FieldKey, with its original value, its
 * edited value and a State of keep, set or remove. Both value constructors mark a fixed group of
 * keys as common and map the key to a tag name through keyToTagName. setValue and resetValue keep
 * state in step with whether value differs from originalValue. The parcel form carries only the
 * key, both values and the state; the other fields are worked out again from the key.
 */
package com.calvoto.audiomediaconverter.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.jaudiotagger.tag.FieldKey;

/**
 * The type Meta tag.
 *
 */
public class MetaTag implements Parcelable {

    /**
     * The Value.
     */
    public String value, originalValue;
    /**
     * The Is common.
     */
    public final transient boolean isCommon;
    /**
     * The Meta name.
     */
    public final transient String tagName;
    /**
     * The Field key.
     */
    public final FieldKey fieldKey;
    /**
     * The State.
     */
    public State state;

    /**
     * Instantiates a new Meta tag.
     *
     * @param fieldKey the field key
     */
    public MetaTag(FieldKey fieldKey) {
        this.fieldKey = fieldKey;
        // Both values start empty, so a new tag stays KEEP until setValue gives it a different
        // value.
        this.originalValue = this.value = "";
        this.state = State.KEEP;
        boolean common;
        // Seven keys count as common: artist, album, album artist, track, year, composer and
        // genre. Every other key, such as TITLE, does not.
        switch (fieldKey) {
            case ARTIST:
            case ALBUM:
            case ALBUM_ARTIST:
            case TRACK:
            case YEAR:
            case COMPOSER:
            case GENRE:
                common = true;
                break;
            default:
                common = false;
                break;
        }
        this.isCommon = common;
        // Null for any key outside the twelve that keyToTagName maps.
        this.tagName = keyToTagName(fieldKey);
    }

    /**
     * Instantiates a new Meta tag.
     *
     * @param other the other
     */
    public MetaTag(MetaTag other) {
        // State is copied too, so a copy of a SET tag stays SET.
        this.fieldKey = other.fieldKey;
        this.originalValue = other.originalValue;
        this.value = other.value;
        this.state = other.state;
        this.isCommon = other.isCommon;
        this.tagName = other.tagName;
    }

    public MetaTag(Parcel in) {
        // Key and state are stored by enum name, so valueOf throws IllegalArgumentException for a
        // name the enum lacks.
        this.fieldKey = FieldKey.valueOf(in.readString());
        this.originalValue = in.readString();
        this.value = in.readString();
        this.state = State.valueOf(in.readString());
        // isCommon and tagName are not in the parcel; they are derived from the key again by the
        // same rules the FieldKey constructor uses.
        boolean common;
        switch (fieldKey) {
            case ARTIST:
            case ALBUM:
            case ALBUM_ARTIST:
            case TRACK:
            case YEAR:
            case COMPOSER:
            case GENRE:
                common = true;
                break;
            default:
                common = false;
                break;
        }
        this.isCommon = common;
        this.tagName = keyToTagName(fieldKey);
    }

    /**
     * Sets value.
     *
     * @param value the value
     */
    public final void setValue(String value) {
        // Null is stored as the empty string, so clearing a tag whose original value is empty
        // returns it to KEEP.
        if (value == null) {
            value = "";
        }
        this.value = value;
        // Example: with original "Rock", setValue("Jazz") gives SET, and a later setValue("Rock")
        // gives KEEP again. This method never sets REMOVE.
        this.state = value.equals(this.originalValue) ? State.KEEP : State.SET;
    }

    /**
     * Back to the original value and KEEP.
     */
    public final void resetValue() {
        this.value = this.originalValue;
        this.state = State.KEEP;
    }

    /**
     * Tag name string.
     *
     * @param key the key
     * @return the string
     */
    public static String keyToTagName(FieldKey key) {
        // Note that YEAR maps to "date" and DISC_NO maps to "disc".
        switch (key) {
            case ALBUM:
                return "album";
            case ALBUM_ARTIST:
                return "album_artist";
            case ARTIST:
                return "artist";
            case COMPOSER:
                return "composer";
            case GENRE:
                return "genre";
            case TRACK:
                return "track";
            case TITLE:
                return "title";
            case DISC_NO:
                return "disc";
            case YEAR:
                return "date";
            case LANGUAGE:
                return "language";
            case ENCODER:
                return "encoder";
            case COMMENT:
                return "comment";
            default:
                return null;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: key name, original value, value, state
        // name.
        dest.writeString(this.fieldKey.name());
        dest.writeString(this.originalValue);
        dest.writeString(this.value);
        dest.writeString(this.state.name());
    }

    /**
     * The Parcelable creator.
     *
     */
    public static final Creator<MetaTag> CREATOR = new Creator<MetaTag>() {
        @Override
        public MetaTag createFromParcel(Parcel in) {
            return new MetaTag(in);
        }

        @Override
        public MetaTag[] newArray(int size) {
            return new MetaTag[size];
        }
    };

    /**
     * Keep, set, remove
     */
    public enum State {
        /**
         * Keep state.
         */
        KEEP, /**
         * Set state.
         */
        SET, /**
         * Remove state.
         */
        REMOVE
    }
}
