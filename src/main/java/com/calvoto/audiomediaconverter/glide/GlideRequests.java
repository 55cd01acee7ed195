/*
 * Request manager whose builders are GlideRequest objects. as creates them, and asDrawable,
 * asBitmap and the load overloads reach them through as, so the casts give back the typed builder.
 * The options it stores are always of type GlideOptions. The constructor hands its Glide instance,
 * lifecycle, tree node and context straight to RequestManager.
 */
package com.calvoto.audiomediaconverter.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * The casts in asDrawable, load and asBitmap hold only when the parent creates its builders
 * through as, which always returns a GlideRequest.
 */
@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle,
                  RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    // Wraps foreign options into GlideOptions before handing them on
    @Override
    public final void setRequestOptions(RequestOptions options) {
        if (options instanceof GlideOptions) {
            super.setRequestOptions(options);
        } else {
            // Other RequestOptions are applied onto a fresh GlideOptions, so the stored options
            // are GlideOptions and the passed object itself is only read.
            super.setRequestOptions(new GlideOptions().applyOptions(options));
        }
    }

    @Override
    public final <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        // Each call makes a new builder bound to this manager and to its Glide instance and
        // context.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public final GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) as(Drawable.class);
    }

    @Override
    public final GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    public final GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    public final GlideRequest<Drawable> load(Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }
}
