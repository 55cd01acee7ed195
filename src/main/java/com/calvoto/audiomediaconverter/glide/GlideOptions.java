/*
 * Narrows the return type of the chainable RequestOptions calls to GlideOptions, so a chain of
 * option calls keeps the subclass type to its end. Most methods forward to the parent's method and
 * cast what comes back; downsample goes through this class's set instead. GlideRequests uses
 * applyOptions to turn plain RequestOptions into a GlideOptions before storing them.
 */
package com.calvoto.audiomediaconverter.glide;

import android.content.res.Resources;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * The unchecked casts below hold because the parent's chain methods return this object or a copy
 * made through clone, and such a copy keeps the runtime class GlideOptions.
 */
@SuppressWarnings(value = {"ALL", "unchecked"})
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public final GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @Override
    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @Override
    public final GlideOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    // Once locked, further changes to this object throw in Glide unless autoClone is on, so call
    // this only after every option is set.
    @Override
    public final GlideOptions lock() {
        return (GlideOptions) super.lock();
    }

    @Override
    public final <Y> GlideOptions set(Option<Y> option, Y value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public final GlideOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    public final GlideOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    // Exposes apply with a GlideOptions return type. GlideRequests uses it to fold plain
    // RequestOptions into a GlideOptions.
    @SuppressWarnings(value = "checkresult")
    public final GlideOptions applyOptions(RequestOptions options) { return (GlideOptions) super.apply(options); }

    // The parent's clone keeps the runtime class, which is why the cast holds. Change a copy made
    // here when this instance is locked.
    @Override
    public final GlideOptions clone() {
        return (GlideOptions) super.clone();
    }

    @Override
    public final GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @Override
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    // Stores the strategy through this class's set with DownsampleStrategy.OPTION, not through the
    // parent's downsample.
    @Override
    public final GlideOptions downsample(DownsampleStrategy strategy) {
        return (GlideOptions) set(DownsampleStrategy.OPTION, strategy);
    }

    @Override
    public final GlideOptions disallowHardwareConfig() {
        return (GlideOptions) super.disallowHardwareConfig();
    }

    @Override
    public final GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @Override
    public final GlideOptions dontTransform() {
        return (GlideOptions) super.dontTransform();
    }

    @Override
    public final GlideOptions apply(BaseRequestOptions<?> options) {
        return (GlideOptions) super.apply(options);
    }

    // Locks this object and makes each later change work on a fresh copy, so this instance stays
    // as it was.
    @Override
    public final GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }

    @Override
    public final GlideOptions theme(Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    public final GlideOptions skipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    // Fixes the decoded size at width by height pixels instead of taking it from the target view.
    @Override
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }
}
