/*
 * Loads an image from a file path or content URI and saves it as PNG or JPEG, under a fresh name
 * in the temp directory or in the pictures directory, and reports the saved path or an error to
 * the callback on the UI thread. doInBackground hands the load to Glide on the UI thread and
 * blocks on lock until a Glide callback clears loading and leaves the result in a shared Message.
 * Each failure path ends in fail(), which removes any output already created. extractEmbeddedCover
 * separately pulls cover art out of a media file.
 */
package com.calvoto.audiomediaconverter.tasks;

import android.content.ContentValues;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.audiomediaconverter.helper.IdUtils;
import com.calvoto.audiomediaconverter.helper.JAudioTaggerHelper;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.helper.executer.UiThreadExecutor;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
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
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jaudiotagger.audio.AudioFile;

import unnamed.StringBuildingUtils;

public class SaveCoverTask extends BackgroundExecutor.Task
{
    /**
     * Held weakly so a pending task does not keep an activity alive; every read falls back to
     * MyApp.instance once the reference is cleared.
     */
    public final WeakReference contextRef;
    public final String sourcePath;
    public final Callback callback;

    /**
     * Monitor shared by the UI-thread Glide callbacks, which notify it, and doInBackground, which
     * waits on it while loading is true.
     */
    public final Object lock = new Object();
    public String mimeType = "image/jpeg";
    /**
     * Set true before the load is posted and set back to false by the destroyed-activity check and
     * by each Glide callback; a path that skipped the reset would leave doInBackground waiting
     * forever.
     */
    public volatile boolean loading = false;
    /**
     * Assigned before the bitmap is written so fail() can delete a partly written file or a
     * pending MediaStore row.
     */
    public Uri outputUri;
    public boolean saveToPictures = false;

    /**
     * Any type containing "png" in any case becomes image/png and any other non-empty value
     * becomes image/jpeg; for example "image/PNG" gives image/png, "image/webp" gives image/jpeg,
     * and null keeps the default.
     */
    public SaveCoverTask(Context context, String sourcePath, String mimeType, boolean saveToPictures,
                         SaveCoverTask.Callback callback)
    {
        this.contextRef = new WeakReference<>(context);
        this.sourcePath = sourcePath;
        this.saveToPictures = saveToPictures;
        this.callback = callback;
        if (!TextUtils.isEmpty(mimeType))
            this.mimeType = mimeType.toLowerCase().contains("png") ? "image/png" : "image/jpeg";
    }

    /**
     * The test looks at the whole string, so "/pngs/a.jpg" is treated as PNG, and so is "a.PNG".
     */
    public SaveCoverTask(Context context, String sourcePath, boolean saveToPictures,
                         SaveCoverTask.Callback callback)
    {
        this.contextRef = new WeakReference<>(context);
        this.sourcePath = sourcePath;
        // the image type is guessed from the source path
        if (!TextUtils.isEmpty(sourcePath))
            this.mimeType = sourcePath.toLowerCase().contains("png") ? "image/png" : "image/jpeg";
        this.callback = callback;
        this.saveToPictures = saveToPictures;
    }

    /**
     * Both methods are called through UiThreadExecutor.post, so implementations run on the UI
     * thread.
     */
    public interface Callback
    {
        void onSaved(String path);

        void onError();
    }

    /**
     * Tries three sources in order, each only while no bitmap has been found: the platform
     * retriever, then the tag library when AndroidVersions.isAndroid8OrHigher holds, and last InfoGrabber. Returns
     * null if all fail. The retriever is released in every case.
     */
    public static Bitmap extractEmbeddedCover(String path)
    {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try
        {
            // Only audio files try the retriever and the tag library; any other file goes straight
            // to InfoGrabber.
            if (FileUtils.isAudioFile(path))
            {
                try
                {
                    // Failures here are swallowed so the next source still gets a chance.
                    retriever.setDataSource(path);
                    bitmap = BitmapUtil.decodeRotatedBitmap(retriever.getEmbeddedPicture());
                } catch (Exception ignored)
                {
                }
                if (bitmap == null && AndroidVersions.isAndroid8OrHigher)
                {
                    AudioFile audioFile = JAudioTaggerHelper.readAudioFile(new File(path));
                    if (audioFile != null)
                    {
                        try
                        {
                            if (JAudioTaggerHelper.hasArtwork(audioFile))
                            {
                                bitmap = BitmapUtil.decodeRotatedBitmap(
                                        audioFile.getTag().getFirstArtwork().getBinaryData());
                            }
                        } catch (Exception ignored)
                        {
                        }
                    }
                }
            }
            if (bitmap == null)
            {
                byte[] picture = null;
                // An empty array counts as no picture, so decoding is skipped.
                if ((picture = InfoGrabber.getEmbeddedPictureOrExtract(new File(path))) != null && picture.length > 0)
                    bitmap = BitmapUtil.decodeRotatedBitmap(picture);
            }
        } finally
        {
            try
            {
                // release itself may throw; that is ignored so a bitmap already found is still
                // returned.
                retriever.release();
            } catch (Exception ignored)
            {
            }
        }
        return bitmap;
    }

