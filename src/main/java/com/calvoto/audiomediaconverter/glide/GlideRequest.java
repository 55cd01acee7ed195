package com.calvoto.audiomediaconverter.glide;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Same pattern as GlideOptions: every override casts the parent's result back to GlideRequest, and
 * a parent result of another type throws ClassCastException.
 */
@SuppressWarnings("all")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    public GlideRequest(Glide glide, RequestManager request,
                 Class<TranscodeType> transcodeClass, Context context) {
        super(glide, request, transcodeClass, context);
    }

    @Override
    public final BaseRequestOptions Prn() {
        return (GlideRequest) super.Prn();
    }

    /**
     * clone, ݔ_2 and ဓ_2 all end in the parent's ဓ_2, so the three copy paths share one
     * implementation.
     */
    @Override
    public final Object clone() {
        return (GlideRequest) super.ဓ_2();
    }
    @Override
    public final BaseRequestOptions ƞ() {
        return (GlideRequest) super.ƞ();
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest) super.diskCacheStrategy(strategy);
    }

    // Locks the request in place without going through the parent implementation
    @Override
    public final BaseRequestOptions ˮ() {
        ҙ = true;
        return this;
    }

    @Override
    public final <Y> BaseRequestOptions set(Option<Y> w, Y skin) {
        return (GlideRequest) super.set(w, skin);
    }

    @Override
    public final RequestBuilder Ί_2(BaseRequestOptions options) {
        return (GlideRequest) super.Ί_2(options);
    }

    @Override
    public final BaseRequestOptions signature(Key key) {
        return (GlideRequest) super.signature(key);
    }

    /**
     * A String model goes through ఞ rather than super.load. ਊ sends a StandardGifDecoder model to
     * the same method.
     */
    @Override
    public final RequestBuilder load(String p) {
        return (GlideRequest) ఞ(p);
    }

    @Override
    public final BaseRequestOptions decode(Class<?> resourceClass) {
        return (GlideRequest) super.decode(resourceClass);
    }

    @Override
    public final RequestBuilder ҙ(RequestListener<TranscodeType> RL) {
        return (GlideRequest) super.ҙ(RL);
    }

    @Override
    public final BaseRequestOptions ݔ_2() {
        return (GlideRequest) super.ဓ_2();
    }

    @Override
    public final BaseRequestOptions ࡒ() {
        return (GlideRequest) super.ࡒ();
    }

    @Override
    public final BaseRequestOptions ঢ়() {
        return (GlideRequest) super.ঢ়();
    }

    @Override
    public final RequestBuilder ਊ(StandardGifDecoder or) {
        return (GlideRequest) ఞ(or);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy src) {
        // Writes the strategy with set and DownsampleStrategy.ක, like GlideOptions.downsample, so
        // it passes through the set override above.
        return (GlideRequest) set(DownsampleStrategy.ક, src);
    }

    @Override
    public final BaseRequestOptions દ() {
        return (GlideRequest) super.દ();
    }

    @Override
    public final BaseRequestOptions ജ() {
        return (GlideRequest) super.ജ();
    }

    /**
     * ൔ is routed to the parent's Ί_2, not its ൔ, so both names apply options the same way on a
     * request.
     */
    @Override
    public final BaseRequestOptions ൔ(BaseRequestOptions<?> options) {
        return (GlideRequest) super.Ί_2(options);
    }

    @Override
    public final RequestBuilder ඈ(RequestListener<TranscodeType> rl) {
        return (GlideRequest) super.ඈ(rl);
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }

    @Override
    public final BaseRequestOptions ฆ() {
        return (GlideRequest) super.ฆ();
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (GlideRequest) super.theme(theme);
    }

    @Override
    public final BaseRequestOptions ະ() {
        return (GlideRequest) super.ະ();
    }

    @Override
    public final BaseRequestOptions override(int x, int n) {
        return (GlideRequest) super.override(x, n);
    }

    @Override
    public final RequestBuilder ဓ_2() {
        return (GlideRequest) super.ဓ_2();
    }

    @Override
    public final BaseRequestOptions ဘ() {
        return (GlideRequest) super.ဘ();
    }
}
