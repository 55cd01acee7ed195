package com.calvoto.audiomediaconverter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;

import java.io.IOException;

/**
 * Handles the cover bitmap load. Every outcome stores its result in the shared message and wakes
 * the threads waiting on coverLock.
 */
class ConvertService$10$1 extends CustomTarget<Bitmap> {
    public final ConvertService$10 task;

    public ConvertService$10$1(ConvertService$10 task) {
        this.task = task;
    }

    @Override
    public final void ક(Drawable placeholder) {
        this.task.message.obj = new IOException("load cover cancelled");
        // loadingCover is cleared before notifying, so any waiter woken here already finds it
        // false.
        this.task.service.loadingCover = false;
        synchronized (this.task.service.coverLock) {
            this.task.service.coverLock.notifyAll();
        }
    }

    @Override
    public final void દ(Drawable errorDrawable) {
        this.task.message.obj = new IOException("unable to load cover");
        this.task.service.loadingCover = false;
        synchronized (this.task.service.coverLock) {
            this.task.service.coverLock.notifyAll();
        }
    }

    @Override
    public final void ൔ(Object obj) {
        // On success the message carries the Bitmap itself instead of an IOException.
        Bitmap resource = (Bitmap) obj;
        this.task.message.obj = resource;
        this.task.service.loadingCover = false;
        synchronized (this.task.service.coverLock) {
            this.task.service.coverLock.notifyAll();
        }
    }
}
