/*
 * Glide fetcher that turns a video file path into a JPEG byte stream of the Bitmap returned by
 * SaveCoverTask.extractEmbeddedCover. loadData reports either the stream or an IOException through
 * the callback, and cleanup closes the stream it handed out.
 */
package com.calvoto.audiomediaconverter.glide.video;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoThumbFetcher implements DataFetcher<InputStream> {

    public final String path;
    /**
     * Held so cleanup can close it; stays null when no data was produced.
     */
    public ByteArrayInputStream thumbStream = null;

    public VideoThumbFetcher(String path) {

        this.path = path;
    }

    @Override
    public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // An empty or null path fails at once, before any file-type check.
        if (TextUtils.isEmpty(path)) {
            callback.onLoadFailed(new IOException("unable to fetch album art"));
            return;
        }
        if (FileUtils.isVideoFile(path)) {
            try {
                final Bitmap picture = SaveCoverTask.extractEmbeddedCover(path);

                byte[] data = null;

                // A null cover and any exception both end in onLoadFailed, so the callback only
                // ever sees an IOException as the failure.
                if (picture != null) {
                    // 64 KB is only the starting buffer; the stream grows as the JPEG is written
                    // into it.
                    final ByteArrayOutputStream os = new ByteArrayOutputStream(64 * 1024);
                    picture.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    data = os.toByteArray();
                }

                if (data != null) {
                    thumbStream = new ByteArrayInputStream(data);
                    callback.onDataReady(thumbStream);
                } else {
                    callback.onLoadFailed(new IOException("unable to fetch video thumb"));
                }
            } catch (Exception e) {
                callback.onLoadFailed(new IOException("unable to fetch video thumb"));
            }
        }
    }

    @Override
    public void cleanup() {
        FileUtils.closeQuietly(thumbStream);
    }

    @Override
    public void cancel() {

    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
