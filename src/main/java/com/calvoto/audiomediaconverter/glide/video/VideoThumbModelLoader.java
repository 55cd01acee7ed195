/*
 * Glide model loader that accepts the String paths FileUtils.isVideoFile approves and pairs each
 * with a new VideoThumbFetcher.
 */
package com.calvoto.audiomediaconverter.glide.video;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.InputStream;

public class VideoThumbModelLoader implements ModelLoader<String, InputStream> {


    @Override
    public LoadData buildLoadData(String path, int width, int height, Options options) {
        // The path alone is the cache key; width, height and options play no part in it, so every
        // requested size shares one key.
        final ObjectKey signature = new ObjectKey(path);
        final VideoThumbFetcher fetcher = new VideoThumbFetcher(path);
        return new LoadData<>(signature, fetcher);
    }

    @Override
    public boolean handles(String path) {
        return FileUtils.isVideoFile(path);
    }
}
