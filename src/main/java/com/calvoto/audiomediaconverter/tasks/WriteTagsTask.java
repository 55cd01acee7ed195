/*
 * Writes edited tag values and an optional cover image into a list of audio files on a background
 * executor, posting per-file progress and a final list of WriteResult entries to the UI thread.
 * doInBackground sizes and prepares one cover file first. It then handles each path in request
 * order: it checks existence and write access, works on a temp copy on Android 11 and later,
 * applies tag values and artwork with JAudioTagger, writes the file and copies it back, and on
 * success records it in the recent-files content provider. onFailure pads the shared results list
 * so the callback gets one entry per requested file. createCoverFile produces the downsampled temp
 * JPEG that is used both for the first artwork attempt and for each smaller retry.
 */
package com.calvoto.audiomediaconverter.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.EditTagsActivity;
import com.calvoto.audiomediaconverter.database.DBContract;
import com.calvoto.audiomediaconverter.database.DBUtilities;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.JAudioTaggerHelper;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.helper.fullscreenad.FullScreenAdManager;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.MetaTag;
import com.calvoto.audiomediaconverter.tasks.WriteTagsRequest.WriteResult;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;

import unnamed.MiscUtils;

public class WriteTagsTask extends BackgroundExecutor.Task {

    /**
     * Held weakly so a running task does not keep the activity alive; doInBackground ends early
     * with empty results if it has been collected.
     */
    public final WeakReference activityRef; // context
    public final WriteTagsRequest request;   // request
    /**
     * May be null; every call site checks before invoking it, and all invocations are posted to
     * the UI thread.
     */
    public final Callback callback;          // onFinished + progress(optional)
    /**
     * Every loop iteration adds exactly one entry before moving on, so the size always equals the
     * number of files already handled, in request order. onFailure depends on this.
     */
    public final ArrayList results;

    /**
     * Both methods run on the UI thread. count is the number of files already finished, and stage
     * is a localized status string for the current step.
     */
    public interface Callback {
        void onFileProgress(File file, int count, String stage);
        void onFinished(List results);
    }

    public WriteTagsTask(EditTagsActivity activity, WriteTagsRequest request, Callback callback) {
        this.request = request;
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        results = new ArrayList<>();
    }

    /**
     * Posts the update to the UI thread. The callback receives only pos, prefix and file.
     */
    public final void notifyProgress(final int pos, final int listSize, final String prefix, final File file) {
        MyApp.runOnUiThread(() -> {
            if (callback != null) callback.onFileProgress(file, pos, prefix);
        });
    }

    /**
     * Marks every file not yet handled as FAILED/UNKNOWN, starting at results.size(), and then
     * delivers the list. For example, with 5 requested files and 2 results already stored, entries
     * for files 2 to 4 are appended. With no request, an empty list is delivered.
     */
    @Override
    public final void onFailure(Throwable e) {
        List files;
        if (request != null) {
            files = request.files;
            int files_size = files.size(), results_size = results.size();
            for (int index = results_size; index < files_size; index++) {
                results.add(new WriteResult(new File((String) files.get(index)),
                        WriteResult.Status.FAILED, WriteResult.Reason.UNKNOWN));
            }
            MyApp.runOnUiThread(() -> {
                if (callback != null) callback.onFinished(results);
            });
        } else {
            ArrayList<WriteResult> all_failed = new ArrayList<>();
            MyApp.runOnUiThread(() -> {
                if (callback != null) callback.onFinished(all_failed);
            });
        }
    }

