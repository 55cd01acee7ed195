/*
 * Reads and writes the app's settings in the default shared preferences of MyApp.instance, which
 * must exist before any call. Simple values use one key each. Lists of strings (legacy output
 * roots, custom bitrates per format, custom genres) are stored as a JSON array string through
 * readStringList and writeStringList. Named presets are kept as one JSON object keyed by name, and
 * tone presets as a JSON array of objects. Keys that list preferences may store as strings are
 * read through getInt. Single values are written with apply, while list and preset writes use
 * commit and report whether the write succeeded.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.SharedPreferences;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.model.InfoPreset;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.tone.ToneListItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The app's preferences, kept in the default shared preferences.
 */
public abstract class PrefUtils {

    /**
     * getPrefStorageLocation picks INTERNAL when the output root lies under the primary external
     * storage directory, and SD_CARD for any other path.
     */
    public enum StorageLocation {
        INTERNAL,
        SD_CARD
    }

    public static final String PREF_THEME_MODE = "pref_theme_mode";
    public static final String PREF_FFMPEG_VERSION_CODE = "pref_ffmpeg_version_code";
    public static final String PREF_SAVE_LOCATION_FEATURE_SHOWN = "pref_save_location_feature_shown";
    public static final String PREF_OUT_PATH = "pref_out_path";
    public static final String PREF_LEGACY_OUT_PATHS = "pref_legacy_out_paths";
    public static final String PREF_OUTPUT_FOLDER_TREE_URI = "pref_output_folder_tree_uri";
    public static final String PREF_VIDEO_THUMB_AS_ARTWORK = "pref_video_thumb_as_artwork";
    public static final String PREF_CROP_STYLE = "pref_crop_style";
    public static final String PREF_RETAIN_PRESET = "pref_retain_preset";
    public static final String PREF_INFO_PRESETS = "pref_info_presets";
    /**
     * This is a prefix, not a full key: the format name is appended, so format mp3 uses
     * pref_custom_bitrates_mp3 and each format keeps its own list.
     */
    public static final String PREF_CUSTOM_BITRATES = "pref_custom_bitrates_";
    public static final String PREF_CUSTOM_BITRATE_INFO_SHOWN = "pref_custom_bitrate_info_shown";
    public static final String PREF_CUSTOM_GENRES = "pref_custom_genres";
    public static final String PREF_BATCH_RENAME_PREFIX = "pref_batch_rename_prefix";
    public static final String PREF_SONGS_SORT_BY = "pref_songs_sort_by";
    public static final String PREF_VIDEO_PERMISSION_RATIONALE_SHOWN = "pref_video_permission_rationale_shown";
    public static final String PREF_LAST_FIREBASE_SUCCESS_COUNT = "pref_last_firebase_success_count";
    public static final String PREF_TONE_USER_PRESETS = "pref_tone_user_presets";

    public static SharedPreferences getPref() {
        return PreferenceManager.getDefaultSharedPreferences(MyApp.instance);
    }

    /**
     * Loads the language and theme the user chose into MyApp.
     */
    public static void init() {
        final SharedPreferences pref = getPref();
        // The key comes from a string resource; the null check means MyApp.language is never null.
        final String language = pref.getString(MyApp.instance.getString(R.string.pref_language_), "");
        MyApp.language = language == null ? "" : language;
        // The value is read through getInt because a list preference may have saved the theme as a
        // string.
        MyApp.themeMode = getInt(PREF_THEME_MODE, 0);
    }

    /**
     * Reads an int stored either as an int or, by a list preference, as a string.
     */
    private static int getInt(String key, int defValue) {
        // getAll returns the raw stored object, so its type can be checked first, whereas
        // SharedPreferences.getInt would throw on a string value. Example: "2 " trims and parses
        // to 2, while "abc" or a boolean gives defValue.
        final Object value = getPref().getAll().get(key);
        if (value instanceof Integer) return (Integer) value;
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defValue;
    }

    public static int getFfmpegVersionCode() {
        // Returns -1 when no version code was ever stored.
        return getPref().getInt(PREF_FFMPEG_VERSION_CODE, -1);
    }

    public static void setFfmpegVersionCode(int versionCode) {
        getPref().edit().putInt(PREF_FFMPEG_VERSION_CODE, versionCode).apply();
    }

    public static void setSaveLocationFeatureAsShown() {
        getPref().edit().putBoolean(PREF_SAVE_LOCATION_FEATURE_SHOWN, true).apply();
    }

