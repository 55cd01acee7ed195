package com.calvoto.audiomediaconverter.glide;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

@SuppressWarnings("WeakerAccess")
public abstract class GlideUtil {
    /**
     * Maps a path to the last ObjectKey built for it. Every access synchronizes on the map itself.
     * Entries are never removed, so it grows by one per distinct path.
     */
    public static final HashMap signatureCache = new HashMap<>();

    /** Returns null for an empty path or a finishing/destroyed activity. */
    @SuppressWarnings("unchecked")
    public static RequestBuilder buildRequest(Context ctx, String path) {
        if (TextUtils.isEmpty(path)) return null;
        if (ctx instanceof Activity) {
            Activity a = (Activity) ctx;
            if (a.isFinishing() || a.isDestroyed()) return null;
        }
        RequestManager rm = Glide.with(ctx);
        // Paths that FileUtils.isAudioFile accepts load as a String, which AudioArtIconModelLoader handles.
        // Paths that FileUtils.isVideoFile accepts load as a String with VideoDecoder.TARGET_FRAME set to 1000L. All
        // others load as a file Uri.
        RequestBuilder requestBuilder = FileUtils.isAudioFile(path) ?
                rm.load(path) : FileUtils.isVideoFile(path) ?
                        rm.load(path)
                                .apply(new RequestOptions().set(VideoDecoder.TARGET_FRAME, 1000L)) :
                        rm.load(Uri.fromFile(new File(path)));
        // The signature changes whenever the file's size or modification time changes
        synchronized (signatureCache) {
            File f = new File(path);
            ObjectKey oKey = (ObjectKey) signatureCache.get(path);
            // A 2048-byte file last modified at 1700000000000 gives "2048@1700000000000". A
            // missing file gives "0@0", since File returns 0 for both values.
            ObjectKey newKey = new ObjectKey(f.length() + "@" + f.lastModified());
            if (!newKey.equals(oKey)) {
                signatureCache.put(path, oKey = newKey);
            }
            requestBuilder = (RequestBuilder) requestBuilder.signature(oKey);
        }
        return requestBuilder;
    }

    @SuppressWarnings("unchecked")
    public static void loadInto(Context context, String path, ImageView target) {
        RequestBuilder rb = buildRequest(context, path);
        // On null nothing is started and the target keeps its current content.
        if (rb == null) return;
        ((RequestBuilder) rb.centerCrop()
                .dontAnimate()
                .disallowHardwareConfig())
                .into(target);
    }
}
