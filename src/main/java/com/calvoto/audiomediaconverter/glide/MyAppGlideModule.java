package com.calvoto.audiomediaconverter.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.calvoto.audiomediaconverter.glide.audio.MyAudioArtIconLoaderFactory;
import com.calvoto.audiomediaconverter.glide.video.MyVideoThumbLoaderFactory;

import java.io.InputStream;

/**
 * The app's Glide module: audio and video paths given as a String load their cover art or a
 * thumbnail. Glide finds it through com.bumptech.glide.GeneratedAppGlideModuleImpl.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(String.class, InputStream.class, new MyAudioArtIconLoaderFactory());
        registry.prepend(String.class, InputStream.class, new MyVideoThumbLoaderFactory());
        // Last resort for any other media path: the embedded picture or a frame of it.
        registry.append(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<String, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new AudioArtIconModelLoader(context);
            }

            @Override
            public void teardown() {
            }
        });
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
