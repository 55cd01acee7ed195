/*
 * Turns a media file path into an InputStream of its cover image for Glide. buildLoadData keys
 * each request by the path string and gives it to a fetcher along with the application context,
 * which is held weakly. The fetcher reads the embedded picture with MediaMetadataRetriever, or
 * encodes a frame through BitmapUtil when there is none. It then hands the bytes, or a failure, to
 * Glide's callback. handles returns true for every string, so the loader claims any String model
 * it is registered for.
 */
package com.calvoto.audiomediaconverter.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public class AudioArtIconModelLoader implements ModelLoader<String, InputStream> {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
    /**
     * Holds the application context rather than the caller's, so the loader does not keep an
     * Activity alive; get() can return null, which the fetcher reports as a failure.
     */
    private final WeakReference contextRef;

    public AudioArtIconModelLoader(Context context) {
        this.contextRef = new WeakReference(context.getApplicationContext());
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(String model, int width,
                                                           int height, Options options) {
        // The path string alone is the source key, so requests for the same path share it; width,
        // height and options never reach the fetcher.
        return new ModelLoader.LoadData<>(new ObjectKey(model), new AlbumArtIconFetcher((Context) this.contextRef.get(), model));
    }

    @Override
    public boolean handles(String model) {
        // Accepts every string, including empty ones; an empty path is rejected later, in
        // loadData.
        return true;
    }

    private static class AlbumArtIconFetcher implements DataFetcher<InputStream> {

        private final String path;
        private final Context context;

        public AlbumArtIconFetcher(Context context, String path) {
            this.path = path;
            this.context = context;
        }

        /**
         * Nothing to clean up: the retriever is released inside loadData itself, and cancel leaves
         * a running load to finish.
         */
        @Override
        public void cleanup() {}

        @Override
        public void cancel() {}

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {

            if (context == null) {
                callback.onLoadFailed(new IllegalArgumentException("context == null"));
                return;
            }
            if (TextUtils.isEmpty(path)) {
                callback.onLoadFailed(new IOException("unable to fetch album art"));
                return;
            }
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                try {
                    // An unreadable or unsupported path throws here and is reported through the
                    // catch below as a load failure.
                    mediaMetadataRetriever.setDataSource(path);
                    byte[] covers = mediaMetadataRetriever.getEmbeddedPicture();
                    if(covers==null) {
                        // No embedded art: fall back to a frame of the media
                        Bitmap frame = mediaMetadataRetriever.getFrameAtTime();
                        // Quality 100 is passed to BitmapUtil; if this still yields a null array,
                        // the failure branch below runs.
                        covers = BitmapUtil.bitmapToBytes(frame,100);
                    }
                    if (covers != null) {
                        callback.onDataReady(new ByteArrayInputStream(covers));
                    } else {
                        callback.onLoadFailed(new IOException("unable to fetch album art"));
                    }
                    // Released after the callback; the stream wraps a plain byte array, so it
                    // stays readable after release.
                    try {
                        mediaMetadataRetriever.release();
                    }catch (Exception e){}
                } catch (Exception e) {
                    // Any exception here, including one thrown from inside callback.onDataReady,
                    // is reported as a load failure.
                    callback.onLoadFailed(new IOException("unable to fetch album art"));
                    try {
                        mediaMetadataRetriever.release();
                    }catch (Exception ex){}
                }
            }catch (Throwable throwable){
                try {
                    mediaMetadataRetriever.release();
                }catch (Exception e){}
                throw throwable;
            }
        }
    }
}
