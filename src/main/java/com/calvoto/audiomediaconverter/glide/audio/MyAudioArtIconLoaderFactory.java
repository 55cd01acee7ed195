/*
 * Factory that gives Glide an AudioArtIconModelLoader for String models, producing InputStreams.
 * Each build call makes a new loader, and teardown has nothing to release.
 */
package com.calvoto.audiomediaconverter.glide.audio;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

@SuppressWarnings("WeakerAccess")
public class MyAudioArtIconLoaderFactory implements ModelLoaderFactory<String, InputStream> {

    @Override
    public final ModelLoader build(MultiModelLoaderFactory multiFactory) {
        return new AudioArtIconModelLoader();
    }

    @Override
    public final void teardown() {
    }
}
