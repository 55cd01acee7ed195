package com.calvoto.audiomediaconverter.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.tasks.SaveAudioCoverTask;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;

/**
 * Picks, photographs and crops cover pictures, and works out the size a cover is stored at.
 */
public abstract class CropPhotoUtils {

    /**
     * Crop results are written to the temp folder under this prefix and are kept until the app
     * deletes its temp files.
     */
    public static final String CROP_PREFIX = "crop_";

    /**
     * The result comes back to the activity under requestCode with the picture's Uri as data.
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(activity.getApplicationContext(), R.string.no_app_to_pick_image, true);
        }
    }

    /**
     * The camera writes the photo into the returned temp file; null when no camera app can take
     * it.
     */
    public static File capturePhoto(Activity activity, int requestCode) {
        File photo = AppUtils.createUniqueFile(MyApp.getTempDir(), "camera_", ".jpg");
        try {
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
            return photo;
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            AppUtils.showToast(activity.getApplicationContext(), R.string.no_camera_app, true);
            return null;
        }
    }

    /**
     * Opens the crop screen on uri. With crop style 0 the frame is held square. The result is a
     * JPEG named crop_* in the temp folder.
     */
    public static void startCrop(Activity activity, ActivityResultLauncher<CropImageContractOptions> launcher, Uri uri) {
        CropImageOptions options = new CropImageOptions();
        options.fixAspectRatio = PrefUtils.getCropStyle() == 0;
        options.aspectRatioX = 1;
        options.aspectRatioY = 1;
        options.guidelines = CropImageView.Guidelines.ON;
        options.activityTitle = activity.getString(R.string.cover_art);
        options.outputCompressFormat = Bitmap.CompressFormat.JPEG;
        options.outputCompressQuality = 95;
        options.customOutputUri = Uri.fromFile(AppUtils.createUniqueFile(MyApp.getTempDir(), CROP_PREFIX, ".jpg"));
        try {
            launcher.launch(new CropImageContractOptions(uri, options));
        } catch (ActivityNotFoundException e) {
            AppUtils.showToast(activity.getApplicationContext(), R.string.err_try_again, true);
        }
    }

    /**
     * Whether path is a result of the crop screen.
     */
    public static boolean isSavedCrop(String path) {
        return !TextUtils.isEmpty(path)
                && FileUtils.getBaseName(path).startsWith(CROP_PREFIX)
                && FileUtils.isInDirectory(MyApp.getTempDir(), new File(path));
    }

    /**
     * The size the picture at path is stored at as a cover, or 0x0 when it cannot be read.
     */
    public static Point getImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return new Point(0, 0);
        }
        Uri uri = Uri.parse(path);
        Point size = BitmapUtil.getImageSize(uri.getScheme() == null ? Uri.fromFile(new File(path)) : uri);
        return getCoverSize(size, isSavedCrop(path));
    }

    /**
     * Scales size down so its longer side fits the cover size setting (see
     * SaveAudioCoverTask.getMaxImageSize); a crop result in crop style 0 becomes a square of its
     * shorter side. Example: 1200x800 at the 600 setting gives 600x400, or 600x600 for a square
     * crop.
     */
    public static Point getCoverSize(Point size, boolean cropped) {
        if (size == null || size.x <= 0 || size.y <= 0) {
            return new Point(0, 0);
        }
        int max = SaveAudioCoverTask.getMaxImageSize();
        if (cropped && PrefUtils.getCropStyle() == 0) {
            int side = Math.min(max, Math.min(size.x, size.y));
            return new Point(side, side);
        }
        float scale = Math.min(1f, max / (float) Math.max(size.x, size.y));
        return new Point(Math.max(1, Math.round(size.x * scale)), Math.max(1, Math.round(size.y * scale)));
    }
}
