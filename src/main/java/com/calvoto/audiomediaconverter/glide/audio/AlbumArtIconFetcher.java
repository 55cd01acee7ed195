/*
 * Glide data fetcher that turns a media path into an InputStream of cover art. loadData reads the
 * embedded picture through SaveCoverTask and re-encodes it as JPEG, or else opens the first
 * matching image in the file's folder. It keeps the stream in a field, and Glide later calls
 * cleanup to close it. Failures reach the callback as an IOException with one fixed message.
 */
package com.calvoto.audiomediaconverter.glide.audio;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Serves the embedded cover as JPEG bytes, or else the first cover image found in the file's
 * folder. Paths that FileUtils.isVideoFile accepts take neither branch.
 */
@SuppressWarnings("WeakerAccess")
public class AlbumArtIconFetcher implements DataFetcher<InputStream> {

    /**
     * Kept in a field so cleanup can pass it to FileUtils.closeQuietly.
     */
    public InputStream stream = null;
    public final String path;

    public AlbumArtIconFetcher(String path) {
        this.path = path;
    }

    @Override
    public final void loadData(Priority priority, DataCallback<? super InputStream> callback) {
        // An empty or null path fails at once, before any file access.
        if (TextUtils.isEmpty(path)) {
            callback.onLoadFailed(new IOException("unable to fetch album art"));
            return;
        }
        final boolean video = FileUtils.isVideoFile(path);

        try {
            if (!video) {
                final Bitmap bmp = SaveCoverTask.extractEmbeddedCover(path);
                byte[] raw = null;
                if (bmp != null) {
                    // Starts with a 64 KB buffer, which grows as needed for larger covers.
                    ByteArrayOutputStream baos = new ByteArrayOutputStream(64 * 1024);
                    // Quality 100 keeps the JPEG as close to the bitmap as the format allows.
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    raw = baos.toByteArray();
                }
                if (raw != null && raw.length > 0) {
                    stream = new ByteArrayInputStream(raw);
                } else {
                    // fall back to a cover image in the same folder
                    File f = new File(path).getParentFile();
                    stream = null;
                    if (f != null) {
                        // Names are tried in COVER_NAMES order and the first existing file wins:
                        // for /music/a.mp3 with both cover.jpg and folder.jpg present, cover.jpg
                        // is used.
                        for (String name : COVER_NAMES) {
                            File cover = new File(f, name);
                            if (cover.exists()) {
                                stream = new FileInputStream(cover);
                                break;
                            }
                        }
                    }
                }
                if (stream != null) {
                    callback.onDataReady(stream);
                } else {
                    callback.onLoadFailed(new IOException("unable to fetch album art"));
                }
            }
        } catch (Exception e) {
            // Any failure, including an unreadable cover file or an error in extraction, is
            // reported as the same IOException, so the original cause is not passed on.
            callback.onLoadFailed(new IOException("unable to fetch album art"));
        }
    }

    @Override
    public final void cancel() { }

    @Override
    public final void cleanup() {
        // Closes whichever stream loadData opened, either the JPEG byte stream or the folder image
        // file.
        FileUtils.closeQuietly(stream);
    }

    @Override
    public final Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public final DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    public static final String[] COVER_NAMES = {
            "cover.jpg",
            "album.jpg",
            "folder.jpg",
            "albumart.jpg",
            "front.jpg"
    };
}
