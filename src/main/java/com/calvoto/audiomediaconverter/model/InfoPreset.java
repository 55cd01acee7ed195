/*
 * Names a saved set of output settings and stamps it with a time value, so it can travel through
 * an Android Parcel. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them: name, timestamp, then the nested OutputInfoHolder.
 */
package com.calvoto.audiomediaconverter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InfoPreset implements Parcelable {

    public final String presetName;

    public final long timestamp;
    public final OutputInfoHolder output;

    public InfoPreset(String presetName, OutputInfoHolder output, long timestamp) {
        this.presetName = presetName;
        this.output = output;
        this.timestamp = timestamp;
    }

    public InfoPreset(Parcel in) {
        this.presetName = in.readString();
        this.timestamp = in.readLong();
        // OutputInfoHolder's class loader lets the Parcel find that class's CREATOR. Changing this
        // read order without changing writeToParcel would misread every field.
        this.output = in.readParcelable(OutputInfoHolder.class.getClassLoader());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.presetName);
        dest.writeLong(this.timestamp);
        dest.writeParcelable(this.output, flags);

    }

    public static final Creator<InfoPreset> CREATOR = new Creator<InfoPreset>() {
        @Override
        public InfoPreset createFromParcel(Parcel in) {
            return new InfoPreset(in);
        }

        @Override
        public InfoPreset[] newArray(int size) {
            return new InfoPreset[size];
        }
    };

}
