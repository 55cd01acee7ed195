/*
 * Creates the SQLite file that DBProvider reads and writes, with a media table for outputs and a
 * recent_files table for sources, both built on first open at version 1. SQLiteOpenHelper calls
 * onCreate only when the file does not exist yet. onUpgrade has no steps, so raising
 * DATABASE_VERSION leaves existing tables as they are.
 */
package com.calvoto.audiomediaconverter.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calvoto.audiomediaconverter.database.DBContract.MediaColumn;
import com.calvoto.audiomediaconverter.database.DBContract.RecentFilesColumn;

public class DBHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "app_records.db";
    public static final int DATABASE_VERSION = 1;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Path is UNIQUE ON CONFLICT REPLACE, so inserting a path already stored deletes the old
        // row and adds a new one with a new _id. Each path therefore holds at most one media row.
        db.execSQL("CREATE TABLE " + MediaColumn.TABLE_NAME + " ("
                + MediaColumn._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + MediaColumn.PATH + " TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + MediaColumn.TYPE + " INTEGER, "
                + MediaColumn.DURATION + " INTEGER, "
                + MediaColumn.DATE + " INTEGER)");
        // The same REPLACE rule on path is what lets the latest use of a source replace earlier
        // ones. The uri column carries no such constraint.
        db.execSQL("CREATE TABLE " + RecentFilesColumn.TABLE_NAME + " ("
                + RecentFilesColumn._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + RecentFilesColumn.URI + " TEXT, "
                + RecentFilesColumn.PATH + " TEXT NOT NULL UNIQUE ON CONFLICT REPLACE, "
                + RecentFilesColumn.TITLE + " TEXT, "
                + RecentFilesColumn.ARTIST + " TEXT, "
                + RecentFilesColumn.DISPLAY_NAME + " TEXT, "
                + RecentFilesColumn.ALBUM + " TEXT, "
                + RecentFilesColumn.SIZE + " INTEGER, "
                + RecentFilesColumn.DURATION + " INTEGER, "
                + RecentFilesColumn.TYPE + " TEXT, "
                + RecentFilesColumn.DATE_ADDED + " INTEGER, "
                + RecentFilesColumn.DATE_MODIFIED + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
