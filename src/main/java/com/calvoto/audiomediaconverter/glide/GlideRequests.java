package com.calvoto.audiomediaconverter.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The casts in ˮ, load and ॾ hold only when the parent creates its builders through ъ, which
 * always returns a GlideRequest.
 */
@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle,
                  RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Wraps foreign options into GlideOptions before handing them on
    @Override
    public final void ฆ(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.ฆ(options);
        } else {
            super.ฆ(new GlideOptions().applyOptions(options));
        }
    }

    /**
     * A new builder on each call, bound to this manager and its context.
     */
    @Override
    public final <ResourceType> RequestBuilder ъ(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public final RequestBuilder ˮ() {
        return (GlideRequest) ъ(Drawable.class);
    }

    @Override
    public final RequestBuilder load(String string) {
        return (GlideRequest) super.load(string);
    }

    @Override
    public final RequestBuilder ॾ() {
        return (GlideRequest) super.ॾ();
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (GlideRequest) super.load(uri);
    }
}
