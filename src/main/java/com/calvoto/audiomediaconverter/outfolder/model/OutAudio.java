/*
 * Extends the output-file record with artist and album text, which are carried through Android
 * Parcel serialization and through copying. Both strings follow the base fields on the Parcel, so
 * writing and reading must keep the same order.
 */
package com.calvoto.audiomediaconverter.outfolder.model;

import android.os.Parcel;

public class OutAudio extends OutFile
{

    public String artist;
    public String album;

    public OutAudio()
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
        // The base fields go first, so the Parcel constructor below must call super before reading
        // artist and album.
        super.writeToParcel(dest, flags);
        dest.writeString(this.artist);
        dest.writeString(this.album);
    }

    @Override
    public OutAudio copy()
    {
        // copyAs builds an instance of the runtime class and fills the base fields, so only the
        // two audio fields are set here.
        OutAudio outAudio = (OutAudio) super.copyAs(getClass());
        outAudio.album = this.album;
        outAudio.artist = this.artist;
        return outAudio;
    }

    protected OutAudio(Parcel in)
    {
        super(in);
        this.artist = in.readString();
        this.album = in.readString();
    }

    public static final Creator<OutAudio> CREATOR = new Creator<OutAudio>()
    {
        @Override
        public OutAudio createFromParcel(Parcel source)
        {
            return new OutAudio(source);
        }

        @Override
        public OutAudio[] newArray(int size)
        {
            return new OutAudio[size];
        }
    };


}