    /**
     * The output root chosen by the user, or MyApp.defaultOutputDir.
     */
    public static String getPreferenceOutPath() {
        final String path = getPref().getString(PREF_OUT_PATH, null);
        // An empty stored string also falls back to the default directory.
        return TextUtils.isEmpty(path) ? MyApp.defaultOutputDir.getAbsolutePath() : path;
    }

    /**
     * Makes path the output root; the one used until now joins the legacy paths, so its outputs
     * stay listed.
     */
    public static void setPreferenceOutPath(String path) {
        // The list is written before PREF_OUT_PATH changes, because getLegacyOutPaths appends the
        // current root; in the other order the new root would be appended instead of the old one.
        // Example: legacy [A], root B, set C: [A, B] is written, and the next getLegacyOutPaths
        // gives [A, B, C].
        final List<String> paths = getLegacyOutPaths();
        // Removing the new root keeps it out of the stored list, since getLegacyOutPaths appends
        // it as current anyway. Legacy [A], root B, set A: [A, B] minus A stores [B], which reads
        // back as [B, A].
        paths.remove(path);
        writeStringList(PREF_LEGACY_OUT_PATHS, paths);
        getPref().edit().putString(PREF_OUT_PATH, path).apply();
    }

    /**
     * Output roots used before, oldest first, ending with the current one.
     */
    public static List<String> getLegacyOutPaths() {
        final List<String> paths = readStringList(PREF_LEGACY_OUT_PATHS);
        final String current = getPreferenceOutPath();
        // Removing before adding keeps the current root in the list exactly once and always last,
        // even when the stored list already holds it.
        paths.remove(current);
        paths.add(current);
        return paths;
    }

    /**
     * The volume that holds the output root.
     */
    public static StorageLocation getPrefStorageLocation() {
        final String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Taking the absolute path of both sides makes a relative stored path compare in absolute
        // form.
        final String path = new File(getPreferenceOutPath()).getAbsolutePath();
        // Appending "/" stops a sibling folder, whose path merely begins with the primary path,
        // from counting as internal.
        return path.equals(primary) || path.startsWith(primary + "/") ? StorageLocation.INTERNAL : StorageLocation.SD_CARD;
    }

    /**
     * The document tree the user picked for outputs, while the app still holds write access to
     * it; otherwise null.
     */
    public static Uri getUserOutputFolderTreeUri() {
        final String value = getPref().getString(PREF_OUTPUT_FOLDER_TREE_URI, null);
        if (TextUtils.isEmpty(value)) return null;
        final Uri treeUri = Uri.parse(value);
        // When the write grant is gone, the stored value stays in preferences; only the returned
        // value becomes null.
        for (UriPermission permission : MyApp.instance.getContentResolver().getPersistedUriPermissions()) {
            if (permission.isWritePermission() && treeUri.equals(permission.getUri())) {
                return treeUri;
            }
        }
        return null;
    }

    /**
     * Stores the output tree; null forgets it.
     */
    public static void setOutputFolderTreeUri(Uri treeUri) {
        if (treeUri == null) {
            // null removes the key entirely rather than storing an empty string.
            getPref().edit().remove(PREF_OUTPUT_FOLDER_TREE_URI).apply();
        } else {
            getPref().edit().putString(PREF_OUTPUT_FOLDER_TREE_URI, treeUri.toString()).apply();
        }
    }

    public static boolean isSetVideoThumbAsArtwork() {
        return getPref().getBoolean(PREF_VIDEO_THUMB_AS_ARTWORK, false);
    }

    /**
     * 0 crops a cover to a square, any other value keeps its shape.
     */
    public static int getCropStyle() {
        return getInt(PREF_CROP_STYLE, 0);
    }

    /**
     * The cover size setting: 0 large, 1 medium, 2 small, 3 original.
     */
    public static int getCoverQuality() {
        // The key is a string resource, and 1 (medium) is the default.
        return getInt(MyApp.instance.getString(R.string.auto_set_cover_size), 1);
    }

    /**
     * The settings kept for the next conversion, or null.
     */
    public static OutputInfoHolder getRetainPreset() {
        final String json = getPref().getString(PREF_RETAIN_PRESET, null);
        // A missing or empty value returns null without any parsing.
        return TextUtils.isEmpty(json) ? null : OutputInfoHolder.fromJson(json);
    }

    /**
     * Keeps the settings (as OutputInfoHolder json) for the next conversion; null clears them.
     */
    public static void setRetainPreset(String json) {
        if (json == null) {
            getPref().edit().remove(PREF_RETAIN_PRESET).apply();
        } else {
            getPref().edit().putString(PREF_RETAIN_PRESET, json).apply();
        }
    }

