/*
 * Audio variant of the media record that adds genre and composer, which are appended to the Parcel
 * after the inherited fields and are included in copy().
 */
package com.calvoto.audiomediaconverter.outfolder.model;

import android.os.Parcel;

@SuppressWarnings("unused")
public class BaseOutAudio extends BaseMediaFile
{
    public String genre;
    public String composer;

    public BaseOutAudio()
    {
    }

    /**
     * Reads only the inherited fields; CREATOR reads genre and composer afterwards, so code that
     * calls this constructor directly must read those two strings itself to stay aligned with the
     * Parcel.
     */
    public BaseOutAudio(Parcel in)
    {
        super(in);
    }

    public static final Creator<BaseOutAudio> CREATOR = new Creator<BaseOutAudio>()
    {
        @Override
        public BaseOutAudio createFromParcel(Parcel in)
        {
            BaseOutAudio out = new BaseOutAudio(in);
            out.genre = in.readString();
            out.composer = in.readString();
            return out;
        }

        @Override
        public BaseOutAudio[] newArray(int size)
        {
            return new BaseOutAudio[size];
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
        // Base fields go first, then genre and composer, which is the order CREATOR reads them
        // back.
        super.writeToParcel(dest, flags);
        dest.writeString(genre);
        dest.writeString(composer);
    }

    /**
     * Overrides with a narrower return type, so callers get a BaseOutAudio with the two extra
     * fields set.
     */
    @Override
    public BaseOutAudio copy()
    {
        BaseOutAudio copy = new BaseOutAudio();
        copy.path = path;
        copy.dateAdded = dateAdded;
        copy.durationMillis = durationMillis;
        copy.title = title;
        copy.album = album;
        copy.filePath = filePath;
        copy.artist = artist;
        copy.sizeBytes = sizeBytes;
        copy.composer = composer;
        copy.genre = genre;
        return copy;
    }
}
