/*
 * Loads the image at url as a Bitmap through Glide, with hardware bitmaps and disk caching off.
 * CoverBitmapTarget then fills message and wakes the threads waiting on the service's bitmapLock.
 */
package com.calvoto.audiomediaconverter;

import android.graphics.Bitmap;
import android.os.Message;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

class CoverBitmapLoadRunnable implements Runnable {
    /**
     * Once loading ends, its obj holds either the Bitmap or an IOException.
     */
    public final Message message;
    public final ConvertService service;
    public final String url;

    public CoverBitmapLoadRunnable(ConvertService service, String url, Message message) {
        this.service = service;
        this.url = url;
        this.message = message;
    }

    @Override
    public final void run() {
        // Builds a Glide bitmap request for url. The result arrives asynchronously in
        // CoverBitmapTarget, not in this method.
        RequestBuilder<Bitmap> request = Glide.with(this.service.getApplicationContext()).asBitmap().load(this.url).disallowHardwareConfig().diskCacheStrategy(DiskCacheStrategy.NONE);
        // The target reaches message and service through this runnable.
        request.into(new CoverBitmapTarget(this));
    }
}
