/*
 * Holds an editable set of tag fields as a LinkedHashMap from jaudiotagger FieldKey to MetaTag,
 * where each tag has an original value, a current value and a state. The set can be written to a
 * Parcel and to a JSON string, and each format writes and reads the tag entries first and then
 * modified, edited and coverEnabled in the same order. Batch editing copies one set per file
 * through copyFrom and copyForIndex. Equality looks only at the current values, the states and the
 * cover flag.
 */
package com.calvoto.audiomediaconverter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.reference.GenreTypes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tags to write into an output or an edited file, one MetaTag per field. A tag in state KEEP
 * leaves the file's value alone, SET writes its value and REMOVE clears the field.
 */
public class AudioTags implements Parcelable {

    /**
     * The standard ID3 genres, alphabetically, as the tag editor offers them.
     */
    public static final List<String> GENRES = Collections.unmodifiableList(
            new ArrayList<>(GenreTypes.getInstanceOf().getAlphabeticalValueList()));

    /**
     * The fields every tag set holds, in display order.
     */
    private static final FieldKey[] FIELDS = {
            FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.ALBUM_ARTIST, FieldKey.TRACK,
            FieldKey.DISC_NO, FieldKey.YEAR, FieldKey.GENRE, FieldKey.COMPOSER, FieldKey.COMMENT};

    /**
     * Keyed by field in insertion order: the ten FIELDS for a new set, the parcel or JSON order
     * for a set that was read, and setValue appends any key not yet present.
     */
    public final LinkedHashMap<FieldKey, MetaTag> metaTags = new LinkedHashMap<>();
    /**
     * Set when a value is changed through this class, cleared by reset.
     */
    public boolean modified;
    /**
     * Set once the tags have been handed to a batch of files.
     */
    public boolean edited;
    public boolean coverEnabled;

    public AudioTags() {
        for (FieldKey key : FIELDS) {
            metaTags.put(key, new MetaTag(key));
        }
    }

