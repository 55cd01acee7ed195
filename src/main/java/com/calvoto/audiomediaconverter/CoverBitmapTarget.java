package com.calvoto.audiomediaconverter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;

/**
 * Handles the cover bitmap load. Every outcome stores its result in the shared message and wakes
 * the threads waiting on bitmapLock.
 */
class CoverBitmapTarget extends CustomTarget<Bitmap> {
    public final CoverBitmapLoadRunnable task;

    public CoverBitmapTarget(CoverBitmapLoadRunnable task) {
        this.task = task;
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        this.task.message.obj = new IOException("load cover cancelled");
        // waitingBitmap is cleared before notifying, so any waiter woken here already finds it
        // false.
        this.task.service.waitingBitmap = false;
        synchronized (this.task.service.bitmapLock) {
            this.task.service.bitmapLock.notifyAll();
        }
    }

    @Override
    public final void onLoadFailed(Drawable errorDrawable) {
        this.task.message.obj = new IOException("unable to load cover");
        this.task.service.waitingBitmap = false;
        synchronized (this.task.service.bitmapLock) {
            this.task.service.bitmapLock.notifyAll();
        }
    }

    @Override
    public final void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // On success the message carries the Bitmap itself instead of an IOException.
        this.task.message.obj = resource;
        this.task.service.waitingBitmap = false;
        synchronized (this.task.service.bitmapLock) {
            this.task.service.bitmapLock.notifyAll();
        }
    }
}
