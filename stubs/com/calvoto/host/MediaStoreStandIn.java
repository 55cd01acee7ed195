/*
 * Stand-in for the phone's media provider (MediaStore, authority "media"): a ContentProvider over
 * the media files of shared storage (Environment.getExternalStorageDirectory(), but for the apps'
 * private Android/ folder) and of a folder tests may keep files in, given with setFolder(). As the
 * phone indexes its storage, a file that appears is in the next query and one that went away is
 * out of it; a scan request ("scan_file", made by MediaScannerConnection.scanFile) reads the
 * file's row again. It answers the collections the app uses (audio media, albums, artists,
 * video and image media, files) with the caller's projection, selection, arguments and sort order,
 * and takes inserts, updates and deletes like the phone's provider: relative_path is a folder on
 * the volume, renaming through _display_name renames the file, deleting a row deletes its file.
 * Title, artist, album and duration are read from the files with jaudiotagger; a file without a
 * title tag is titled by its name, one without an artist gets MediaStore's "<unknown>", one
 * without an album its folder's name. The requests of MediaStore.createWriteRequest/
 * createDeleteRequest answer with a pending intent (action ACTION_REQUEST, extras "method" and
 * "uris") that stands for the system's confirmation screen; perform() carries out a request the
 * user confirmed.
 */