    @Override
    public final void doInBackground() {

        // Clear first results list
        results.clear();

        Context contextRef = (Context) activityRef.get();
        // A missing request, an empty file list or a collected activity all deliver the
        // just-cleared, empty results list.
        if (request == null || request.files.isEmpty() || contextRef == null) {
            MyApp.runOnUiThread(() -> {
                if (callback != null) callback.onFinished(results);
            });
            return;
        }

        final List files = request.files;
        final AudioTags tags = request.tags;
        final String cropped_artwork = request.coverPath;
        final boolean is_length_based = request.overwrite;

        final int list_size = files.size();

        // A file or content Uri is measured directly. Any other string, such as a bare path whose
        // parsed scheme is null, is first resolved to a file path through FileUtils.getPath.
        Point artworkSize = null;
        if (!TextUtils.isEmpty(cropped_artwork)) {
            Uri artworkUri = Uri.parse(cropped_artwork);
            if (ContentResolver.SCHEME_FILE.equals(artworkUri.getScheme()) || ContentResolver.SCHEME_CONTENT.equals(artworkUri.getScheme())) {
                artworkSize = BitmapUtil.getImageSize(artworkUri);
            } else {
                String artworkPath = FileUtils.getPath(MyApp.instance, artworkUri);
                if (!TextUtils.isEmpty(artworkPath)) {
                    Uri fileUri = Uri.fromFile(new File(artworkPath));
                    artworkSize = BitmapUtil.getImageSize(fileUri);
                }
            }
        }
        // Artwork is only used when the image could be measured and the path also passes the image
        // check.
        final boolean hasArtwork = artworkSize != null && BitmapUtil.isValidImagePath(cropped_artwork);

        int coverTargetLongerSide = 0;
        Point coverOutTargetSize = null;

        // With the overwrite flag set, the target size comes from CropPhotoUtils rather than from
        // the measured image.
        if (is_length_based) {
            coverOutTargetSize = CropPhotoUtils.getImageSize(cropped_artwork);
        } else if (hasArtwork) {
            coverOutTargetSize = new Point(artworkSize.x, artworkSize.y);
        }

        if (hasArtwork) {
            // The x value is the starting width for the halving retries below. It is never reset
            // between files, so a reduction made for one file carries over to later files.
            coverTargetLongerSide = coverOutTargetSize.x;
        }

        // One resized cover is built once and reused for every file, unless a retry replaces it.
        File cropped_cover = hasArtwork ? createCoverFile(contextRef, cropped_artwork, coverOutTargetSize) : null;

        if (cropped_cover != null) {
            Uri fileUri = Uri.fromFile(cropped_cover);
            BitmapUtil.getImageSize(fileUri);
        }

        int progressStep = 0;
        // Each branch below adds exactly one result and increments progressStep exactly once, so
        // at the top of each iteration progressStep equals both results.size() and the index of
        // the current path.
        for (String path : (List<String>) files) {

            File file = new File(path);
            file.getAbsolutePath();

            if (!file.exists() || !file.isFile()) {
                WriteResult unknown_error = new WriteResult(file, WriteResult.Status.FAILED,
                        WriteResult.Reason.FILE_NOT_FOUND);
                results.add(unknown_error);
                int notifyPos = ++progressStep;
                notifyProgress(notifyPos, list_size, MyApp.getAppResources().getString(R.string.error_file_not_found), file);
                continue;
            }

            if (!FileUtils.canWrite(file)) {
                WriteResult no_permission = new WriteResult(file, WriteResult.Status.FAILED, WriteResult.Reason.NO_PERMISSION);
                results.add(no_permission);
                int notifyPos = ++progressStep;
                notifyProgress(notifyPos, list_size, MyApp.getAppResources().getString(R.string.error_cannot_edit_tags), file);
                continue;
            }

            // Intermediate stages report progressStep without incrementing it; only terminal
            // outcomes advance the count.
            notifyProgress(progressStep, list_size, MyApp.getAppResources().getString(R.string.preparing), file);

            AudioTags retrievedTags = new AudioTags();
            // With several files, copyForIndex picks this file's values by position, which is
            // valid because progressStep equals the current index.
            if (files.size() > 1) {
                retrievedTags.copyForIndex(tags, progressStep);
            } else {
                retrievedTags.copyFrom(tags);
            }

            String target_path = file.getAbsolutePath();
            final String source_path = target_path;

            // Copy to internal storage, edit, and copy back to original place.
            if (AndroidVersions.isAndroid11OrHigher) {
                // copy file to internal storage
                File tmp_input_file = AppUtils.createUniqueFile(MyApp.getTempDir(), "tmp_music_", FileUtils.getExtension(target_path));
                // The holder lets the anonymous runnable report its outcome back to this method.
                AtomicBoolean is_success = new AtomicBoolean();
                // Copy file to internal storage, edit there, then copy back to its original location
                AppUtils.BooleanRunnable copy_runnable = new AppUtils.BooleanRunnable(tmp_input_file) {
                    @Override
                    public final boolean evaluate() {
                        boolean copied = FileUtils.copyFile(contextRef, source_path, ((File) value).getAbsolutePath());
                        is_success.set(copied);
                        return is_success.get();
                    }
                };
                AppUtils.waitUntil(copy_runnable, 3);
                // If the copy fails, target_path still points at the original file, so the edit
                // continues in place.
                if (is_success.get()) {
                    target_path = tmp_input_file.getAbsolutePath();
                } else {
                    FileUtils.deleteFile(contextRef, tmp_input_file.getAbsolutePath());
                }
            }

            // Checks if current file is a supported audio format
            AudioFile audioFile = JAudioTaggerHelper.readAudioFile(new File(target_path));

            File tmp_file = new File(target_path);
            boolean exists = tmp_file.exists();
            // A null result means JAudioTagger could not read the format. Any temp copy is removed
            // before the file is recorded as UNSUPPORTED_FORMAT.
            if (audioFile == null) {
                // delete copy in internal storage
                if (FileUtils.isInDirectory(MyApp.getTempDir(), new File(target_path))) {
                    FileUtils.deleteFile(contextRef, target_path);
                }
                WriteResult not_supported_format = new WriteResult(file, WriteResult.Status.FAILED,
                        WriteResult.Reason.UNSUPPORTED_FORMAT);
                results.add(not_supported_format);
                int notifyPos = ++progressStep;
                notifyProgress(notifyPos, list_size, MyApp.getAppResources().getString(R.string.error_unsupported_format), file);
                // delete copy in internal storage
                if (FileUtils.isInDirectory(MyApp.getTempDir(), new File(target_path))) {
                    FileUtils.deleteFile(contextRef, target_path);
                }
                continue;
            }

            // Stays equal to progressStep while reading, adding artwork and writing; it is only
            // incremented if artwork embedding fails.
            int notifyPos = progressStep;
            notifyProgress(notifyPos, list_size, MyApp.getAppResources().getString(R.string.reading_tags), file);

            //setting to default implementation
            Tag tag = audioFile.getTagOrCreateDefault();

            // Set tag values; a tag in state KEEP leaves the file's value alone.
            List<MetaTag> metaTags = retrievedTags.getMetaTags();
            // Only non-KEEP tags are written, so untouched fields keep the values already stored
            // in the file.
            for (MetaTag metaTag : metaTags)
                if (metaTag.state != MetaTag.State.KEEP)
                    JAudioTaggerHelper.setTagValue(tag, metaTag.fieldKey, metaTag.value);

            retrievedTags.toString();


            // Add artwork
            notifyProgress(notifyPos, list_size, MyApp.getAppResources().getString(R.string.adding_artwork), file);

            AtomicReference<Artwork> artwork_ref = new AtomicReference<>();
            if (hasArtwork) {
                // Retries with ever smaller covers, halving the width each time and keeping the
                // aspect ratio. Example for a 1600x900 source starting at width 1600: after
                // failures it tries 800x450, then 400x225, then 200x113 (200/1600*900 = 112.5,
                // rounded). The next halving gives 100, which is below 200, so the loop stops.
                while (true) {
                    // If no usable cover file exists, no attempt is made, but the width is still
                    // halved and a new cover is generated.
                    if (cropped_cover != null && BitmapUtil.isValidImagePath(cropped_cover.getAbsolutePath())) {
                        File cropped_cover_copy = cropped_cover;
                        // Create artwork from the cover file.
                        AppUtils.BooleanRunnable artwork_runnable = new AppUtils.BooleanRunnable(cropped_cover_copy) {
                            @Override
                            public final boolean evaluate() {
                                try {
                                    Artwork artwork = ArtworkFactory.createArtworkFromFile((File) value);
                                    artwork_ref.set(artwork);
                                    return true;
                                } catch (OutOfMemoryError | Exception e) {
                                    e.getMessage();
                                }
                                return false;
                            }
                        };
                        AppUtils.waitUntil(artwork_runnable, 2);
                    }

                    // Don't try again if artwork failed with low size like 200x200px
                    if (artwork_ref.get() != null
                            || (coverTargetLongerSide /= 2) < 200) {
                        break;
                    }

                    // Try again with lower sized file. Delete old cache file first.
                    int shorter = Math.round((coverTargetLongerSide / (float) artworkSize.x) * artworkSize.y);
                    // The previous temp cover is deleted before being replaced, except when it is
                    // a saved crop that must outlive this task.
                    if (FileUtils.isInDirectory(MyApp.getTempDir(), cropped_cover)
                            && !CropPhotoUtils.isSavedCrop(cropped_cover.getAbsolutePath()))
                        FileUtils.deleteFile(contextRef, cropped_cover.getAbsolutePath());

                    cropped_cover = createCoverFile(contextRef, cropped_artwork,
                            new Point(coverTargetLongerSide, shorter));

                    Uri fileUri = Uri.fromFile(cropped_cover);
                    int encoded_width = BitmapUtil.getImageSize(fileUri).x;
                }

                artwork_ref.get();
                Artwork artwork = artwork_ref.get();
                boolean artwork_set = false;
                if (artwork != null) {
                    // Existing artwork is removed first so the new image replaces it instead of
                    // being added next to it.
                    if (tag.getFirstArtwork() != null)
                        tag.deleteArtworkField();
                    try {
                        tag.setField(artwork);
                        artwork_set = true;
                    } catch (Exception e) {
                        e.getMessage();
                    }
                }
                // The reason depends on whether the cover file still decodes as an image: if it
                // does, embedding failed; if not, decoding failed.
                if (!artwork_set) {
                    WriteResult unknown_error = new WriteResult(file, WriteResult.Status.FAILED,
                            BitmapUtil.isValidImageUri(Uri.fromFile(cropped_cover))
                                    ? WriteResult.Reason.ARTWORK_EMBED_FAILED
                                    : WriteResult.Reason.ARTWORK_DECODE_FAILED);
                    results.add(unknown_error);
                    notifyPos = ++progressStep;
                    notifyProgress(notifyPos, list_size, MyApp.getAppResources().getString(R.string.error_unknown), file);
                    // delete copy in internal storage
                    if (FileUtils.isInDirectory(MyApp.getTempDir(), new File(target_path))) {
                        FileUtils.deleteFile(contextRef, target_path);
                    }
                    // Skipping here also discards this file's text tag changes, because nothing is
                    // written.
                    continue;
                }
            } else if (retrievedTags.coverEnabled && tag.getFirstArtwork() != null) {
                // The cover was removed in the editor; an unchanged cover is left alone.
                tag.deleteArtworkField();
            }

            //finalize
            notifyProgress(notifyPos, list_size, MyApp.getAppResources().getString(R.string.writing_tags), file);

            // Write tags, then copy back to original location.
            AtomicBoolean is_success = new AtomicBoolean(false);
            // The tag, file and path travel in one array. Success requires both a completed write
            // and InfoGrabber accepting the written file as valid media.
            AppUtils.BooleanRunnable write_runnable = new AppUtils.BooleanRunnable(new Object[]{tag, audioFile, target_path}) {
                @Override
                public final boolean evaluate() {
                    Object[] arr = (Object[]) value;
                    try {
                        ((AudioFile) arr[1]).setTag((Tag) arr[0]);
                        AudioFileIO.write((AudioFile) arr[1]);
                        is_success.set(InfoGrabber.isValidMediaFile((String) arr[2]));
                    } catch (Throwable e) {
                        is_success.set(false);
                    }
                    return is_success.get();
                }
            };
            AppUtils.waitUntil(write_runnable, 3);

            // The flag is reset so that the final status reflects the copy back to the original
            // location, not just the write to the temp copy.
            if (AndroidVersions.isAndroid11OrHigher && is_success.get()) {
                is_success.set(false);
                AppUtils.BooleanRunnable copy_runnable = new AppUtils.BooleanRunnable(target_path) {
                    @Override
                    public final boolean evaluate() {
                        boolean copied = FileUtils.copyFile(contextRef, (String) value, source_path);
                        is_success.set(copied);
                        return is_success.get();
                    }
                };
                AppUtils.waitUntil(copy_runnable, 3);
            }
            // delete copy in internal storage
            if (AndroidVersions.isAndroid11OrHigher && FileUtils.isInDirectory(MyApp.getTempDir(), new File(target_path))) {
                FileUtils.deleteFile(contextRef, target_path);
            }

            WriteResult success;
            if (is_success.get()) {
                // Rescans the original path so that media queries see the new tags.
                AppUtils.scanMediaFile(contextRef, source_path);
                String title = retrievedTags.getValue(FieldKey.TITLE);
                String saved_path = source_path;
                if (!TextUtils.isEmpty(saved_path)) {
                    String file_path = new File(saved_path).getAbsolutePath();
                    // If not private folder and file exists
                    if (!FileUtils.isInDirectory(MyApp.getTempDir().getAbsolutePath(), file_path) && MiscUtils.fileExists(file_path)) {
                        // A content Uri is preferred, with a file Uri as the fallback.
                        Uri uri = FileUtils.getContentUri(contextRef, file_path);
                        if (uri == null)
                            uri = FileUtils.getFileUri(contextRef, file_path);
                        long size = new File(file_path).length();
                        String display_name = FileUtils.getFileName(file_path);

                        InfoGrabber.MediaInfo info = InfoGrabber.from(new File(file_path));
                        // Seconds are converted to rounded milliseconds; for example, 183.4567 s
                        // gives 183456.7 + 0.5, which truncates to 183457. A missing media info
                        // gives 0, and no entry is inserted.
                        long duration = info != null
                                ? (long) (info.getDurationInSeconds() * 1000.0 + 0.5) : 0L;

                        if (duration > 0L) {
                            long date = FullScreenAdManager.getCurrentTime();
                            Uri inserted = null;
                            try {
                                // Insert errors are swallowed, so a failed history entry never
                                // turns a successful tag write into a failure.
                                ContentValues values = DBUtilities.buildRecentFileValues(uri, file_path, size, title, display_name, duration, "edit_tags", date, date);
                                inserted = MyApp.instance.getContentResolver().insert(DBContract.RecentFilesColumn.CONTENT_URI, values);
                            } catch (Exception e) {
                            }
                            if (inserted != null)
                                inserted.toString();
                        }
                    }
                }
                success = new WriteResult(file, WriteResult.Status.SUCCESS, WriteResult.Reason.NONE);
            } else {
                success = new WriteResult(file, WriteResult.Status.FAILED, WriteResult.Reason.SAVE_TAG_FAILED);
            }

            // This is the terminal increment for a file that reached the write step, whether it
            // succeeded or failed.
            int pos = ++progressStep;
            results.add(success);
            notifyProgress(pos, list_size, MyApp.getAppResources().getString(R.string.done), file);
        }


        // Deletes the last cover file built, whether from the first build or the latest retry,
        // unless it is a saved crop.
        if (FileUtils.isInDirectory(MyApp.getTempDir(), cropped_cover)
                && !CropPhotoUtils.isSavedCrop(cropped_cover.getAbsolutePath()))
            FileUtils.deleteFile(contextRef, cropped_cover.getAbsolutePath());

        // Delivers the results with one entry per requested file, in request order.
        MyApp.runOnUiThread(() -> {
            if (callback != null) callback.onFinished(results);
        });
    }

    /**
     * Returns null when the source is not a valid image. If either target dimension is zero or
     * negative, it returns the source file unchanged. Otherwise it decodes a downsampled bitmap
     * bounded by the target size into a new temp JPEG, returning that file, or the source if
     * saving fails. The bitmap is always recycled in the finally block.
     */
    public static File createCoverFile(Context contextRef, String cropped_artwork, Point coverSize) {
        boolean is_valid = BitmapUtil.isValidImagePath(cropped_artwork);
        Bitmap bitmap = null;
        if (!is_valid) {
            return null;
        }
        File input = new File(cropped_artwork);
        File target_file = AppUtils.createUniqueFile(MyApp.getTempDir(), "tmp_cover_", ".jpg");
        int max_width = coverSize.x;
        int max_height = coverSize.y;

        if (max_width > 0 && max_height > 0) {
            try {
                bitmap = BitmapUtil.decodeSampledBitmap(max_width, max_height, input.getAbsolutePath());
                return BitmapUtil.saveBitmap(contextRef, bitmap, Uri.fromFile(target_file), null) ? target_file : input;
            } finally {
                BitmapUtil.recycleBitmap(bitmap);
            }
        }

        return input;
    }
}
