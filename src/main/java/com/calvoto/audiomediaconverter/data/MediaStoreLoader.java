/*
 * Builds CursorLoaders over the MediaStore audio table. create combines a search query, a sort
 * mode and an optional extra filter into one selection, argument list and ORDER BY. It always uses
 * the fixed AudioContract URI and projection, which AudioFoldersLoader also reads by column
 * position. Loading starts only when PermissionsRequestActivity.hasPermissions reports true;
 * otherwise no cursor is produced.
 */
package com.calvoto.audiomediaconverter.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.CursorLoader;

import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

import java.util.ArrayList;
import java.util.Arrays;

public class MediaStoreLoader extends CursorLoader {

    public static MediaStoreLoader create(Context context, String query, int sortMode, String selection, String[] selectionArgs) {
        ArrayList<String> args = new ArrayList<>();
        // The term clauses are grouped in parentheses. For the query "rock 50%" the selection
        // becomes "(duration > 0) AND (title||_display_name||artist||album LIKE ? ESCAPE '\' AND
        // ... LIKE ? ESCAPE '\')", with the args "%rock%" and "%50\%%".
        String newSelection = "(" + MediaStore.Audio.Media.DURATION + " > 0)";

        String[] terms = escapeTerms(query);
        int termCount = terms.length;
        for (int i = 0; i < termCount; i++) {
            String term = terms[i];
            newSelection += " AND ";
            if (i == 0) {
                newSelection += "(";
            }
            newSelection += "title||_display_name||artist||album LIKE ? ESCAPE '\\'";
            args.add("%" + term + "%");
            if (i == termCount - 1) {
                newSelection += ")";
            }
        }

        if (!TextUtils.isEmpty(selection)) {
            // The caller's clause comes after the term clauses, so its placeholders line up with
            // the selectionArgs appended after the term arguments.
            newSelection += " AND (" + selection + ")";
        }

        if (selectionArgs != null && selectionArgs.length > 0) {
            args.addAll(Arrays.asList(selectionArgs));
        }

        // Gives null rather than an empty array when the selection has no placeholders.
        String[] newSelectionArgs = args.isEmpty() ? null : args.toArray(new String[0]);
        String sortOrder;
        switch (sortMode) {
            case 1:
                sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " ASC";
                break;
            case 2:
                sortOrder = MediaStore.Audio.Media.TITLE + " DESC";
                break;
            case 3:
                sortOrder = MediaStore.Audio.Media.TITLE + " ASC";
                break;
            case 4:
                sortOrder = MediaStore.Audio.Media.DURATION + " DESC";
                break;
            case 5:
                sortOrder = MediaStore.Audio.Media.DURATION + " ASC";
                break;
            case 6:
                sortOrder = MediaStore.Audio.Media.SIZE + " DESC";
                break;
            case 7:
                sortOrder = MediaStore.Audio.Media.SIZE + " ASC";
                break;
            default:
                // Mode 0 and any unlisted value sort the most recently modified file first.
                sortOrder = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
        }

        Uri contentUri = MediaStoreLoader.AudioContract.contentUri;
        String[] projection = MediaStoreLoader.AudioContract.projection;
        return new MediaStoreLoader(context, contentUri, projection, newSelection, newSelectionArgs, sortOrder);
    }

    public static abstract class AudioContract {
        /**
         * Android 10 and above use the "external" volume URI; older versions use the fixed
         * external content URI.
         */
        public static final Uri contentUri = AndroidVersions.isAndroid10OrHigher ? MediaStore.Audio.Media.getContentUri("external") : MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        /**
         * Column order is relied on by position: AudioFoldersLoader reads index 1 (_data) and
         * sorts by the seventh column (_size).
         */
        public static final String[] projection = new String[]{
                "title",
                "_data",
                "artist",
                "artist_id",
                "album",
                "album_id",
                "_size",
                "date_modified",
                "mime_type",
                "duration",
                "_id",
                "is_ringtone",
                "is_alarm",
                "is_notification",
                "is_music",
                "_display_name"
        };
    }

    public MediaStoreLoader(Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    protected void onForceLoad() {
        // Without permission the load never starts, so no result is delivered.
        if (PermissionsRequestActivity.hasPermissions(this.getContext())) {
            super.onForceLoad();
        }
    }

    @Override
    public Cursor loadInBackground() {
        // Also returns null when the permission check fails at the time the background work runs.
        return PermissionsRequestActivity.hasPermissions(this.getContext()) ? super.loadInBackground() : null;
    }

    // Escapes LIKE wildcards so each search term matches literally.
    public static String[] escapeTerms(String query) {
        // A null, empty or blank query gives no terms, so create adds no LIKE clauses.
        if (!TextUtils.isEmpty(query) && !query.trim().isEmpty()) {
            // Splits on single spaces, so "a  b" yields an empty middle term whose pattern "%%"
            // matches any non-null text.
            String[] terms = query.trim().split(" ");
            String[] escaped = new String[terms.length];
            int i = 0;

            for (int thingLength = terms.length; i < thingLength; ++i) {
                // The backslash is doubled first, so the backslashes added before % and _ are not
                // doubled again: "50%_x" becomes "50\%\_x", which matches those characters
                // literally under ESCAPE '\'.
                escaped[i] = terms[i].replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
            }

            return escaped;
        } else {
            return new String[0];
        }
    }
}