    /**
     * A stored value that isn't a JSON object reads as empty, so the next addInfoPreset replaces
     * it with only the new preset.
     */
    private static JSONObject readInfoPresets() {
        final String value = getPref().getString(PREF_INFO_PRESETS, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONObject(value);
            } catch (JSONException ignored) {
            }
        }
        return new JSONObject();
    }

    /**
     * The saved preset with this name, or null.
     */
    public static InfoPreset getInfoPreset(String name) {
        if (TextUtils.isEmpty(name)) return null;
        // Each entry maps the name to an object holding time in milliseconds and output, the
        // holder JSON stored as a string.
        final JSONObject preset = readInfoPresets().optJSONObject(name);
        if (preset == null) return null;
        final OutputInfoHolder output = OutputInfoHolder.fromJson(preset.optString("output"));
        // An entry whose output can't be turned back into a holder is treated as absent.
        if (output == null) return null;
        // optLong gives 0 for a missing time, which sorts such a preset last in getInfoPresets.
        return new InfoPreset(name, output, preset.optLong("time"));
    }

    /**
     * Saves settings (OutputInfoHolder json) as a named preset. Returns false for an empty name or
     * settings that can't be stored.
     */
    public static boolean addInfoPreset(String name, String json) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(json)) return false;
        final JSONObject presets = readInfoPresets();
        try {
            final JSONObject preset = new JSONObject();
            preset.put("time", System.currentTimeMillis());
            preset.put("output", json);
            // Saving under an existing name replaces that preset and gives it the new time, which
            // moves it to the front of getInfoPresets.
            presets.put(name, preset);
        } catch (JSONException e) {
            return false;
        }
        // commit writes synchronously, and its result is the return value.
        return getPref().edit().putString(PREF_INFO_PRESETS, presets.toString()).commit();
    }

    /**
     * Every saved preset that can be read back, newest first.
     */
    public static List<InfoPreset> getInfoPresets() {
        final List<InfoPreset> list = new ArrayList<>();
        final Iterator<String> names = readInfoPresets().keys();
        while (names.hasNext()) {
            // Entries that getInfoPreset cannot read back are left out of the list.
            final InfoPreset preset = getInfoPreset(names.next());
            if (preset != null) list.add(preset);
        }
        // Comparing b to a sorts by time in descending order, newest first.
        Collections.sort(list, (a, b) -> Long.compare(b.timestamp, a.timestamp));
        return list;
    }

    public static boolean removeInfoPreset(String name) {
        final JSONObject presets = readInfoPresets();
        // JSONObject.remove returns the removed value, or null when the name is absent, in which
        // case nothing is written.
        if (presets.remove(name) == null) return false;
        return getPref().edit().putString(PREF_INFO_PRESETS, presets.toString()).commit();
    }

    public static boolean addInfoPreset(String name, OutputInfoHolder holder) {
        // A null holder returns false without touching preferences.
        return holder != null && addInfoPreset(name, holder.toJson());
    }

    /**
     * Bitrates the user added for a format, in the order added.
     */
    public static List<Integer> getCustomBitrateList(String format) {
        final List<Integer> bitrates = new ArrayList<>();
        for (String value : readStringList(PREF_CUSTOM_BITRATES + format)) {
            try {
                // Stored entries that aren't integers are skipped.
                bitrates.add(Integer.parseInt(value));
            } catch (NumberFormatException ignored) {
            }
        }
        return bitrates;
    }

    public static void saveCustomBitrate(String format, int bitrate) {
        final List<String> values = readStringList(PREF_CUSTOM_BITRATES + format);
        final String value = String.valueOf(bitrate);
        // Bitrates are compared as strings; a value that is already saved leaves both the list and
        // the preferences untouched.
        if (!values.contains(value)) {
            values.add(value);
            writeStringList(PREF_CUSTOM_BITRATES + format, values);
        }
    }

    /**
     * True until setCustomBitrateInfoAsShown is called.
     */
    public static boolean showCustomBitrateInfo() {
        // This flag is inverted: an unset value reads as true.
        return !getPref().getBoolean(PREF_CUSTOM_BITRATE_INFO_SHOWN, false);
    }

    public static void setCustomBitrateInfoAsShown() {
        getPref().edit().putBoolean(PREF_CUSTOM_BITRATE_INFO_SHOWN, true).apply();
    }

    public static List<String> getCustomGenres() {
        return readStringList(PREF_CUSTOM_GENRES);
    }

    /**
     * Returns false when the name is empty or already saved.
     */
    public static boolean addCustomGenreName(String name) {
        if (TextUtils.isEmpty(name)) return false;
        final List<String> genres = getCustomGenres();
        // Genre names are matched case-sensitively, by equals.
        if (genres.contains(name)) return false;
        genres.add(name);
        return writeStringList(PREF_CUSTOM_GENRES, genres);
    }

    /**
     * Returns false when oldName is not saved or newName is empty or already saved.
     */
    public static boolean renameCustomGenreName(String oldName, String newName) {
        if (TextUtils.isEmpty(newName)) return false;
        final List<String> genres = getCustomGenres();
        final int index = genres.indexOf(oldName);
        // Renaming a genre to its own name fails, since newName is then already in the list.
        if (index < 0 || genres.contains(newName)) return false;
        genres.set(index, newName);
        return writeStringList(PREF_CUSTOM_GENRES, genres);
    }

    public static boolean removeCustomGenreName(String name) {
        final List<String> genres = getCustomGenres();
        // Only the first matching entry is removed.
        if (!genres.remove(name)) return false;
        return writeStringList(PREF_CUSTOM_GENRES, genres);
    }

    /**
     * Prefix for the names of batch outputs; empty uses each source's name.
     */
    public static String getBatchRenamePrefix() {
        return getPref().getString(PREF_BATCH_RENAME_PREFIX, "");
    }

    public static void setBatchRenamePrefix(String prefix) {
        // null is stored as an empty prefix.
        getPref().edit().putString(PREF_BATCH_RENAME_PREFIX, prefix == null ? "" : prefix).apply();
    }

    public static int getSongsSortBy(int defValue) {
        // This reads a stored int directly, not through the getInt helper.
        return getPref().getInt(PREF_SONGS_SORT_BY, defValue);
    }

    public static void saveSongsSortBy(int sortBy) {
        getPref().edit().putInt(PREF_SONGS_SORT_BY, sortBy).apply();
    }

    public static boolean hasShownVideoPermissionRationale() {
        return getPref().getBoolean(PREF_VIDEO_PERMISSION_RATIONALE_SHOWN, false);
    }

    public static void setHasShownVideoPermissionRationale(boolean shown) {
        getPref().edit().putBoolean(PREF_VIDEO_PERMISSION_RATIONALE_SHOWN, shown).apply();
    }

    public static String getLastFirebaseSuccessCountProperty() {
        return getPref().getString(PREF_LAST_FIREBASE_SUCCESS_COUNT, null);
    }

    public static void setLastFirebaseSuccessCountProperty(String value) {
        getPref().edit().putString(PREF_LAST_FIREBASE_SUCCESS_COUNT, value).apply();
    }

    private static JSONArray readToneUserPresets() {
        // Missing or unparseable data reads as an empty array.
        final String value = getPref().getString(PREF_TONE_USER_PRESETS, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                return new JSONArray(value);
            } catch (JSONException ignored) {
            }
        }
        return new JSONArray();
    }

    /**
     * The tone presets the user saved, in the order saved.
     */
    public static List<ToneListItem.User> getAllToneUserPresets() {
        final JSONArray presets = readToneUserPresets();
        final List<ToneListItem.User> list = new ArrayList<>();
        for (int i = 0; i < presets.length(); i++) {
            final JSONObject preset = presets.optJSONObject(i);
            if (preset != null) {
                // optString yields "" for a missing id or name; elements that aren't objects are
                // skipped.
                list.add(new ToneListItem.User(preset.optString("id"), preset.optString("name")));
            }
        }
        return list;
    }

    /**
     * The name of the saved tone preset with this id, or "" when there is none.
     */
    public static String getTonePresetName(String presetId) {
        for (ToneListItem.User preset : getAllToneUserPresets()) {
            if (TextUtils.equals(preset.presetId, presetId)) {
                return preset.name;
            }
        }
        return "";
    }

    private static List<String> readStringList(String key) {
        final List<String> list = new ArrayList<>();
        final String value = getPref().getString(key, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                final JSONArray array = new JSONArray(value);
                // A JSONException part way through stops the loop but keeps the elements already
                // read; a value that isn't a JSON array gives an empty list.
                for (int i = 0; i < array.length(); i++) {
                    list.add(array.getString(i));
                }
            } catch (JSONException ignored) {
            }
        }
        return list;
    }

    private static boolean writeStringList(String key, List<String> list) {
        // The list is serialized as a JSON array string and committed synchronously; the return
        // value is the result of commit.
        return getPref().edit().putString(key, new JSONArray(list).toString()).commit();
    }
}
