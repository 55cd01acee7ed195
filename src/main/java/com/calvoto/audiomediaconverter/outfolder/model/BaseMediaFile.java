/*
 * Plain holder for one media file's paths, title, artist, album, size, date added and duration,
 * which can be passed between Android components as a Parcel or duplicated with copy(). The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, and subclasses
 * append their own fields after this base block.
 */
package com.calvoto.audiomediaconverter.outfolder.model;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class BaseMediaFile implements Parcelable
{
    public String filePath;
    /**
     * The full path of the file; filePath holds the name it is listed and sorted by.
     */
    public String path;
    public String artist, album;
    public String title;
    public long sizeBytes, dateAdded, durationMillis;

    public BaseMediaFile()
    {
    }

    /**
     * Reads path, title, durationMillis, filePath, sizeBytes, dateAdded, album, artist, mirroring
     * writeToParcel; moving one read shifts every later value into the wrong field.
     */
    public BaseMediaFile(Parcel in)
    {
        path = in.readString();
        title = in.readString();
        durationMillis = in.readLong();
        filePath = in.readString();
        sizeBytes = in.readLong();
        dateAdded = in.readLong();
        album = in.readString();
        artist = in.readString();
    }

    public static final Creator<BaseMediaFile> CREATOR = new Creator<BaseMediaFile>()
    {
        @Override
        public BaseMediaFile createFromParcel(Parcel in)
        {
            return new BaseMediaFile(in);
        }

        @Override
        public BaseMediaFile[] newArray(int size)
        {
            return new BaseMediaFile[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeLong(durationMillis);
        dest.writeString(filePath);
        dest.writeLong(sizeBytes);
        dest.writeLong(dateAdded);
        dest.writeString(album);
        dest.writeString(artist);
    }

    /**
     * Copies all eight fields into a new instance; the strings are shared rather than duplicated.
     */
    public BaseMediaFile copy()
    {
        BaseMediaFile copy = new BaseMediaFile();
        copy.path = path;
        copy.title = title;
        copy.artist = artist;
        copy.filePath = filePath;
        copy.durationMillis = durationMillis;
        copy.sizeBytes = sizeBytes;
        copy.dateAdded = dateAdded;
        copy.album = album;
        return copy;
    }
}
