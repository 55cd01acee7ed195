package com.calvoto.audiomediaconverter.glide;

import android.content.res.Resources;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each override casts the parent's result to GlideOptions so chained calls keep this type. Any
 * call whose parent returns another type fails here with ClassCastException.
 */
@SuppressWarnings(value = {"ALL", "unchecked"})
public final class GlideOptions extends RequestOptions implements Cloneable {

    @Override
    public final BaseRequestOptions Prn() {
        return (GlideOptions) super.Prn();
    }

    // clone copies through ݔ_2 instead of Object.clone, so both names produce a copy the same way.
    @Override
    public final Object clone() {
        return (GlideOptions) super.ݔ_2();
    }

    @Override
    public final BaseRequestOptions ƞ() {
        return (GlideOptions) super.ƞ();
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    // Locks the options in place without going through the parent implementation
    @Override
    public final BaseRequestOptions ˮ() {
        ҙ = true;
        return this;
    }

    @Override
    public final <Y> BaseRequestOptions set(Option<Y> w, Y skin) {
        return (GlideOptions) super.set(w, skin);
    }

    @Override
    public final BaseRequestOptions signature(Key key) {
        return (GlideOptions) super.signature(key);
    }

    @Override
    public final BaseRequestOptions decode(Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    // Exposes ൔ with a GlideOptions return type. GlideRequests uses it to fold plain
    // RequestOptions into a GlideOptions.
    @SuppressWarnings(value = "checkresult")
    public final GlideOptions applyOptions(RequestOptions options) { return (GlideOptions) super.ൔ(options); }

    @Override
    public final BaseRequestOptions ݔ_2() {
        return (GlideOptions) super.ݔ_2();
    }

    @Override
    public final BaseRequestOptions ࡒ() {
        return (GlideOptions) super.ࡒ();
    }

    @Override
    public final BaseRequestOptions ঢ়() {
        return (GlideOptions) super.ঢ়();
    }

    // Stores the strategy through this class's set with DownsampleStrategy.ક, not through the
    // parent's downsample.
    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy src) {
        return (GlideOptions) set(DownsampleStrategy.ક, src);
    }

    @Override
    public final BaseRequestOptions દ() {
        return (GlideOptions) super.દ();
    }

    @Override
    public final BaseRequestOptions ರ() {
        return (GlideOptions) super.ರ();
    }

    @Override
    public final BaseRequestOptions ജ() {
        return (GlideOptions) super.ജ();
    }

    @Override
    public final BaseRequestOptions ൔ(BaseRequestOptions<?> options) {
        return (GlideOptions) super.ൔ(options);
    }

    @Override
    public final BaseRequestOptions ฆ() {
        return (GlideOptions) super.ฆ();
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (GlideOptions) super.theme(theme);
    }

    @Override
    public final BaseRequestOptions ະ() {
        return (GlideOptions) super.ະ();
    }

    @Override
    public final BaseRequestOptions override(int x, int n) {
        return (GlideOptions) super.override(x, n);
    }

    @Override
    public final BaseRequestOptions ဘ() {
        return (GlideOptions) super.ဘ();
    }
}
