/*
 * Typed request builder that GlideRequests creates, narrowing each chained RequestBuilder call to
 * GlideRequest so the generic TranscodeType survives a whole chain. Most methods forward to the
 * parent's method of the same name and cast the result; downsample instead writes through set. One
 * builder is filled in by picking a load overload for the model, adding options and listeners, and
 * then starting the request through the parent.
 */
package com.calvoto.audiomediaconverter.glide;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * The casts hold because the parent's chain methods return this builder or a copy from clone,
 * whose runtime class stays GlideRequest.
 */
@SuppressWarnings("all")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * GlideRequests.as calls this with itself as the manager and the requested resource class,
     * which fixes what the request decodes into.
     */
    public GlideRequest(Glide glide, RequestManager requestManager,
                 Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    /**
     * The one copy path; the compiler adds the bridges for the parents' clone signatures.
     */
    @Override
    public final GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @Override
    public final GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @Override
    public final GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * After locking, further option changes on this builder throw in Glide; use clone or autoClone
     * to change a copy instead.
     */
    @Override
    public final GlideRequest<TranscodeType> lock() {
        return (GlideRequest<TranscodeType>) super.lock();
    }

    @Override
    public final <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    /**
     * The compiler's bridge for BaseRequestOptions.apply also lands here, so both signatures apply
     * options the same way on a request.
     */
    @Override
    public final GlideRequest<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @Override
    public final GlideRequest<TranscodeType> signature(Key key) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * A String model goes through super.load like any other model.
     */
    @Override
    public final GlideRequest<TranscodeType> load(String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @Override
    public final GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    /**
     * Replaces any listeners set earlier with this one, while addListener below appends to them;
     * passing null clears them all.
     */
    @Override
    public final GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @Override
    public final GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @Override
    public final GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    public final GlideRequest<TranscodeType> load(Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    public final GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        // Writes the strategy with set and DownsampleStrategy.OPTION, like GlideOptions.downsample,
        // so it passes through the set override above.
        return (GlideRequest<TranscodeType>) set(DownsampleStrategy.OPTION, strategy);
    }

    /**
     * Keeps decoded bitmaps out of Bitmap.Config.HARDWARE, so their pixels stay readable from
     * software code.
     */
    @Override
    public final GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Drops every transformation set so far, including centerCrop or fitCenter, so order matters:
     * a centerCrop called after this adds one back.
     */
    @Override
    public final GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    @Override
    public final GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * Takes a Uri model, such as the file Uri that GlideUtil builds for paths that are neither
     * audio nor video.
     */
    @Override
    public final GlideRequest<TranscodeType> load(Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    /**
     * Locks this builder and makes later changes work on a fresh copy, leaving this instance as it
     * was.
     */
    @Override
    public final GlideRequest<TranscodeType> autoClone() {
        return (GlideRequest<TranscodeType>) super.autoClone();
    }

    @Override
    public final GlideRequest<TranscodeType> theme(Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * Passing true bypasses only the memory cache; the disk cache still follows diskCacheStrategy.
     */
    @Override
    public final GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public final GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     * Applies a center crop only where the resource type has one registered and skips it
     * otherwise, whereas centerCrop fails on a type it cannot transform.
     */
    @Override
    public final GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }
}
