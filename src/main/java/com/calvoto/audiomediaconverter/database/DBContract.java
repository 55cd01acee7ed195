package com.calvoto.audiomediaconverter.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The app's records, served by DBProvider: the outputs it made and the source files it
 * processed.
 */
public abstract class DBContract {
    public static final String AUTHORITY = "com.calvoto.audiomediaconverter.provider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * One row per output file.
     */
    public static abstract class MediaColumn implements BaseColumns {
        public static final String TABLE_NAME = "media";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, TABLE_NAME);

        public static final String PATH = "path";
        /**
         * The operation that made it: 1 convert, 2 cut, 3 join.
         */
        public static final String TYPE = "type";
        public static final String DURATION = "duration";
        public static final String DATE = "date";
    }

    /**
     * One row per source file, the latest use replacing earlier ones. The column order is the
     * order RecentFile reads a full row in.
     */
    public static abstract class RecentFilesColumn implements BaseColumns {
        public static final String TABLE_NAME = "recent_files";
        public static final Uri CONTENT_URI = Uri.withAppendedPath(BASE_CONTENT_URI, TABLE_NAME);

        public static final String URI = "uri";
        public static final String PATH = "path";
        public static final String TITLE = "title";
        public static final String ARTIST = "artist";
        public static final String DISPLAY_NAME = "display_name";
        public static final String ALBUM = "album";
        public static final String SIZE = "size";
        public static final String DURATION = "duration";
        /**
         * What was done with it: convert_audio, extract_audio, cut_audio, extract_and_cut or
         * edit_tags.
         */
        public static final String TYPE = "type";
        public static final String DATE_ADDED = "date_added";
        public static final String DATE_MODIFIED = "date_modified";
    }
}