    /**
     * Deletes outputUri when one was assigned, then posts onError; it is called at every exit that
     * produces no saved image, including onFailure.
     */
    public final void fail()
    {
        if (outputUri != null) FileUtils.deleteFile(MyApp.instance, outputUri.toString());
        UiThreadExecutor.post(new Runnable()
        {
            public void run()
            {
                if (callback != null) callback.onError();
            }
        });
    }

    @Override
    public final void onFailure(Throwable e)
    {
        fail();
    }

    @Override
    public final void doInBackground()
    {
        Context context = (Context) contextRef.get();
        if (context == null) context = MyApp.instance;
        if (TextUtils.isEmpty(sourcePath))
        {
            fail();
            return;
        }
        final Bitmap bitmap;
        final String imagePath;
        Uri srcUri = Uri.parse(sourcePath);
        String path = sourcePath;
        // A content URI is turned into a file path only when it resolves to a valid image file;
        // otherwise the URI string itself is kept and handed to Glide, so a URI whose resolved
        // path is not an image is loaded from the URI.
        if ("content".equals(srcUri.getScheme()))
        {
            path = FileUtils.getPath(context, srcUri);
            if (TextUtils.isEmpty(path)) path = srcUri.toString();
            else if (!FileUtils.isImageFile(path) || !BitmapUtil.isValidImagePath(path))
                path = srcUri.toString();
        }
        if (TextUtils.isEmpty(path))
        {
            fail();
            return;
        }
        imagePath = path;
        // Set before posting: if it were set after, a fast callback could clear it first and the
        // wait below would never end.
        loading = true;

        // Used only as a holder: obj ends up as the Bitmap, an IOException, or null when the
        // activity was gone.
        final Message message = new Message();
        UiThreadExecutor.post(new Runnable()
        {
            public void run()
            {
                Context context = (Context) contextRef.get();
                if (context == null) context = MyApp.instance;
                // A destroyed or finishing activity gets no load; the waiter is released with obj
                // still null, which leads to fail().
                if (context instanceof Activity &&
                        (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()))
                {
                    loading = false;
                    synchronized (lock)
                    {
                        lock.notifyAll();
                    }
                    return;
                }
                // Both caches are bypassed so the image comes from its source, not from a copy
                // cached for the same path.
                RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(imagePath).skipMemoryCache(true);
                builder = builder.diskCacheStrategy(DiskCacheStrategy.NONE);

                builder.into(new CustomTarget<Bitmap>()
                {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition)
                    {
                        message.obj = resource;
                        loading = false;
                        synchronized (lock)
                        {
                            lock.notifyAll();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder)
                    {
                        // A cleared or failed load stores an exception, which is not a Bitmap, so
                        // doInBackground ends in fail().
                        message.obj = new IOException("load cover cancelled");
                        loading = false;
                        synchronized (lock)
                        {
                            lock.notifyAll();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable)
                    {
                        message.obj = new IOException("unable to load cover");
                        loading = false;
                        synchronized (lock)
                        {
                            lock.notifyAll();
                        }
                    }
                });
            }
        });

        // wait until the cover has been loaded on the UI thread
        synchronized (lock)
        {
            // Looping guards against spurious wakeups, and an interrupt is ignored, so the thread
            // keeps waiting until loading is false.
            while (loading)
            {
                try
                {
                    lock.wait();
                } catch (InterruptedException ignored)
                {
                }
            }
        }

        Object obj = message.obj;
        bitmap = obj instanceof Bitmap ? (Bitmap) obj : null;
        if (bitmap == null)
        {
            fail();
            return;
        }

        // Leaves only image/png or image/jpeg: "image/JPG" becomes image/jpeg, and any other type
        // also falls back to image/jpeg.
        if ("image/jpg".equalsIgnoreCase(mimeType)) mimeType = "image/jpeg";
        if (!"image/png".equalsIgnoreCase(mimeType) &&
                !"image/jpeg".equalsIgnoreCase(mimeType)) mimeType = "image/jpeg";
        mimeType = mimeType.toLowerCase(Locale.ROOT);

        Uri dst = null;

        if (!saveToPictures)
        {
            File file = null;
            // Draws new IDs until the name is free in the temp directory; the extension follows
            // the type, for example cover_<id>.png for image/png.
            while (true)
            {
                String fileName = "cover_" + IdUtils.generateId() + (
                        "image/png".equals(mimeType) ? ".png" : ".jpg");

                file = new File(MyApp.getTempDir(), FileUtils.sanitizeFileName(fileName));
                if (!file.exists())
                {
                    dst = Uri.fromFile(file);
                    break;
                }
            }
        } else
        {
            long timeInMillis = System.currentTimeMillis();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
            formatter.setTimeZone(TimeZone.getDefault());
            String dateTimeStr = formatter.format(new Date(timeInMillis));
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            // The name is IMG_ plus the local time as yyyyMMdd_HHmmss, followed by the extension
            // for the type. On legacy storage a name already taken gets a numeric suffix.
            String fName = StringBuildingUtils.concatFourStrings("IMG_", dateTimeStr, ".", ext);
            File dir = MyApp.picturesDir;
            FileUtils.mkdirs(dir);
            // With scoped storage the image goes through MediaStore: a row is inserted with
            // is_pending set to 1 and is made visible only after the write succeeds.
            if (!AndroidVersions.isExternalStorageLegacy)
            {
                Context cc = (Context) contextRef.get();
                if (cc == null) cc = MyApp.instance;
                ContentValues values = new ContentValues();
                values.put("relative_path", FileUtils.getMediaRelativePath(new File(dir, fName).getAbsolutePath()));
                values.put("_display_name", fName);
                values.put("mime_type", mimeType);
                // MediaStore date columns are in seconds, so 5999 ms gives 5.
                long seconds = timeInMillis / 1000L;
                values.put("date_added", seconds);
                values.put("date_modified", seconds);
                values.put("is_pending", 1);
                dst = cc.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else
            {
                // A null directory leaves dst null, which ends in fail() below.
                File file = FileUtils.getDirectory(dir.getAbsolutePath());
                if (file == null) dst = null;
                else
                {
                    File target = new File(file, fName);
                    int n = 1;
                    while (target.exists())
                        target = new File(file, "IMG_" + dateTimeStr + "_" + (n++) + "." + ext);
                    dst = Uri.fromFile(target);
                }
            }
        }
        // Stored before the null check so any later failure can clean the output up.
        outputUri = dst;
        if (dst == null)
        {
            fail();
            return;
        }

        final Context saveContext = context;

        final AtomicBoolean saved = new AtomicBoolean(false);
        // evaluate is handed to AppUtils.waitUntil with 3; the outcome is taken from saved
        // afterwards rather than from waitUntil.
        AppUtils.waitUntil(new AppUtils.BooleanRunnable(null)
        {
            @Override
            public boolean evaluate()
            {
                // Success needs both a completed write and an image that can be read back from the
                // URI. The result is kept in saved so it can be checked after waitUntil returns.
                boolean success = BitmapUtil.saveBitmap(saveContext, bitmap, outputUri, mimeType);
                success = success && BitmapUtil.isValidImageUri(outputUri);
                saved.set(success);
                return saved.get();
            }
        }, 3);

        if (!saved.get())
        {
            // The failed output is removed before the error is reported.
            FileUtils.deleteFile(context, outputUri.toString());
            fail();
            return;
        }

        // Publishes the new picture, either by clearing IS_PENDING on the MediaStore row or by
        // asking the media scanner to index the plain file.
        if (saveToPictures)
        {
            Context cc = (Context) contextRef.get();
            if (cc == null) cc = MyApp.instance;
            if (!AndroidVersions.isExternalStorageLegacy)
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.IS_PENDING, 0);
                cc.getContentResolver().update(dst, values, null, null);
            } else
            {
                String scanPath = dst.getPath();
                if (!TextUtils.isEmpty(scanPath) && !"content".equals(dst.getScheme()))
                    MediaScannerConnection.scanFile(cc, new String[]{scanPath}, null, null);
            }
        }

        final Uri savedUri = dst;
        UiThreadExecutor.post(new Runnable()
        {
            public void run()
            {
                // For a file URI this is the file path; for a MediaStore URI it is only the URI's
                // path part, such as /external/images/media/12, not a file on disk.
                if (callback != null) callback.onSaved(savedUri.getPath());
            }
        });
    }
}
