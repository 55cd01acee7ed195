/*
 * Glide factory that builds a new VideoThumbModelLoader on each build call, so String models map
 * to InputStream data; it keeps no state, so teardown has nothing to release.
 */
package com.calvoto.audiomediaconverter.glide.video;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public class MyVideoThumbLoaderFactory implements ModelLoaderFactory<String, InputStream> {

    @Override
    public ModelLoader<String, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new VideoThumbModelLoader();
    }

    @Override
    public final void teardown() {
    }
}
