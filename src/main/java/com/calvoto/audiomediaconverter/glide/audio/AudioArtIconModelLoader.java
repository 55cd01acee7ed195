package com.calvoto.audiomediaconverter.glide.audio;

import android.net.Uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.InputStream;

/**
 * Claims only models FileUtils.isAudioFile accepts. The cache key is the path alone, so width, height and
 * options never change it.
 */
@SuppressWarnings("WeakerAccess")
public class AudioArtIconModelLoader implements ModelLoader<String, InputStream> {

    @Override
    public final boolean handles(String model) {
        return FileUtils.isAudioFile(model);
    }

    static {
        Uri.parse("content://media/external/audio/albumart");
    }

    @Override
    public final LoadData buildLoadData(String model, int width, int height, Options options) {
        return new LoadData<>(new ObjectKey(model), new AlbumArtIconFetcher(model));
    }
}
