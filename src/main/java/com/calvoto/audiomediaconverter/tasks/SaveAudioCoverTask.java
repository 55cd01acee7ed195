/*
 * Saves a cover image, loaded with Glide from a URL or path, as a JPEG or PNG and reports the
 * outcome through Callback on the UI thread. doInBackground runs on a background executor.
 * fetchBitmap posts the Glide load to the UI thread and blocks on lock until a result arrives.
 * Then the MIME type is normalized and createOutputUri picks the target: a temp file, a pending
 * MediaStore row on scoped storage, or a pictures-directory file on legacy storage. The image is
 * written and verified, and finishSave publishes it. notifyError deletes any created output before
 * posting onError.
 */
package com.calvoto.audiomediaconverter.tasks;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.audiomediaconverter.helper.ImageMemoryHelper;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.helper.executer.UiThreadExecutor;
import com.calvoto.audiomediaconverter.logger.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class SaveAudioCoverTask extends BackgroundExecutor.Task {

    /**
     * Caller's context, held weakly; getContext falls back to MyApp.instance once it is cleared.
     */
    private final WeakReference contextRef;
    /**
     * Set by doInBackground; notifyError deletes whatever it points at, and finishSave clears its
     * pending flag.
     */
    private Uri outputUri;
    /**
     * lock and waiting form the handshake between fetchBitmap's waiting thread and the Glide
     * callbacks on the UI thread; each callback clears waiting before notifyAll so the wait loop
     * exits.
     */
    final Object lock = new Object();
    final String imageUrl;
    String mimeType = "image/jpeg";
    private final Callback callback;
    boolean waiting = false;
    private boolean useMediaStore = false;

    public SaveAudioCoverTask(Context context, String imageUrl, String mimeType, boolean useMediaStore, Callback callback) {
        super();
        contextRef = new WeakReference(context);
        this.imageUrl = imageUrl;
        this.useMediaStore = useMediaStore;
        this.callback = callback;
        // Example: "IMAGE/PNG" becomes image/png, "image/webp" becomes image/jpeg, and a null or
        // empty type keeps the default.
        if (!TextUtils.isEmpty(mimeType)) {
            mimeType = mimeType.toLowerCase();
            mimeType = mimeType.contains("png") ? "image/png" : "image/jpeg";
            this.mimeType = mimeType;
        }
    }

    public SaveAudioCoverTask(Context context, String imageUrl,boolean useMediaStore, Callback callback) {
        super();
        contextRef = new WeakReference(context);
        this.imageUrl = imageUrl;
        String mimeType = "image/jpeg";

        // The type is guessed from the URL text: any URL containing "png" anywhere, in any case,
        // is saved as PNG.
        if (!TextUtils.isEmpty(imageUrl)) {
            String lower = imageUrl.toLowerCase();
            mimeType = lower.contains("png") ? "image/png" : mimeType;
        }
        this.mimeType = mimeType;
        this.callback = callback;
        this.useMediaStore = useMediaStore;
    }

    private Uri createOutputUri(){
        Uri out = null;
        if(!useMediaStore){
            File cover = null;
            // Random names are regenerated until one is free in the temp directory, so an existing
            // cover is never overwritten.
            do{
                String name = "cover_" + UUID.randomUUID().toString() + ("image/png".equals(mimeType) ? ".png" : ".jpg");
                cover = new File(MyApp.getTempDir(), FileUtils.sanitizeFileName(name));
            }while (cover.exists());
            out = Uri.fromFile(cover);
        }else{
            long now = System.currentTimeMillis();
            // Named from the current time to the second, with the extension MimeTypeMap gives for
            // the MIME type.
            String name = ("IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date(now))) + "." +
                    MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            File out_dir = MyApp.picturesDir;
            FileUtils.mkdirs(out_dir);
            // On scoped storage a row is inserted with IS_PENDING set to 1, so other apps do not
            // see it until finishSave clears the flag.
            if(!AndroidVersions.isExternalStorageLegacy){
                ContentResolver contentResolver = getContext().getContentResolver();
                ContentValues values = new ContentValues();
                File outFile = new File(out_dir, name);

                values.put(MediaStore.Images.Media.RELATIVE_PATH, FileUtils.getMediaRelativePath(outFile.getAbsolutePath()));
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                // MediaStore dates are in seconds, hence the division of milliseconds by 1000.
                values.put(MediaStore.Images.Media.DATE_ADDED, (now)/1000);
                values.put(MediaStore.Images.Media.DATE_MODIFIED, (now)/1000);
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
                // Insert can return null, and doInBackground treats a null result as a failure.
                out = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }else{
                File record_file_parent = FileUtils.getDirectory(out_dir.getAbsolutePath());
                // Returning null makes doInBackground report an error.
                if(record_file_parent==null)
                    return null;
                File out_file = new File(record_file_parent , name);
                out = Uri.fromFile(out_file);
            }
        }
        return out;
    }

    /**
     * Publishes a written image: on scoped storage the pending flag is cleared, and on legacy
     * storage the file is scanned so it appears in the media store; temp-file saves skip both
     * steps.
     */
    private void finishSave(Uri out){
        if(useMediaStore){
            final Context context = getContext();
            if(!AndroidVersions.isExternalStorageLegacy){
                ContentValues values  = new ContentValues();
                // The Video and Images IS_PENDING constants both come from MediaStore.MediaColumns
                // and name the same column, so this update applies to the image row.
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                context.getContentResolver().update(outputUri, values, null, null);
            }else{
                String path = out.getPath();
                // Only real file paths are scanned; a content Uri has nothing to scan.
                if ((!TextUtils.isEmpty(path)) &&
                        (!"content".equals(out.getScheme())))
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
            }
        }
        final Uri tout = out;
        // The callback gets the original imageUrl together with the new Uri, on the UI thread.
        UiThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if(SaveAudioCoverTask.this.callback != null)
                    SaveAudioCoverTask.this.callback.onSaved(SaveAudioCoverTask.this.imageUrl, tout);
            }
        });
    }

    /**
     * Never returns null while MyApp.instance is set, so background work can continue after the
     * caller's context is collected.
     */
    final Context getContext() {
        Context context =  (Context) contextRef.get();
        if (context != null)
           return context;
        else
           return MyApp.instance;
    }

    @Override
    public void doInBackground() {
        boolean success = true;

        Context context = getContext();
        if (TextUtils.isEmpty(imageUrl)) {
            success = false;
        } else {
            Bitmap bitmap = fetchBitmap();
            if (bitmap == null) {
                success = false;
            } else {
                int counts = 0;
                // Example: "image/jpg" becomes image/jpeg, any type other than PNG or JPEG also
                // becomes image/jpeg, and the lowercase step then turns "IMAGE/PNG" into
                // image/png.
                if(!"image/jpg".equalsIgnoreCase(mimeType)) {
                    if(!"image/png".equalsIgnoreCase(mimeType) && !"image/jpeg".equalsIgnoreCase(mimeType))
                        mimeType = "image/jpeg";
                }else
                    mimeType = "image/jpeg";
                mimeType = mimeType.toLowerCase(Locale.ROOT);
                outputUri = createOutputUri();
                if(outputUri==null){
                    notifyError();
                    return;
                }
                boolean saved = true;
                // Up to three attempts to write and verify the image
                do{
                    // Each attempt rewrites the same outputUri and the file is then checked as a
                    // readable image; for instance, two failures followed by a success ends with
                    // counts at 3 and saved true.
                    saved = BitmapUtil.saveBitmap(context, bitmap, outputUri, mimeType);
                    Logger.logDebug("SaveAudioCoverTask", saved + " to: "+ outputUri);
                    if(saved){
                        saved = BitmapUtil.isValidImageUri(outputUri);
                    }
                    counts++;
                }while (!saved && counts < 3);
                // After three failed attempts the partial output is deleted before the error is
                // reported.
                if(!saved){
                    FileUtils.deleteFile(context, outputUri);
                    notifyError();
                    return;
                }
                finishSave(outputUri);
                return;
            }
        }
        // Reached only for an empty imageUrl or a null bitmap.
        if(!success)
            notifyError();
    }

    private void notifyError() {
        // Deletes output that was created before the failure; the application context is used so
        // this works after the caller's context is gone.
        if (outputUri != null) {
            FileUtils.deleteFile(MyApp.instance, outputUri);
        }
        UiThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                if(SaveAudioCoverTask.this.callback!=null)
                    SaveAudioCoverTask.this.callback.onError();
            }
        });
    }

    // Loads the cover with Glide on the UI thread and blocks until it is delivered
    private Bitmap fetchBitmap() {
        waiting = true;
        // Used only as a holder passed between threads: obj ends up as the Bitmap or as an
        // IOException marking failure.
        final Message message = new Message();
        UiThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                // Glide cannot start a load for a destroyed Activity. The waiter is released with
                // no result, which doInBackground treats as a failure.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        waiting = false;
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                        return;
                    }
                }
                // Memory and disk caches are bypassed, so the bitmap is freshly decoded from the
                // source.
                RequestBuilder<Bitmap> bitmapRequest = Glide.with(context).asBitmap().load(imageUrl)
                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
                bitmapRequest.into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        message.obj = new IOException("unable to load cover");
                        waiting = false;
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        message.obj = resource;
                        waiting = false;
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        message.obj = new IOException("load cover cancelled");
                        waiting = false;
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                });
            }
        });
        // Waiting inside a loop covers spurious wakeups; an interrupt is ignored and the thread
        // waits again while waiting is still true.
        synchronized (lock){
            while (waiting){
                try {
                    lock.wait();
                }catch (InterruptedException interruptedException){ }
            }
        }
        Bitmap bitmap = null;
        // Anything other than a Bitmap, including the IOException markers or no result at all,
        // yields null.
        if(message.obj instanceof Bitmap)
            bitmap = (Bitmap) message.obj;
        return bitmap;
    }

    @Override
    public void onFailure(Throwable e) {
        notifyError();
    }

    /**
     * Maps the cover-size preference to a pixel limit: "0" gives 1500, "2" gives 300, "3" gives no
     * limit, and anything else, including the default "1", gives 600. The result is capped by
     * ImageMemoryHelper.getCacheSize(), so with a cache size of 1000, setting "3" returns 1000.
     */
    public static int getMaxImageSize(){
        SharedPreferences prefs = PrefUtils.getPref();
        String sizeSetting = prefs.getString(MyApp.getAppResources().getString(R.string.auto_set_cover_size), "1");
        int maxSize = Integer.parseInt(sizeSetting);
        if(maxSize==0)
            maxSize = 1500;
        else if(maxSize==2)
            maxSize = 300;
        else if(maxSize==3)
            maxSize = Integer.MAX_VALUE;
        else
            maxSize = 600;
        return Math.min(ImageMemoryHelper.getCacheSize(), maxSize);
    }

    /**
     * Both methods are invoked on the UI thread; onSaved receives the source imageUrl and the
     * saved image's Uri.
     */
    public interface Callback{
        void onSaved(String old, Uri newImage);
        void onError();
    }
}
