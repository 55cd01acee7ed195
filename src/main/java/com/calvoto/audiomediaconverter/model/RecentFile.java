/*
 * Holds one row of recent-activity history, a media file plus what was done with it, read from a
 * twelve-column cursor and passed between components as a Parcelable. The BaseMediaFile part is
 * written and read first by the super calls. This class's own fields then follow in a fixed order
 * that CREATOR must mirror. copy gives a separate instance holding the same field values.
 */
package com.calvoto.audiomediaconverter.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.calvoto.audiomediaconverter.outfolder.model.BaseMediaFile;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

public class RecentFile extends BaseMediaFile
{
    public static final Parcelable.Creator<RecentFile> CREATOR = new Parcelable.Creator<RecentFile>()
    {
        @Override
        public RecentFile createFromParcel(Parcel source)
        {
            // The super constructor reads the base fields first; the reads below must follow the
            // exact order writeToParcel uses, or every later field shifts.
            RecentFile file = new RecentFile(source);
            file.path = source.readString();
            file.mediaId = source.readLong();
            file.uri = source.readParcelable(Uri.class.getClassLoader());
            file.artist2 = source.readString();
            file.album2 = source.readString();
            file.mimeType = source.readString();
            file.dateAdded2 = source.readLong();
            file.dateModified = source.readLong();
            return file;
        }

        @Override
        public RecentFile[] newArray(int size)
        {
            return new RecentFile[size];
        }
    };

    public long mediaId;
    public Uri uri;
    public String artist2;
    public String album2;
    public String mimeType;
    public long dateAdded2;
    public long dateModified;

    /**
     * Expects columns at fixed positions: 0 id, 1 uri string, 2 path, 3 and 4 artist values, 5
     * filePath, 6 album2, 7 size, 8 duration, 9 type, 10 and 11 the two date values.
     */
    public RecentFile(Cursor c)
    {
        mediaId = c.getLong(0);
        uri = Uri.parse(c.getString(1));
        path = c.getString(2);
        durationMillis = c.getLong(8);
        artist = c.getString(3);
        artist2 = c.getString(4);
        filePath = c.getString(5);
        album2 = c.getString(6);
        sizeBytes = c.getLong(7);
        // dateAdded comes from the file on disk, not from the cursor; File.lastModified gives 0
        // when the file is gone.
        dateAdded = new File(path).lastModified();
        // replaceFirst treats "." as a regular expression matching any character, so the first
        // character of the extension string is dropped; an extension returned as ".mp3" becomes
        // "mp3".
        album = FileUtils.getExtension(path).replaceFirst(".", "");
        mimeType = c.getString(9);
        dateAdded2 = c.getLong(10);
        dateModified = c.getLong(11);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        super.writeToParcel(dest, flags);
        dest.writeString(path);
        dest.writeLong(mediaId);
        dest.writeParcelable(uri, flags);
        dest.writeString(artist2);
        dest.writeString(album2);
        dest.writeString(mimeType);
        dest.writeLong(dateAdded2);
        dest.writeLong(dateModified);
    }

    @Override
    public final BaseMediaFile copy()
    {
        // Uses the empty constructor, so no Parcel or Cursor is needed; any field added to the
        // class must also be copied here.
        RecentFile rf = new RecentFile();
        rf.mediaId = mediaId;
        rf.path = path;
        rf.uri = uri;
        rf.artist = artist;
        rf.artist2 = artist2;
        rf.filePath = filePath;
        rf.album2 = album2;
        rf.durationMillis = durationMillis;
        rf.sizeBytes = sizeBytes;
        rf.dateAdded = dateAdded;
        rf.album = album;
        rf.mimeType = mimeType;
        rf.dateAdded2 = dateAdded2;
        rf.dateModified = dateModified;
        return rf;
    }

    public RecentFile()
    {
    }

    public final long getId()
    {
        return mediaId;
    }

    public final String getPath()
    {
        return path;
    }

    /**
     * What was done with the file: convert_audio, extract_audio, cut_audio, extract_and_cut or
     * edit_tags (the type column, read into mimeType).
     */
    public final String getAction()
    {
        return mimeType;
    }

    /**
     * False for a video source, from which audio was extracted.
     */
    public final boolean isAudio()
    {
        return !"extract_audio".equals(mimeType) && !"extract_and_cut".equals(mimeType);
    }

    public RecentFile(Parcel source)
    {
        super(source);
    }
}