package com.calvoto.host;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MediaStoreStandIn extends ContentProvider {
    public static final String ACTION_REQUEST = "com.calvoto.host.action.MEDIA_REQUEST";

    private static final int MEDIA_TYPE_NONE = 0;
    private static final int MEDIA_TYPE_IMAGE = 1;
    private static final int MEDIA_TYPE_AUDIO = 2;
    private static final int MEDIA_TYPE_VIDEO = 3;

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        final String[] pairs = {
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "m4b", "audio/mp4", "m4r", "audio/mp4",
                "aac", "audio/aac", "wav", "audio/x-wav", "flac", "audio/flac", "ogg", "audio/ogg",
                "oga", "audio/ogg", "opus", "audio/ogg", "amr", "audio/amr", "awb", "audio/amr-wb",
                "wma", "audio/x-ms-wma", "aif", "audio/x-aiff", "aiff", "audio/x-aiff",
                "ac3", "audio/ac3", "mka", "audio/x-matroska", "wv", "audio/x-wavpack",
                "mp2", "audio/mpeg", "3ga", "audio/3gpp", "caf", "audio/x-caf",
                "mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime", "flv", "video/x-flv",
                "wmv", "video/x-ms-wmv", "ts", "video/mp2ts",
                "jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png", "webp", "image/webp"
        };
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
        Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
    }

    private static final String FILES_TABLE = "CREATE TABLE files ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT, title TEXT, "
            + "artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER, album_artist TEXT, "
            + "composer TEXT, genre TEXT, year INTEGER, track INTEGER, duration INTEGER DEFAULT 0, "
            + "_size INTEGER DEFAULT 0, mime_type TEXT, media_type INTEGER DEFAULT 0, "
            + "date_added INTEGER, date_modified INTEGER, date_taken INTEGER, "
            + "is_pending INTEGER DEFAULT 0, is_trashed INTEGER DEFAULT 0, is_favorite INTEGER DEFAULT 0, "
            + "is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0, "
            + "is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0, "
            + "is_recording INTEGER DEFAULT 0, relative_path TEXT, bucket_id INTEGER, "
            + "bucket_display_name TEXT, volume_name TEXT DEFAULT 'external_primary', "
            + "width INTEGER, height INTEGER, orientation INTEGER)";

    private static File folder;
    /**
     * In-memory database, built anew after setFolder or a process restart, so row ids do not last
     * as they do in the phone's provider, which keeps its database stored.
     */
    private static SQLiteDatabase db;
    private static Set<String> columns;

    /**
     * A folder off shared storage whose media the provider lists too (or null); the provider starts
     * anew.
     */
    public static synchronized void setFolder(File mediaFolder) {
        folder = mediaFolder;
        if (db != null) {
            db.close();
        }
        db = null;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static synchronized SQLiteDatabase database() {
        if (db == null) {
            db = SQLiteDatabase.create(null);
            db.execSQL(FILES_TABLE);
            db.execSQL("CREATE VIEW audio AS SELECT * FROM files WHERE media_type=" + MEDIA_TYPE_AUDIO);
            db.execSQL("CREATE VIEW video AS SELECT * FROM files WHERE media_type=" + MEDIA_TYPE_VIDEO);
            db.execSQL("CREATE VIEW images AS SELECT * FROM files WHERE media_type=" + MEDIA_TYPE_IMAGE);
            // album_key and artist_key hold the plain names here, where the phone's provider
            // stores keys derived from them.
            db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album_id, album, album AS album_key, "
                    + "MIN(ifnull(album_artist, artist)) AS artist, MIN(artist_id) AS artist_id, "
                    + "COUNT(*) AS numsongs, COUNT(*) AS numsongs_by_artist, MIN(year) AS minyear, "
                    + "MAX(year) AS maxyear, NULL AS album_art FROM audio GROUP BY album_id");
            db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist_id, artist, artist AS artist_key, "
                    + "COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks "
                    + "FROM audio GROUP BY artist_id");
            columns = new HashSet<>();
            try (Cursor c = db.rawQuery("PRAGMA table_info(files)", null)) {
                while (c.moveToNext()) {
                    columns.add(c.getString(1));
                }
            }
        }
        // Storage is walked on every call, so each request sees files made or removed since the
        // last one; the phone's provider does not walk storage for each query.
        index();
        return db;
    }

    /**
     * As the phone indexes its storage: drops the rows of files that went away (but for pending
     * ones, whose files are being written) and adds rows for the media files that appeared.
     */
    private static void index() {
        final Set<String> known = new HashSet<>();
        final List<Long> gone = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT _id, _data, is_pending FROM files", null)) {
            while (c.moveToNext()) {
                if (c.getInt(2) == 0 && !new File(c.getString(1)).exists()) {
                    gone.add(c.getLong(0));
                } else {
                    known.add(c.getString(1));
                }
            }
        }
        for (long id : gone) {
            db.delete("files", "_id=" + id, null);
        }
        final File volume = Environment.getExternalStorageDirectory();
        scan(volume, new File(volume, "Android"), known);
        if (folder != null) {
            scan(folder, null, known);
        }
    }

    private static void scan(File dir, File skipped, Set<String> known) {
        final File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        Arrays.sort(children);
        for (File child : children) {
            // A folder holding a .nomedia file is walked like any other, though the phone's
            // scanner keeps its files out of the media collections.
            if (child.isDirectory()) {
                if (!child.equals(skipped)) {
                    scan(child, null, known);
                }
            } else if (mediaTypeOf(mimeTypeOf(child.getName())) != MEDIA_TYPE_NONE && known.add(child.getAbsolutePath())) {
                final ContentValues values = new ContentValues();
                values.put("_data", child.getAbsolutePath());
                insertRow(values, MEDIA_TYPE_NONE);
            }
        }
    }

    private static String mimeTypeOf(String name) {
        final int dot = name.lastIndexOf('.');
        return dot < 0 ? null : MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static int mediaTypeOf(String mimeType) {
        if (mimeType == null) {
            return MEDIA_TYPE_NONE;
        }
        if (mimeType.startsWith("audio/")) {
            return MEDIA_TYPE_AUDIO;
        }
        if (mimeType.startsWith("video/")) {
            return MEDIA_TYPE_VIDEO;
        }
        return mimeType.startsWith("image/") ? MEDIA_TYPE_IMAGE : MEDIA_TYPE_NONE;
    }

    /**
     * The collection of a uri: "audio", "video", "images", "albums", "artists", "albumart" or
     * "files", and the row id when the uri names one row (else -1).
     */
    private static String[] collectionOf(Uri uri) {
        final List<String> segments = uri.getPathSegments();
        // <volume>/audio/media[/id], <volume>/audio/albums[/id], <volume>/file[/id] ...
        String collection = "files";
        int idIndex = 2;
        if (segments.size() >= 3 && "audio".equals(segments.get(1))) {
            final String kind = segments.get(2);
            collection = "media".equals(kind) ? "audio" : kind;
            idIndex = 3;
        } else if (segments.size() >= 3 && ("video".equals(segments.get(1)) || "images".equals(segments.get(1)))) {
            collection = segments.get(1);
            idIndex = 3;
        }
        final String id = segments.size() > idIndex ? segments.get(idIndex) : "-1";
        return new String[]{collection, id};
    }

    private static int mediaTypeOfCollection(String collection) {
        switch (collection) {
            case "audio":
                return MEDIA_TYPE_AUDIO;
            case "video":
                return MEDIA_TYPE_VIDEO;
            case "images":
                return MEDIA_TYPE_IMAGE;
            default:
                return MEDIA_TYPE_NONE;
        }
    }

    private static String withId(String selection, String id) {
        if ("-1".equals(id)) {
            return selection;
        }
        final String byId = "_id=" + Long.parseLong(id);
        return selection == null || selection.isEmpty() ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        final String[] collection = collectionOf(uri);
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files".equals(collection[0]) ? "files" : collection[0]);
        final Cursor cursor;
        // Pending and trashed rows come back too, where the phone's provider leaves them out
        // unless asked, and no caller's rights are checked.
        synchronized (MediaStoreStandIn.class) {
            cursor = builder.query(database(), projection, withId(selection, collection[1]), selectionArgs,
                    null, null, sortOrder);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        final String[] collection = collectionOf(uri);
        if ("-1".equals(collection[1])) {
            // Gives vnd.android.cursor.dir/images for the images collection, where
            // Images.Media.CONTENT_TYPE is vnd.android.cursor.dir/image.
            return "vnd.android.cursor.dir/" + collection[0];
        }
        try (Cursor c = query(uri, new String[]{"mime_type"}, null, null, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final String[] collection = collectionOf(uri);
        final long id;
        synchronized (MediaStoreStandIn.class) {
            database();
            id = insertRow(new ContentValues(values), mediaTypeOfCollection(collection[0]));
        }
        if (id < 0) {
            return null;
        }
        notifyChanged();
        final List<String> segments = uri.getPathSegments();
        final Uri base = "-1".equals(collection[1]) ? uri
                : uri.buildUpon().path(String.join("/", segments.subList(0, segments.size() - 1))).build();
        return ContentUris.withAppendedId(base, id);
    }

    /**
     * Fills what the caller left out from the file itself, as the phone's scanner does.
     */
    private static long insertRow(ContentValues values, int collectionType) {
        String path = values.getAsString("_data");
        final String displayName = values.getAsString("_display_name");
        if (path == null && displayName != null) {
            // Any relative_path is taken, where the phone's provider allows only its standard top
            // folders for each collection.
            final String relative = values.getAsString("relative_path");
            final File root = Environment.getExternalStorageDirectory();
            path = new File(relative != null ? new File(root, relative) : root, displayName).getAbsolutePath();
            values.put("_data", path);
        }
        if (path == null) {
            return -1;
        }
        final File file = new File(path);
        if (displayName == null) {
            values.put("_display_name", file.getName());
        }
        final String mimeType = values.containsKey("mime_type") ? values.getAsString("mime_type") : mimeTypeOf(file.getName());
        values.put("mime_type", mimeType);
        int mediaType = mediaTypeOf(mimeType);
        if (mediaType == MEDIA_TYPE_NONE) {
            mediaType = collectionType;
        }
        values.put("media_type", mediaType);
        if (!values.containsKey("_size")) {
            values.put("_size", file.length());
        }
        final long now = System.currentTimeMillis() / 1000L;
        if (!values.containsKey("date_modified")) {
            values.put("date_modified", file.exists() ? file.lastModified() / 1000L : now);
        }
        if (!values.containsKey("date_added")) {
            values.put("date_added", now);
        }
        final File parent = file.getParentFile();
        values.put("bucket_display_name", parent != null ? parent.getName() : null);
        values.put("bucket_id", parent != null ? parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode() : 0);
        // Images get no width, height or orientation here, which the phone's scanner reads; video
        // tags and durations come only from what jaudiotagger, an audio tag library, manages to
        // read.
        if (mediaType == MEDIA_TYPE_AUDIO || mediaType == MEDIA_TYPE_VIDEO) {
            readTags(file, values);
            // Every audio file is music here and none a ringtone, alarm, notification or podcast,
            // where the phone's scanner sets these flags from the file's folder.
            values.put("is_music", mediaType == MEDIA_TYPE_AUDIO ? 1 : 0);
        }
        if (!values.containsKey("title") || values.getAsString("title") == null) {
            values.put("title", baseName(values.getAsString("_display_name")));
        }
        assignIds(values);
        return db.insert("files", null, known(values));
    }

    private static String baseName(String name) {
        final int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Title, artist, album and the other tags the caller did not give, and the duration in ms.
     */
    private static void readTags(File file, ContentValues values) {
        String title = null;
        String artist = null;
        String album = null;
        String albumArtist = null;
        if (file.isFile() && file.length() > 0) {
            try {
                final AudioFile audioFile = AudioFileIO.read(file);
                if (audioFile.getAudioHeader() != null && !values.containsKey("duration")) {
                    values.put("duration", Math.round(audioFile.getAudioHeader().getPreciseTrackLength() * 1000d));
                }
                final Tag tag = audioFile.getTag();
                if (tag != null) {
                    title = emptyToNull(tag.getFirst(FieldKey.TITLE));
                    artist = emptyToNull(tag.getFirst(FieldKey.ARTIST));
                    album = emptyToNull(tag.getFirst(FieldKey.ALBUM));
                    albumArtist = emptyToNull(tag.getFirst(FieldKey.ALBUM_ARTIST));
                    putIfAbsent(values, "composer", emptyToNull(tag.getFirst(FieldKey.COMPOSER)));
                    putIfAbsent(values, "genre", emptyToNull(tag.getFirst(FieldKey.GENRE)));
                    putIfAbsent(values, "year", leadingNumber(tag.getFirst(FieldKey.YEAR)));
                    putIfAbsent(values, "track", leadingNumber(tag.getFirst(FieldKey.TRACK)));
                }
            } catch (Exception | LinkageError ignored) {
                // Not a format jaudiotagger reads: the row keeps the names below.
            }
        }
        final File parent = file.getParentFile();
        putIfAbsent(values, "title", title);
        putIfAbsent(values, "artist", artist != null ? artist : MediaStore.UNKNOWN_STRING);
        putIfAbsent(values, "album", album != null ? album : parent != null ? parent.getName() : MediaStore.UNKNOWN_STRING);
        putIfAbsent(values, "album_artist", albumArtist);
    }

    private static String emptyToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static String leadingNumber(String value) {
        if (value == null) {
            return null;
        }
        final StringBuilder digits = new StringBuilder();
        for (char c : value.trim().toCharArray()) {
            if (!Character.isDigit(c)) {
                break;
            }
            digits.append(c);
        }
        return digits.length() == 0 ? null : digits.toString();
    }

    private static void putIfAbsent(ContentValues values, String key, String value) {
        if (value != null && (!values.containsKey(key) || values.get(key) == null)) {
            values.put(key, value);
        }
    }

    /**
     * One album id per album name and one artist id per artist name, as the phone's provider
     * groups them.
     */
    private static void assignIds(ContentValues values) {
        if (values.containsKey("album")) {
            values.put("album_id", idFor("album", values.getAsString("album")));
        }
        if (values.containsKey("artist")) {
            values.put("artist_id", idFor("artist", values.getAsString("artist")));
        }
    }

    private static long idFor(String column, String name) {
        if (name == null) {
            return 0;
        }
        try (Cursor c = db.rawQuery("SELECT " + column + "_id FROM files WHERE " + column + "=? LIMIT 1", new String[]{name})) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        try (Cursor c = db.rawQuery("SELECT ifnull(MAX(" + column + "_id), 0) + 1 FROM files", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    private static ContentValues known(ContentValues values) {
        final ContentValues result = new ContentValues();
        for (String key : values.keySet()) {
            if (columns.contains(key)) {
                final Object value = values.get(key);
                if (value == null) {
                    result.putNull(key);
                } else if (value instanceof Boolean) {
                    result.put(key, (Boolean) value ? 1 : 0);
                } else {
                    result.put(key, value.toString());
                }
            }
        }
        return result;
    }

    /**
     * Any caller may change or delete any row, where the phone's provider lets an app change other
     * apps' files only after the user agrees.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final String[] collection = collectionOf(uri);
        int count = 0;
        synchronized (MediaStoreStandIn.class) {
            database();
            for (long id : matchingIds(collection, selection, selectionArgs)) {
                final ContentValues change = new ContentValues(values);
                final String newName = change.getAsString("_display_name");
                // Only a new _display_name moves the file; a new relative_path changes the row
                // alone, where the phone's provider moves the file too.
                if (newName != null && !change.containsKey("_data")) {
                    final String oldPath = pathOf(id);
                    if (oldPath != null) {
                        final File oldFile = new File(oldPath);
                        final File newFile = new File(oldFile.getParentFile(), newName);
                        if (!newFile.equals(oldFile) && oldFile.exists() && !oldFile.renameTo(newFile)) {
                            continue;
                        }
                        change.put("_data", newFile.getAbsolutePath());
                    }
                }
                final Integer pending = change.getAsInteger("is_pending");
                if (pending != null && pending == 0) {
                    rescanRow(id, change);
                }
                assignIds(change);
                final ContentValues row = known(change);
                if (row.size() > 0) {
                    count += db.update("files", row, "_id=" + id, null);
                }
            }
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final String[] collection = collectionOf(uri);
        int count = 0;
        synchronized (MediaStoreStandIn.class) {
            database();
            for (long id : matchingIds(collection, selection, selectionArgs)) {
                final String path = pathOf(id);
                if (path != null) {
                    new File(path).delete();
                }
                count += db.delete("files", "_id=" + id, null);
            }
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    private static List<Long> matchingIds(String[] collection, String selection, String[] selectionArgs) {
        final List<Long> ids = new ArrayList<>();
        final String table = "files".equals(collection[0]) ? "files" : collection[0];
        final SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(table);
        try (Cursor c = builder.query(db, new String[]{"_id"}, withId(selection, collection[1]), selectionArgs, null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    /**
     * A row leaving the pending state or asked for by a scan request is read again from its file,
     * as the phone's provider scans a file once its writer publishes it; values the caller gives
     * win.
     */
    private static void rescanRow(long id, ContentValues change) {
        final String path = change.containsKey("_data") ? change.getAsString("_data") : pathOf(id);
        if (path == null) {
            return;
        }
        final File file = new File(path);
        final ContentValues scanned = new ContentValues();
        scanned.put("_size", file.length());
        scanned.put("date_modified", file.lastModified() / 1000L);
        try (Cursor c = db.rawQuery("SELECT media_type FROM files WHERE _id=" + id, null)) {
            final int mediaType = c.moveToFirst() ? c.getInt(0) : MEDIA_TYPE_NONE;
            if (mediaType == MEDIA_TYPE_AUDIO || mediaType == MEDIA_TYPE_VIDEO) {
                readTags(file, scanned);
                putIfAbsent(scanned, "title", baseName(file.getName()));
            }
        }
        for (String key : scanned.keySet()) {
            if (!change.containsKey(key)) {
                change.put(key, scanned.getAsString(key));
            }
        }
    }

    private static String pathOf(long id) {
        try (Cursor c = db.rawQuery("SELECT _data FROM files WHERE _id=" + id, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void notifyChanged() {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        for (String volume : new String[]{MediaStore.VOLUME_EXTERNAL, MediaStore.VOLUME_EXTERNAL_PRIMARY}) {
            context.getContentResolver().notifyChange(MediaStore.Audio.Media.getContentUri(volume), null);
            context.getContentResolver().notifyChange(MediaStore.Video.Media.getContentUri(volume), null);
            context.getContentResolver().notifyChange(MediaStore.Images.Media.getContentUri(volume), null);
            context.getContentResolver().notifyChange(MediaStore.Files.getContentUri(volume), null);
            context.getContentResolver().notifyChange(MediaStore.Audio.Albums.getContentUri(volume), null);
            context.getContentResolver().notifyChange(MediaStore.Audio.Artists.getContentUri(volume), null);
        }
    }

    /**
     * Rows open as their files; an album's art opens as the cover embedded in one of its songs.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final String[] collection = collectionOf(uri);
        String path;
        synchronized (MediaStoreStandIn.class) {
            database();
            if ("albumart".equals(collection[0])) {
                path = albumArt(Long.parseLong(collection[1]));
            } else {
                path = "-1".equals(collection[1]) ? null : pathOf(Long.parseLong(collection[1]));
            }
        }
        if (path == null) {
            throw new FileNotFoundException(uri.toString());
        }
        final File file = new File(path);
        if (mode.contains("w") && file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    private String albumArt(long albumId) {
        try (Cursor c = db.rawQuery("SELECT _data FROM audio WHERE album_id=" + albumId, null)) {
            while (c.moveToNext()) {
                try {
                    final Tag tag = AudioFileIO.read(new File(c.getString(0))).getTag();
                    final Artwork artwork = tag != null ? tag.getFirstArtwork() : null;
                    if (artwork != null && artwork.getBinaryData() != null) {
                        final File out = new File(getContext().getCacheDir(), "albumart_" + albumId);
                        try (FileOutputStream stream = new FileOutputStream(out)) {
                            stream.write(artwork.getBinaryData());
                        }
                        return out.getAbsolutePath();
                    }
                } catch (Exception | LinkageError ignored) {
                    // No readable cover in this song; try the next.
                }
            }
        }
        return null;
    }

    /**
     * A scan request (MediaStore.scanFile, arg the file's canonical path): the file's row, read
     * again; null when the file is not on the provider's storage.
     */
    private Uri scanFile(String path) {
        long id = -1;
        synchronized (MediaStoreStandIn.class) {
            database();
            try (Cursor c = db.rawQuery("SELECT _id, _data FROM files", null)) {
                while (id < 0 && c.moveToNext()) {
                    if (new File(c.getString(1)).getCanonicalPath().equals(path)) {
                        id = c.getLong(0);
                    }
                }
            } catch (IOException e) {
                return null;
            }
            if (id < 0) {
                return null;
            }
            final ContentValues change = new ContentValues();
            rescanRow(id, change);
            assignIds(change);
            db.update("files", known(change), "_id=" + id, null);
        }
        notifyChanged();
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), id);
    }

    /**
     * A scan request answers with the file's row (EXTRA_STREAM). The requests of
     * MediaStore.createWriteRequest, createDeleteRequest, createTrashRequest and
     * createFavoriteRequest answer with the pending intent of the confirmation screen.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("scan_file".equals(method)) {
            final Bundle result = new Bundle();
            result.putParcelable(Intent.EXTRA_STREAM, scanFile(arg));
            return result;
        }
        if (method == null || !method.startsWith("create_") || !method.endsWith("_request")) {
            return null;
        }
        final ArrayList<Uri> uris = new ArrayList<>();
        final ClipData clipData = extras != null ? extras.getParcelable("clip_data") : null;
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        }
        final Intent request = new Intent(ACTION_REQUEST)
                .putExtra("method", method)
                .putParcelableArrayListExtra("uris", uris);
        if (extras != null && extras.getParcelable("content_values") != null) {
            request.putExtra("content_values", (ContentValues) extras.getParcelable("content_values"));
        }
        final Bundle result = new Bundle();
        result.putParcelable("result", PendingIntent.getActivity(getContext(), uris.hashCode(), request,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /**
     * Carries out a request the user confirmed: a delete request deletes the files and rows, a
     * trash or favourite request stores its values; a write request needs nothing more.
     */
    public static void perform(Context context, Intent request) {
        final String method = request.getStringExtra("method");
        final ArrayList<Uri> uris = request.getParcelableArrayListExtra("uris");
        if (method == null || uris == null) {
            return;
        }
        final ContentValues values = request.getParcelableExtra("content_values");
        for (Uri uri : uris) {
            if ("create_delete_request".equals(method)) {
                context.getContentResolver().delete(uri, null, null);
            } else if (values != null && !"create_write_request".equals(method)) {
                context.getContentResolver().update(uri, values, null, null);
            }
        }
    }
}
