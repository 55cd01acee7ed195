/*
 * Holds metadata for one output file (path, name, size, duration, modification time and MIME type)
 * and moves it across Android Parcels or into a fresh object. The Parcel constructor reads the
 * fields in exactly the order writeToParcel writes them. Subclasses append their own fields after
 * these and reuse copyAs to build a typed copy.
 */
package com.calvoto.audiomediaconverter.outfolder.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OutFile implements Parcelable
{
    public String path;
    public long lastModified;
    public String name;
    public long size;
    public long duration;
    public String mimeType;

    public OutFile()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Must match the Parcel constructor's order of string, long, string, long, long, string; a
        // mismatch shifts every later read.
        dest.writeString(this.path);
        dest.writeLong(this.lastModified);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeLong(this.duration);
        dest.writeString(this.mimeType);
    }

    @SuppressWarnings("unchecked")
    protected OutFile copyAs(Class newinstanceOfThis)
    {
        OutFile outFile;
        try
        {
            outFile = (OutFile) newinstanceOfThis.newInstance();
        }
        catch (IllegalAccessException e)
        {
            throw new RuntimeException(e);
        }
        catch (InstantiationException e)
        {
            throw new RuntimeException(e);
        }
        outFile.duration = this.duration;
        outFile.lastModified = this.lastModified;
        outFile.path = this.path;
        outFile.mimeType = this.mimeType;
        outFile.name = this.name;
        outFile.size = this.size;
        return outFile;
    }

    public OutFile copy()
    {
        return null;
    }

    protected OutFile(Parcel in)
    {
        this.path = in.readString();
        this.lastModified = in.readLong();
        this.name = in.readString();
        this.size = in.readLong();
        this.duration = in.readLong();
        this.mimeType = in.readString();
    }

    public static final Creator<OutFile> CREATOR = new Creator<OutFile>()
    {
        @Override
        public OutFile createFromParcel(Parcel source)
        {
            return new OutFile(source);
        }

        @Override
        public OutFile[] newArray(int size)
        {
            return new OutFile[size];
        }
    };
}
