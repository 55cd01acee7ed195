/*
 * Static bitmap helpers built on BitmapFactory and ExifInterface: checking that a path or Uri
 * decodes as an image, reading its EXIF-corrected size, decoding it downsampled or rotated
 * upright, and writing it to a Uri or a byte array. Streams are opened through the ContentResolver
 * of MyApp.instance, and I/O and decode failures mostly end in false or null returns rather than
 * exceptions.
 */
package com.calvoto.audiomediaconverter.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import com.calvoto.audiomediaconverter.MyApp;
import com.bumptech.glide.util.Util;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class BitmapUtil {

    /**
     * Paths with a file or content scheme are checked as Uris directly; anything else, such as a
     * bare path, is first resolved by FileUtils.getPath and wrapped as a file Uri, and an empty
     * resolution gives false.
     */
    public static boolean isValidImagePath(final String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        final Uri uri = Uri.parse(path);
        final boolean isContent = "file".equals(uri.getScheme()) || "content".equals(uri.getScheme());
        if (isContent) {
            return BitmapUtil.isValidImageUri(uri);
        }
        final String resolvedPath = FileUtils.getPath(MyApp.instance, uri);
        if (!TextUtils.isEmpty(resolvedPath)) {
            return BitmapUtil.isValidImageUri(Uri.fromFile(new File(resolvedPath)));
        }
        return false;
    }

    public static boolean isValidImageUri(Uri uri) {
        if (uri == null) {
            return false;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header without allocating pixels; a failed decode leaves
        // outWidth and outHeight at -1, which Util.isValidDimensions rejects.
        options.inJustDecodeBounds = true;
        try (InputStream in = MyApp.instance.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Throwable e) {
            return false;
        }
        return Util.isValidDimensions(options.outWidth, options.outHeight);
    }

    public static Point getImageSize(Uri uri) {
        if (uri == null) {
            return null;
        }
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = MyApp.instance.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Throwable e) {
            e.getMessage();
            return null;
        }


        int rotation = 0;

        // The bounds decode consumed the first stream, so EXIF needs a fresh one; any failure here
        // leaves rotation at 0 and the stored size is returned.
        try (InputStream so = MyApp.instance.getContentResolver().openInputStream(uri)) {
            if (so != null) {
                final ExifInterface exifInterface = new ExifInterface(so);
                final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                // Only the three pure rotations are mapped; flipped or transposed orientations
                // keep rotation 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                }
            }
        } catch (Exception e) {

        }


        // Width and height swap places for images turned by a quarter.
        final boolean rotate = rotation == 90 || rotation == 270;

        // Example: a 4000x3000 image tagged ROTATE_90 returns Point(3000, 4000).
        return new Point(rotate ? options.outHeight : options.outWidth, rotate ? options.outWidth : options.outHeight);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        // Anything recycle throws is swallowed, as a null bitmap is ignored above.
        try {
            bitmap.recycle();
        } catch (Throwable e) {

        }
    }

    /**
     * Decodes path at a power-of-two sample size, applies the EXIF rotation, then scales to
     * exactly reqWidth by reqHeight, so the aspect ratio follows the request; reqWidth and
     * reqHeight must be positive.
     */
    public static Bitmap decodeSampledBitmap(int reqWidth, int reqHeight, String path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Example: 4000x3000 for 500x500 has halves 2000x1500; 1500/1 and 1500/2 still reach 500,
        // so the size doubles to 4, and 1500/4 = 375 stops it, decoding about 1000x750.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file returns null here.
        if (bitmap == null) return null;

        try {
            // Rotation happens before the final scale, so a ROTATE_90 image is turned upright
            // first and then stretched to the requested box; an EXIF failure keeps the unrotated
            // bitmap.
            final ExifInterface exifInterface = new ExifInterface(path);
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            final Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {

        }

        if (bitmap != null) {
            if (bitmap.getWidth() != reqWidth || bitmap.getHeight() != reqHeight) {
                return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
            }
            return bitmap;
        } else {
            return null;
        }
    }

    public static boolean saveBitmap(Context context, Bitmap bitmap, Uri uri, String extension) {
        if (context == null || bitmap == null || uri == null) {
            return false;
        }

        boolean result = false;

        if (extension == null) {
            extension = "JPEG";
        }
        // extension is read as a MIME type: only image/png, in any letter case, gives PNG, and
        // null or any other value gives JPEG.
        if (("image/png").equalsIgnoreCase(extension)) {
            extension = "PNG";
        } else {
            extension = "JPEG";
        }

        Bitmap.CompressFormat compressFormat;
        switch (extension) {
            case "JPEG":
                compressFormat = Bitmap.CompressFormat.JPEG;
                break;
            case "PNG":
                compressFormat = Bitmap.CompressFormat.PNG;
                break;
            case "WEBP":
                compressFormat = Bitmap.CompressFormat.WEBP;
                break;
            default:
                compressFormat = Bitmap.CompressFormat.JPEG;
                break;
        }

        // JPEG is written at quality 92; PNG is lossless and ignores the value.
        final int quality = compressFormat == Bitmap.CompressFormat.JPEG ? 92 : 100;

        // The stream is opened in w mode and closed by try-with-resources; a null stream or any
        // exception yields false, otherwise the result is what compress returned.
        try (final OutputStream outputStream = context.getContentResolver().openOutputStream(uri, "w")) {
            if (outputStream == null) {
                return false;
            }
            result = bitmap.compress(compressFormat, quality, outputStream);
            try {
                outputStream.flush();
            } catch (Exception e) {

            }
        } catch (Exception e) {
            result = false;
        }

        return result;
    }

    /**
     * The bitmap as JPEG bytes at the given quality; null for a null bitmap.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return null;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    // Sample sizes tried in turn while decoding runs out of memory.
    private static final int[] iArray = {1, 2, 4, 8, 16, 32, 64, 128};

    /**
     * Reads the EXIF rotation from the bytes, then decodes at growing sample sizes from iArray,
     * retrying only on OutOfMemoryError; null or empty data, a null decode, or running out of
     * sizes each give null.
     */
    public static Bitmap decodeRotatedBitmap(final byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }

        int rotation = 0;

        final InputStream inputStream = new ByteArrayInputStream(data);

        // try (inputStream) closes the EXIF stream; decoding below works on data directly, so no
        // reset is needed.
        try (inputStream) {
            final ExifInterface exifInterface = new ExifInterface(inputStream);
            final int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (Exception e) {

        }

        int scale = 0;

        while (true) {
            if (scale >= iArray.length) {
                return null;
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();

            // No density scaling and full ARGB_8888, so size changes come only from inSampleSize;
            // inTempStorage gives the decoder a 16 KB scratch buffer.
            options.inScaled = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = false;
            options.inSampleSize = iArray[scale];
            options.inTempStorage = new byte[16 * 1024];

            try {
                // Example: if decoding throws OutOfMemoryError at sizes 1 and 2, scale reaches 2
                // and the image is decoded at a quarter of its width and height.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bitmap == null) {
                    return null;
                }

                if (rotation != 0) {
                    final Matrix matrix = new Matrix();
                    matrix.postRotate(rotation);

                    final Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                            bitmap.getHeight(), matrix, true);

                    // The unrotated original is recycled only when createBitmap produced a
                    // separate bitmap, so the returned one is never recycled.
                    if (rotatedBitmap != bitmap) {
                        bitmap.recycle();
                        bitmap = rotatedBitmap;
                    }
                }
                return bitmap;
            } catch (OutOfMemoryError e) {

            }
            scale++;
        }
    }
}