    /**
     * Does not run the default constructor, so the set holds exactly the tags in the parcel; the
     * reads mirror writeToParcel: the count, each MetaTag, then the three flags as ints.
     */
    public AudioTags(Parcel in) {
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            MetaTag tag = new MetaTag(in);
            metaTags.put(tag.fieldKey, tag);
        }
        modified = in.readInt() != 0;
        edited = in.readInt() != 0;
        coverEnabled = in.readInt() != 0;
    }

    /**
     * Null for an empty or unreadable string.
     */
    public static AudioTags fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(json);
            // Starts from the ten default fields in KEEP, so a JSON entry replaces its field in
            // place, and fields missing from the JSON stay at their defaults.
            AudioTags tags = new AudioTags();
            JSONArray array = data.getJSONArray("tags");
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // An unknown key or state name makes valueOf throw IllegalArgumentException, and a
                // missing "tags" array throws JSONException; both end in null rather than a
                // partial set.
                MetaTag tag = new MetaTag(FieldKey.valueOf(item.getString("key")));
                tag.originalValue = item.optString("original", "");
                tag.value = item.optString("value", "");
                tag.state = MetaTag.State.valueOf(item.optString("state", MetaTag.State.KEEP.name()));
                tags.metaTags.put(tag.fieldKey, tag);
            }
            tags.modified = data.optBoolean("modified", false);
            tags.edited = data.optBoolean("edited", false);
            tags.coverEnabled = data.optBoolean("cover_enabled", false);
            return tags;
        } catch (JSONException | IllegalArgumentException e) {
            return null;
        }
    }

    public final String toJson() {
        JSONObject data = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (MetaTag tag : metaTags.values()) {
                JSONObject item = new JSONObject();
                item.put("key", tag.fieldKey.name());
                // org.json drops a key that is put with a null value, and fromJson reads a missing
                // "original" or "value" as "", so null strings come back as empty ones.
                item.put("original", tag.originalValue);
                item.put("value", tag.value);
                item.put("state", tag.state.name());
                array.put(item);
            }
            data.put("tags", array);
            data.put("modified", modified);
            data.put("edited", edited);
            data.put("cover_enabled", coverEnabled);
        } catch (JSONException e) {
            return null;
        }
        return data.toString();
    }

    /**
     * Makes this an independent copy of other; null leaves this unchanged.
     */
    public final void copyFrom(AudioTags other) {
        // Copying onto itself would clear the very map it then iterates, which is why the identity
        // check is needed.
        if (other == null || other == this) {
            return;
        }
        metaTags.clear();
        for (MetaTag tag : other.metaTags.values()) {
            metaTags.put(tag.fieldKey, new MetaTag(tag));
        }
        modified = other.modified;
        edited = other.edited;
        coverEnabled = other.coverEnabled;
    }

    /**
     * Copies batch tags for the file at index in the batch: a numeric track number counts on, so
     * track 1 gives 1, 2, 3 for the files 0, 1, 2.
     */
    public final void copyForIndex(AudioTags batch, int index) {
        copyFrom(batch);
        MetaTag track = metaTags.get(FieldKey.TRACK);
        // The first file, index 0, keeps the batch value unchanged, and so does an empty track.
        if (index <= 0 || track == null || TextUtils.isEmpty(track.value)) {
            return;
        }
        // Worked case: "3/12" at index 2 splits at the slash into "3", which becomes 5 while the
        // total is kept, giving "5/12"; " 7 " gives "9". A value that is not a number, such as
        // "A1", stays as copied.
        String value = track.value.trim();
        int slash = value.indexOf('/');
        String number = slash < 0 ? value : value.substring(0, slash);
        try {
            int first = Integer.parseInt(number.trim());
            track.setValue((first + index) + (slash < 0 ? "" : value.substring(slash)));
        } catch (NumberFormatException ignore) {
        }
    }

    /**
     * The tags in display order; the entries are live, so changing one changes this set.
     */
    public final List<MetaTag> getMetaTags() {
        // Returns a new list on each call, so adding or removing entries in it leaves the map
        // alone.
        return new ArrayList<>(metaTags.values());
    }

    /**
     * Whether any tag holds a value or a change: fields left untouched don't count.
     */
    public final boolean hasMetaTags() {
        for (MetaTag tag : metaTags.values()) {
            // Unlike isDefault, a tag in KEEP whose value differs from its original also counts
            // here.
            if (tag.state != MetaTag.State.KEEP || !TextUtils.equals(tag.value, tag.originalValue)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether every tag still keeps the file's value.
     */
    public final boolean isDefault() {
        for (MetaTag tag : metaTags.values()) {
            if (tag.state != MetaTag.State.KEEP) {
                return false;
            }
        }
        return true;
    }

    /**
     * Every tag goes back to its original value and KEEP.
     */
    public final void reset() {
        for (MetaTag tag : metaTags.values()) {
            tag.value = tag.originalValue;
            tag.state = MetaTag.State.KEEP;
        }
        // edited and coverEnabled are left as they are.
        modified = false;
    }

    public final void setCoverEnabled(boolean coverEnabled) {
        this.coverEnabled = coverEnabled;
    }

    /**
     * "" when the field is not in this set.
     */
    public final String getValue(FieldKey key) {
        MetaTag tag = metaTags.get(key);
        return tag == null || tag.value == null ? "" : tag.value;
    }

    public final void setValue(FieldKey key, String value) {
        MetaTag tag = metaTags.get(key);
        if (tag == null) {
            tag = new MetaTag(key);
            metaTags.put(key, tag);
        }
        tag.setValue(value);
        // modified is raised only when MetaTag.setValue leaves the tag in a state other than KEEP,
        // and it is never cleared here.
        if (tag.state != MetaTag.State.KEEP) {
            modified = true;
        }
    }

    public final String getTitle() {
        return getValue(FieldKey.TITLE);
    }

    public final void setTitle(String title) {
        setValue(FieldKey.TITLE, title);
    }

    public final String getArtist() {
        return getValue(FieldKey.ARTIST);
    }

    public final void setArtist(String artist) {
        setValue(FieldKey.ARTIST, artist);
    }

    public final String getAlbum() {
        return getValue(FieldKey.ALBUM);
    }

    public final void setAlbum(String album) {
        setValue(FieldKey.ALBUM, album);
    }

    public final String getAlbumArtist() {
        return getValue(FieldKey.ALBUM_ARTIST);
    }

    public final void setAlbumArtist(String albumArtist) {
        setValue(FieldKey.ALBUM_ARTIST, albumArtist);
    }

    public final String getTrackNo() {
        return getValue(FieldKey.TRACK);
    }

    public final void setTrackNo(String trackNo) {
        setValue(FieldKey.TRACK, trackNo);
    }

    public final String getDiscNo() {
        return getValue(FieldKey.DISC_NO);
    }

    public final void setDiscNo(String discNo) {
        setValue(FieldKey.DISC_NO, discNo);
    }

    public final String getYear() {
        return getValue(FieldKey.YEAR);
    }

    public final void setYear(String year) {
        setValue(FieldKey.YEAR, year);
    }

    public final String getGenre() {
        return getValue(FieldKey.GENRE);
    }

    public final void setGenre(String genre) {
        setValue(FieldKey.GENRE, genre);
    }

    public final String getComposer() {
        return getValue(FieldKey.COMPOSER);
    }

    public final void setComposer(String composer) {
        setValue(FieldKey.COMPOSER, composer);
    }

    public final String getComment() {
        return getValue(FieldKey.COMMENT);
    }

    public final void setComment(String comment) {
        setValue(FieldKey.COMMENT, comment);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AudioTags)) {
            return false;
        }
        AudioTags other = (AudioTags) obj;
        // The key sets compare as sets, so two tag sets holding the same fields in a different
        // order can still be equal; originalValue, modified and edited are ignored.
        if (!metaTags.keySet().equals(other.metaTags.keySet())) {
            return false;
        }
        for (Map.Entry<FieldKey, MetaTag> entry : metaTags.entrySet()) {
            MetaTag mine = entry.getValue();
            MetaTag theirs = other.metaTags.get(entry.getKey());
            if (!TextUtils.equals(mine.value, theirs.value) || mine.state != theirs.state) {
                return false;
            }
        }
        return coverEnabled == other.coverEnabled;
    }

    @Override
    public final int hashCode() {
        // Summing the per-tag hashes makes the result independent of map order, which matches
        // equals, and it hashes only what equals compares.
        int hash = coverEnabled ? 1 : 0;
        for (MetaTag tag : metaTags.values()) {
            int tagHash = tag.fieldKey.hashCode();
            tagHash = 31 * tagHash + (tag.value == null ? 0 : tag.value.hashCode());
            tagHash = 31 * tagHash + tag.state.hashCode();
            hash += tagHash;
        }
        return hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("{");
        for (MetaTag tag : metaTags.values()) {
            // Untouched empty fields are left out, so a set where only TITLE is SET to "Intro"
            // prints as {TITLE=Intro (SET)}.
            if (tag.state == MetaTag.State.KEEP && TextUtils.isEmpty(tag.value)) {
                continue;
            }
            if (builder.length() > 1) {
                builder.append(", ");
            }
            builder.append(tag.fieldKey.name()).append('=').append(tag.value).append(" (").append(tag.state).append(')');
        }
        return builder.append('}').toString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The count comes first, so the Parcel constructor knows how many MetaTags to read before
        // the three flags.
        dest.writeInt(metaTags.size());
        for (MetaTag tag : metaTags.values()) {
            tag.writeToParcel(dest, flags);
        }
        dest.writeInt(modified ? 1 : 0);
        dest.writeInt(edited ? 1 : 0);
        dest.writeInt(coverEnabled ? 1 : 0);
    }

    public static final Creator<AudioTags> CREATOR = new Creator<AudioTags>() {
        @Override
        public AudioTags createFromParcel(Parcel in) {
            return new AudioTags(in);
        }

        @Override
        public AudioTags[] newArray(int size) {
            return new AudioTags[size];
        }
    };
}
