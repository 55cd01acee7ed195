/*
 * Maps content uris onto the two DBHelper tables and runs query, insert, update and delete on
 * them. A .../table/id uri is narrowed by selection() and selectionArgs(), which put the row id
 * first, ahead of the caller's own condition and arguments. Each query cursor watches its table
 * uri, and each change that touches a row notifies that same uri, so open lists reload. The helper
 * is created in onCreate, which the framework calls before any other method here.
 */
package com.calvoto.audiomediaconverter.database;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calvoto.audiomediaconverter.database.DBContract.MediaColumn;
import com.calvoto.audiomediaconverter.database.DBContract.RecentFilesColumn;

/**
 * Serves the tables of DBContract: content://AUTHORITY/table for all rows, .../table/id for one.
 * Every change notifies the table's uri.
 */
public class DBProvider extends ContentProvider {
    /**
     * Match codes: MEDIA and RECENT address a whole table, MEDIA_ID and RECENT_ID a single row;
     * table(), tableUri() and selection() branch on them.
     */
    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int RECENT = 3;
    private static final int RECENT_ID = 4;

    /**
     * "#" matches only a numeric segment. Any other uri gives NO_MATCH, which table() turns into
     * null.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(DBContract.AUTHORITY, MediaColumn.TABLE_NAME, MEDIA);
        MATCHER.addURI(DBContract.AUTHORITY, MediaColumn.TABLE_NAME + "/#", MEDIA_ID);
        MATCHER.addURI(DBContract.AUTHORITY, RecentFilesColumn.TABLE_NAME, RECENT);
        MATCHER.addURI(DBContract.AUTHORITY, RecentFilesColumn.TABLE_NAME + "/#", RECENT_ID);
    }

    private DBHelper helper;

    @Override
    public boolean onCreate() {
        helper = new DBHelper(getContext());
        return true;
    }

    /**
     * Returns null for an unmatched uri; query, delete and update throw on that, while getType
     * returns null.
     */
    private static String table(int match) {
        switch (match) {
            case MEDIA:
            case MEDIA_ID:
                return MediaColumn.TABLE_NAME;
            case RECENT:
            case RECENT_ID:
                return RecentFilesColumn.TABLE_NAME;
            default:
                return null;
        }
    }

    /**
     * Any code other than the media ones falls to recent_files, so this is called only after the
     * match has been checked.
     */
    private static Uri tableUri(int match) {
        return match == MEDIA || match == MEDIA_ID ? MediaColumn.CONTENT_URI : RecentFilesColumn.CONTENT_URI;
    }

    /**
     * For a .../table/id uri, narrows the selection to that row.
     */
    private static String selection(int match, String selection) {
        // Example: uri media/7 with selection "type = ?" becomes "_id = ? AND (type = ?)". The
        // parentheses keep an OR in the caller's selection from bypassing the id test.
        if (match != MEDIA_ID && match != RECENT_ID) return selection;
        return TextUtils.isEmpty(selection) ? "_id = ?" : "_id = ? AND (" + selection + ")";
    }

    /**
     * The selection arguments, with the row id first for a .../table/id uri.
     */
    private static String[] selectionArgs(Uri uri, int match, String[] selectionArgs) {
        if (match != MEDIA_ID && match != RECENT_ID) return selectionArgs;
        // Example: media/7 with args ["2"] gives ["7", "2"], matching the placeholder order built
        // by selection().
        final int count = selectionArgs == null ? 0 : selectionArgs.length;
        final String[] args = new String[count + 1];
        // parseId reads the last path segment, which the "#" pattern has already required to be
        // numeric.
        args[0] = String.valueOf(ContentUris.parseId(uri));
        if (count > 0) System.arraycopy(selectionArgs, 0, args, 1, count);
        return args;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        final int match = MATCHER.match(uri);
        final String table = table(match);
        if (table == null) throw new IllegalArgumentException("Unknown uri " + uri);
        // There is no grouping or having clause; sortOrder passes through unchanged.
        final Cursor cursor = helper.getReadableDatabase().query(table, projection,
                selection(match, selection), selectionArgs(uri, match, selectionArgs), null, null, sortOrder);
        // Registers the table uri, not the row uri, so even a single-row cursor hears every
        // notifyChange made on its table.
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(match));
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        final int match = MATCHER.match(uri);
        final String table = table(match);
        if (table == null) return null;
        // Example: media/5 gives
        // "vnd.android.cursor.item/vnd.com.calvoto.audiomediaconverter.provider.media"; the bare
        // table uri gives the cursor.dir form.
        final String kind = match == MEDIA_ID || match == RECENT_ID ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/";
        return kind + "vnd." + DBContract.AUTHORITY + "." + table;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        final int match = MATCHER.match(uri);
        // Inserts are taken only on whole-table uris; a row uri is rejected.
        if (match != MEDIA && match != RECENT) throw new IllegalArgumentException("Cannot insert into " + uri);
        // An existing path is replaced, not refused, because of the table's REPLACE rule, so the
        // uri returned here carries the new row's id.
        final long id = helper.getWritableDatabase().insert(table(match), null, values);
        // SQLiteDatabase.insert returns -1 on failure; nothing is notified and the caller gets
        // null.
        if (id < 0) return null;
        getContext().getContentResolver().notifyChange(tableUri(match), null);
        return ContentUris.withAppendedId(tableUri(match), id);
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        final int match = MATCHER.match(uri);
        final String table = table(match);
        if (table == null) throw new IllegalArgumentException("Unknown uri " + uri);
        final int count = helper.getWritableDatabase().delete(table, selection(match, selection), selectionArgs(uri, match, selectionArgs));
        if (count > 0) getContext().getContentResolver().notifyChange(tableUri(match), null);
        return count;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        final int match = MATCHER.match(uri);
        final String table = table(match);
        if (table == null) throw new IllegalArgumentException("Unknown uri " + uri);
        // With CONFLICT_REPLACE, an update that sets a path already held by another row deletes
        // that other row instead of failing.
        final int count = helper.getWritableDatabase().updateWithOnConflict(table, values,
                selection(match, selection), selectionArgs(uri, match, selectionArgs), SQLiteDatabase.CONFLICT_REPLACE);
        if (count > 0) getContext().getContentResolver().notifyChange(tableUri(match), null);
        return count;
    }
}
