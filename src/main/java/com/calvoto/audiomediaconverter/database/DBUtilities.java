/*
 * Builds recent-files rows and changes or removes records through the ContentResolver, so
 * DBProvider sends its change notifications. The file path is the key shared by both tables:
 * updatePath and deleteRecordByPath act on the media and recent_files tables in turn and return
 * the sum of both counts. The id-based methods touch recent_files only.
 */
package com.calvoto.audiomediaconverter.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.database.DBContract.MediaColumn;
import com.calvoto.audiomediaconverter.database.DBContract.RecentFilesColumn;

import java.io.File;

/**
 * Changes to the app's records, made through DBProvider so that open lists are notified.
 */
public class DBUtilities {
    /**
     * This is read from MyApp.instance when the object is constructed, so a DBUtilities can be
     * created only once that instance is set.
     */
    private final ContentResolver resolver = MyApp.instance.getContentResolver();

    /**
     * A recent-files row for a source file; type says what was done with it.
     */
    public static ContentValues buildRecentFileValues(Uri uri, String path, long size, String title, String displayName,
                                                      long duration, String type, long dateAdded, long dateModified) {
        final ContentValues values = new ContentValues();
        // A null uri is stored as an empty string rather than as null. Artist and album are never
        // put here, so an insert of these values leaves those columns null.
        values.put(RecentFilesColumn.URI, uri == null ? "" : uri.toString());
        values.put(RecentFilesColumn.PATH, path);
        values.put(RecentFilesColumn.SIZE, size);
        values.put(RecentFilesColumn.TITLE, title);
        values.put(RecentFilesColumn.DISPLAY_NAME, displayName);
        values.put(RecentFilesColumn.DURATION, duration);
        values.put(RecentFilesColumn.TYPE, type);
        values.put(RecentFilesColumn.DATE_ADDED, dateAdded);
        values.put(RecentFilesColumn.DATE_MODIFIED, dateModified);
        return values;
    }

    /**
     * Points the records of a renamed or moved file at its new path.
     */
    public int updatePath(String oldPath, String newPath) {
        final ContentValues media = new ContentValues();
        media.put(MediaColumn.PATH, newPath);
        // Runs through the provider's CONFLICT_REPLACE update, so if newPath already had a media
        // row, that row is removed in favour of the renamed one.
        int count = resolver.update(MediaColumn.CONTENT_URI, media, MediaColumn.PATH + " = ?", new String[]{oldPath});
        final ContentValues recent = new ContentValues();
        recent.put(RecentFilesColumn.PATH, newPath);
        // The display name follows the new file name, e.g. "/music/a.mp3" gives "a.mp3".
        // DATE_MODIFIED is set to the current time in milliseconds.
        recent.put(RecentFilesColumn.DISPLAY_NAME, new File(newPath).getName());
        recent.put(RecentFilesColumn.DATE_MODIFIED, System.currentTimeMillis());
        // Example: a file with one output record and one recent record returns 1 + 1 = 2.
        count += resolver.update(RecentFilesColumn.CONTENT_URI, recent, RecentFilesColumn.PATH + " = ?", new String[]{oldPath});
        return count;
    }

    /**
     * Drops every record of a deleted file.
     */
    public int deleteRecordByPath(String path) {
        final String[] args = {path};
        // Both deletes always run; the result is their summed row counts.
        return resolver.delete(MediaColumn.CONTENT_URI, MediaColumn.PATH + " = ?", args)
                + resolver.delete(RecentFilesColumn.CONTENT_URI, RecentFilesColumn.PATH + " = ?", args);
    }

    public int deleteRecent(long id) {
        return resolver.delete(RecentFilesColumn.CONTENT_URI, RecentFilesColumn._ID + " = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes the recent-files rows with these ids; returns how many were removed.
     */
    public int deleteRecents(long[] ids) {
        // Null or empty input returns 0 without calling the provider, which also avoids building
        // an "_id IN ()" clause.
        if (ids == null || ids.length == 0) return 0;
        // Example: ids {4, 9} give "_id IN (?, ?)" with args ["4", "9"].
        final StringBuilder selection = new StringBuilder(RecentFilesColumn._ID).append(" IN (");
        final String[] args = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            selection.append(i == 0 ? "?" : ", ?");
            args[i] = String.valueOf(ids[i]);
        }
        selection.append(')');
        return resolver.delete(RecentFilesColumn.CONTENT_URI, selection.toString(), args);
    }

    public int clearRecents() {
        // A null selection deletes every recent-files row; the provider notifies only if at least
        // one was removed.
        return resolver.delete(RecentFilesColumn.CONTENT_URI, null, null);
    }
}
