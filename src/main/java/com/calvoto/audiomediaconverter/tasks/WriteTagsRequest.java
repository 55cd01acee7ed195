/*
 * Bundles the input of a tag-writing job (its files, tags, cover path and overwrite flag) with
 * WriteResult, the Parcelable per-file outcome of a status and a reason. The constructor replaces
 * a null file list with an empty list and a null cover path with an empty string, so readers of
 * those two fields need no null check.
 */
package com.calvoto.audiomediaconverter.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvoto.audiomediaconverter.model.AudioTags;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class WriteTagsRequest
{
    public final List files;
    public final AudioTags tags;
    public final String coverPath;
    public final boolean overwrite;

    public WriteTagsRequest(List files, AudioTags tags, String coverPath, boolean overwrite)
    {
        // unmodifiableList returns a read-only view, so later changes to the caller's list still
        // show through.
        this.files = files != null ? Collections.unmodifiableList(files) : Collections.EMPTY_LIST;
        this.tags = tags;
        this.coverPath = coverPath == null ? "" : coverPath;
        this.overwrite = overwrite;
    }

    public static final class WriteResult implements Parcelable
    {
        public static final Creator<WriteResult> CREATOR = new Creator<WriteResult>()
        {
            @Override
            public WriteResult createFromParcel(Parcel in)
            {
                return new WriteResult(in);
            }

            @Override
            public WriteResult[] newArray(int size)
            {
                return new WriteResult[size];
            }
        };

        public final File file;
        public final Status status;
        public final Reason reason;

        /**
         * Reads the path, the status name and the reason name in the order writeToParcel writes
         * them; a null path becomes File(""), and valueOf throws on a null or unknown name.
         */
        public WriteResult(Parcel in)
        {
            String path = in.readString();
            file = new File(path == null ? "" : path);
            status = Status.valueOf(in.readString());
            reason = Reason.valueOf(in.readString());
        }

        public WriteResult(File file, Status status, Reason reason)
        {
            this.file = file;
            this.status = status;
            this.reason = reason;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // file, status and reason are dereferenced here, so none of them may be null when
            // writing.
            dest.writeString(file.getAbsolutePath());
            dest.writeString(status.name());
            dest.writeString(reason.name());
        }

        public boolean isSuccess()
        {
            return status == Status.SUCCESS;
        }

        /**
         * Looks only at reason: FAILED with ARTWORK_EMBED_FAILED gives true, while SAVE_TAG_FAILED
         * gives false.
         */
        public boolean isArtworkError()
        {
            return reason == Reason.ARTWORK_UNSUPPORTED || reason == Reason.ARTWORK_DECODE_FAILED
                    || reason == Reason.ARTWORK_EMBED_FAILED;
        }

        public enum Status
        {
            SUCCESS,
            FAILED
        }

        public enum Reason
        {
            NONE,
            UNSUPPORTED_FORMAT,
            SAVE_TAG_FAILED,
            ARTWORK_UNSUPPORTED,
            ARTWORK_DECODE_FAILED,
            ARTWORK_EMBED_FAILED,
            FILE_NOT_FOUND,
            NO_PERMISSION,
            UNKNOWN
        }
    }
}
