/*
 * Edits audio tags, either writing them into one or more files or, in pick mode, returning them to
 * the caller without touching any file. onCreateActivity takes the paths, tags, cover and flags
 * from the intent, lets saved instance state override them, then binds one TagInputView per
 * TAG_KEYS entry and fills the header. Cover actions from the option sheet, gallery, camera and
 * crop flows all end in setArtwork, which records the new cover in artworkPath and artworkChanged.
 * The tags, artworkPath and artworkChanged fields are the shared state that onSaveInstanceState
 * keeps. Saving goes from saveTags through an optional system write request to writeTags, which
 * runs WriteTagsTask in the background; onTagsWritten then opens the results screen.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.ArtworkSheetOptionsSheetDialog;
import com.calvoto.audiomediaconverter.dialog.CoverPreviewSheetDialog;
import com.calvoto.audiomediaconverter.dialog.GenreSelectorSheetDialog;
import com.calvoto.audiomediaconverter.dialog.WritingTagsProgressDialog;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.JAudioTaggerHelper;
import com.calvoto.audiomediaconverter.helper.MyCropImageContract;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.MetaTag;
import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.calvoto.audiomediaconverter.tasks.WriteTagsRequest;
import com.calvoto.audiomediaconverter.tasks.WriteTagsTask;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;
import com.calvoto.audiomediaconverter.widget.TagInputView;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageView;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.tag.FieldKey;

/**
 * The tag editor. Edit mode writes the tags (and cover) of one file or a batch with
 * WriteTagsTask and then shows the results. Pick mode (action PICK) edits the AudioTags a caller
 * hands in and returns them, with the cover path, as RESULT_OK extras "extra_tags" and
 * "extra_artwork".
 */
public class EditTagsActivity extends AdActivity {

    /**
     * onActivityResult tells the three flows apart by these distinct codes; RC_WRITE_REQUEST is
     * the answer to the system write-access request sent from saveTags.
     */
    public static final int RC_PICK_IMAGE = 18;
    public static final int RC_CAMERA = 20;
    public static final int RC_WRITE_REQUEST = 11;

    /**
     * The tag of each entry of tagViews, in the binding's order.
     */
    public static final FieldKey[] TAG_KEYS = {
            FieldKey.TITLE, FieldKey.BPM, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.YEAR,
            FieldKey.GENRE, FieldKey.TRACK, FieldKey.DISC_NO, FieldKey.COMPOSER,
            FieldKey.ALBUM_ARTIST, FieldKey.LYRICIST, FieldKey.COMMENT};

    public View btnEditCoverImage;
    public ImageView ivAlbumCover;
    public FrameLayout iconEditCoverImage;
    public TextView tvMusicTitle;
    public TextView tvMusicArtist;
    public CheckableLinearLayout chkFnameAsTitle;
    public TextView tvBatchHint;
    public View batchTrackNumAutoIncrementContent;
    public CheckableLinearLayout btnChkTrackNumAutoIncrement;
    public TextView tTvBatchTopHint;
    /**
     * Read in parallel with TAG_KEYS; getTagView and initTagViews walk only as far as the shorter
     * of the two, so extra entries on either side are ignored.
     */
    public List<TagInputView> tagViews;

    /**
     * Never null after onCreateActivity: taken from the extra or rebuilt from the intent's Uris,
     * where Uris without a resolvable path are dropped.
     */
    public ArrayList<String> paths;
    public AudioTags tags;
    public boolean pickMode;
    /**
     * When the extra is absent, true only if more than one path is present.
     */
    public boolean batchMode;
    public boolean coverEditable;
    /**
     * The cover picture; with artworkChanged false in edit mode the files keep their own cover.
     * Null with artworkChanged true means the cover is removed.
     */
    public String artworkPath;
    /**
     * Set true only by setArtwork or by restored state; writeTags uses it to choose between the
     * files' own cover and artworkPath.
     */
    public boolean artworkChanged;
    /**
     * Kept in saved state so the camera result can still be found if the activity is recreated
     * while the camera app is open.
     */
    public File cameraFile;
    /**
     * The title to put back when the file-name-as-title option is unchecked.
     */
    public String titleBeforeFileName;
    /**
     * Nulled when writing finishes, so late progress callbacks are dropped.
     */
    public WritingTagsProgressDialog writingDialog;

    /**
     * Registered as a field initializer because Activity Result launchers must be registered
     * before the activity starts. Only a crop without an error whose output resolves to a valid
     * image path replaces the cover; any other result leaves it as it was.
     */
    public final ActivityResultLauncher<CropImageContractOptions> cropLauncher = registerForActivityResult(
            new MyCropImageContract(), result -> {
                if (result != null && result.getError() == null) {
                    String path = FileUtils.getPath(this, result.getUriContent());
                    if (!TextUtils.isEmpty(path) && BitmapUtil.isValidImagePath(path)) {
                        setArtwork(path);
                    }
                }
            });

    /**
     * Edit mode on the files' own tags; batch with more than one file.
     */
    public static void start(Context context, List<String> paths) {
        // Example: one path gives batch false and three paths give true; null paths give an empty
        // list, which onCreateActivity rejects in edit mode with a toast.
        context.startActivity(createIntent(context, paths, null, true, paths != null && paths.size() > 1));
    }

    /**
     * tags are the starting values (null reads them from a single file); coverEditable shows the
     * cover controls; batch edits the shared tags of several files.
     */
    public static Intent createIntent(Context context, List<String> paths, AudioTags tags, boolean coverEditable, boolean batch) {
        // A null list becomes an empty one, so onCreateActivity always finds the extra and never
        // falls back to reading Uris from intents built here.
        Intent intent = new Intent(context, EditTagsActivity.class)
                .putStringArrayListExtra("extra_paths", paths != null ? new ArrayList<>(paths) : new ArrayList<>())
                .putExtra("extra_cover_editable", coverEditable)
                .putExtra("extra_batch", batch);
        // Without this extra, onCreateActivity reads the tags from the single file or starts batch
        // mode with empty ones.
        if (tags != null) {
            intent.putExtra("extra_tags", tags);
        }
        return intent;
    }

    /**
     * A null or empty path leaves the list empty; pick mode still opens, since only edit mode
     * requires at least one file.
     */
    public static Intent createPickIntent(Context context, String path, AudioTags tags, String artworkPath, boolean coverEditable, boolean batch) {
        List<String> paths = new ArrayList<>();
        if (!TextUtils.isEmpty(path)) {
            paths.add(path);
        }
        // ACTION_PICK is the marker onCreateActivity checks to set pickMode.
        return createIntent(context, paths, tags, coverEditable, batch)
                .setAction(Intent.ACTION_PICK)
                .putExtra("extra_artwork", artworkPath);
    }

    public static void startAsPick(Activity activity, String path, AudioTags tags, String artworkPath, boolean coverEditable, boolean batch, int requestCode) {
        // The edited tags and cover path reach the caller's onActivityResult under requestCode.
        activity.startActivityForResult(createPickIntent(activity, path, tags, artworkPath, coverEditable, batch), requestCode);
    }

    public static void startAsPick(Fragment fragment, String path, AudioTags tags, String artworkPath, boolean coverEditable, boolean batch, int requestCode) {
        fragment.startActivityForResult(createPickIntent(fragment.requireContext(), path, tags, artworkPath, coverEditable, batch), requestCode);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        // The layout must be set before binding so the bound views exist.
        setContentView(R.layout.activity_edit_tags);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        pickMode = Intent.ACTION_PICK.equals(intent.getAction());
        paths = intent.getStringArrayListExtra("extra_paths");
        // Only intents not built by createIntent lack this extra.
        if (paths == null) {
            // From the gallery (batch_id) or another app: the files come as Uris.
            paths = new ArrayList<>();
            for (Uri uri : AppUtils.getUrisFromIntent(intent)) {
                String path = uri == null ? null : FileUtils.getPath(this, uri);
                if (!TextUtils.isEmpty(path)) {
                    paths.add(path);
                }
            }
        }
        batchMode = intent.getBooleanExtra("extra_batch", paths.size() > 1);
        // Without the extra, the cover can be edited in edit mode but not in pick mode.
        coverEditable = intent.getBooleanExtra("extra_cover_editable", !pickMode);
        tags = AppUtils.getParcelableExtra(intent, "extra_tags", AudioTags.class);
        artworkPath = intent.getStringExtra("extra_artwork");

        // Saved values win over intent values, so edits survive recreation.
        if (savedInstanceState != null) {
            AudioTags savedTags = AppUtils.getParcelableFromBundle(savedInstanceState, "state_tags", AudioTags.class);
            if (savedTags != null) {
                tags = savedTags;
            }
            // containsKey rather than a null check because a saved null means the cover was
            // removed, and that must not be replaced by the intent's artwork.
            artworkPath = savedInstanceState.containsKey("state_artwork") ? savedInstanceState.getString("state_artwork") : artworkPath;
            artworkChanged = savedInstanceState.getBoolean("state_artwork_changed");
            String camera = savedInstanceState.getString("state_camera_file");
            cameraFile = camera != null ? new File(camera) : null;
        }

        // Edit mode needs at least one file and a working tagger; pick mode works on the caller's
        // tags and needs neither.
        if (!pickMode && (paths.isEmpty() || !JAudioTaggerHelper.isEnabled())) {
            AppUtils.showToast(getApplicationContext(), R.string.error_cannot_edit_tags, true);
            finish();
            return;
        }

        // With no tags handed in, batch mode starts from empty ones, while a single file must be
        // readable or the screen closes.
        if (tags == null) {
            tags = new AudioTags();
            if (!batchMode && !readTags(paths.get(0))) {
                AppUtils.showToast(getApplicationContext(), R.string.error_cannot_edit_tags, true);
                finish();
                return;
            }
        }
        // Every key in TAG_KEYS gets a MetaTag in edit mode, so every tag view is shown; in pick
        // mode, keys absent from the caller's tags stay hidden.
        if (!pickMode) {
            // The output of a conversion has no field for these two, a file edited here does.
            for (FieldKey key : TAG_KEYS) {
                if (!tags.metaTags.containsKey(key)) {
                    tags.metaTags.put(key, new MetaTag(key));
                }
            }
        }

        setTitle(pickMode ? R.string.tag_info : R.string.edit_tags);
        // Order matters: initBatchViews looks up the track and title views that initTagViews has
        // just bound, and initHeader shows the title and artist from tags.
        initTagViews();
        initBatchViews();
        initHeader();
    }

    /**
     * Fills the tags with the file's own values, all in state KEEP. False when jaudiotagger cannot
     * read the file.
     */
    public final boolean readTags(String path) {
        // A null result means jaudiotagger could not read the file, so the caller closes the
        // screen.
        AudioFile audioFile = JAudioTaggerHelper.readAudioFile(new File(path));
        if (audioFile == null) {
            return false;
        }
        for (FieldKey key : TAG_KEYS) {
            MetaTag tag = new MetaTag(key);
            // The original value is set equal to the current one, so each field starts out
            // unchanged.
            tag.originalValue = tag.value = JAudioTaggerHelper.getTagValue(audioFile, key);
            tags.metaTags.put(key, tag);
        }
        return true;
    }

    public final TagInputView getTagView(FieldKey key) {
        // Linear search by position; for example GENRE is index 5, so the sixth view is returned.
        // Null comes back for a key outside TAG_KEYS or beyond the bound views.
        for (int i = 0; i < TAG_KEYS.length && i < tagViews.size(); i++) {
            if (TAG_KEYS[i] == key) {
                return tagViews.get(i);
            }
        }
        return null;
    }

    public final void initTagViews() {
        for (int i = 0; i < tagViews.size() && i < TAG_KEYS.length; i++) {
            TagInputView view = tagViews.get(i);
            MetaTag tag = tags.metaTags.get(TAG_KEYS[i]);
            // Only keys the tags lack are hidden, which in practice happens in pick mode.
            if (tag == null) {
                view.setVisibility(View.GONE);
                continue;
            }
            // In batch mode only the tags files commonly share are shown.
            view.bindTag(tag, batchMode, true);
            view.setTextValue(tag.value, false);
        }

        final TagInputView genreView = getTagView(FieldKey.GENRE);
        if (genreView != null) {
            genreView.setEndIconOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The handler runs on the main looper, so the dialog's reply updates the view
                    // on the UI thread; only a RESULT_OK reply carrying a String sets the genre.
                    Handler handler = new Handler(Looper.getMainLooper(), msg -> {
                        if (msg.what == RESULT_OK && msg.obj instanceof String) {
                            genreView.setTextValue((String) msg.obj, true);
                        }
                        return true;
                    });
                    // Passes the current genre, or null when the view has no bound tag, together
                    // with the message the dialog answers through.
                    GenreSelectorSheetDialog.show(EditTagsActivity.this,
                            genreView.metaTag != null ? genreView.metaTag.value : null, handler.obtainMessage());
                }
            });
        }
    }

    public final void initBatchViews() {
        // The batch hints and the auto-increment row appear only in batch mode.
        tTvBatchTopHint.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        tvBatchHint.setVisibility(batchMode ? View.VISIBLE : View.GONE);
        tvBatchHint.setText(R.string.batch_tags_hint);
        batchTrackNumAutoIncrementContent.setVisibility(batchMode ? View.VISIBLE : View.GONE);

        final TagInputView trackView = getTagView(FieldKey.TRACK);
        // Auto-increment is offered only when the track view exists and has a tag bound.
        if (batchMode && trackView != null && trackView.metaTag != null) {
            // Auto-increment numbers the files from the track typed in, 1 when empty: the first
            // file gets it, the next ones count on.
            btnChkTrackNumAutoIncrement.setChecked(!TextUtils.isEmpty(trackView.metaTag.value));
            // Starts checked when a track value is already present, and the track field is
            // editable only while checked.
            trackView.setEnabled(btnChkTrackNumAutoIncrement.isChecked());
            btnChkTrackNumAutoIncrement.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    btnChkTrackNumAutoIncrement.toggle();
                    boolean checked = btnChkTrackNumAutoIncrement.isChecked();
                    if (checked) {
                        // Example: checking it with an empty track value fills in "1", while a
                        // typed "5" is kept as the starting number.
                        trackView.setTextValue(TextUtils.isEmpty(trackView.metaTag.value) ? "1" : trackView.metaTag.value, true);
                    } else {
                        // Unchecked, every file keeps its own track number.
                        trackView.metaTag.resetValue();
                        trackView.setTextValue(trackView.metaTag.value, false);
                    }
                    trackView.setEnabled(checked);
                }
            });
        }

        // The file name can stand in for the title of a single file only.
        final TagInputView titleView = getTagView(FieldKey.TITLE);
        // Example: one file outside batch mode shows the option; batch mode or pick mode without a
        // path hides it.
        boolean fileNameOption = !batchMode && paths.size() == 1 && titleView != null && titleView.metaTag != null;
        chkFnameAsTitle.setVisibility(fileNameOption ? View.VISIBLE : View.GONE);
        if (fileNameOption) {
            chkFnameAsTitle.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    chkFnameAsTitle.toggle();
                    if (chkFnameAsTitle.isChecked()) {
                        // The current title is remembered before it is replaced, so unchecking
                        // restores exactly what was there.
                        titleBeforeFileName = titleView.metaTag.value;
                        titleView.setTextValue(FileUtils.getBaseName(paths.get(0)), true);
                    } else {
                        titleView.setTextValue(titleBeforeFileName, true);
                    }
                    // The title is locked while the file name stands in for it.
                    titleView.setEnabled(!chkFnameAsTitle.isChecked());
                    // The header title follows the change at once.
                    updateHeader();
                }
            });
        }
    }

    public final void initHeader() {
        // The click handler checks coverEditable again, besides disabling the button.
        btnEditCoverImage.setEnabled(coverEditable);
        iconEditCoverImage.setVisibility(coverEditable ? View.VISIBLE : View.GONE);
        btnEditCoverImage.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (coverEditable) {
                    showArtworkOptions();
                }
            }
        });
        // artworkPath is used once the cover has changed, when one was given, or when there is not
        // exactly one file. Only a single untouched file with no artwork loads its cover from the
        // audio file itself; a removed cover (changed, null path) clears the image.
        if (artworkChanged || !TextUtils.isEmpty(artworkPath) || paths.size() != 1) {
            loadCover(artworkPath);
        } else {
            loadCover(paths.get(0));
        }
        updateHeader();
    }

    public final void loadCover(String path) {
        // An empty path clears the picture rather than loading anything.
        if (TextUtils.isEmpty(path)) {
            ivAlbumCover.setImageDrawable(null);
        } else {
            GlideUtil.loadInto(this, path, ivAlbumCover);
        }
    }

    public final void updateHeader() {
        // Example: a batch of 3 files shows the for-all-files title and the file count of 3; with
        // no paths at all, the second line is cleared.
        if (batchMode || paths.size() != 1) {
            tvMusicTitle.setText(batchMode ? getString(R.string.edit_tags_for_all_files) : getString(R.string.tag_info));
            tvMusicArtist.setText(paths.isEmpty() ? null
                    : getResources().getQuantityString(R.plurals.count_files, paths.size(), paths.size()));
            return;
        }
        String title = tags.getTitle();
        // A missing title falls back to the file's base name, and a missing artist to the
        // unknown-artist text.
        tvMusicTitle.setText(TextUtils.isEmpty(title) ? FileUtils.getBaseName(paths.get(0)) : title);
        String artist = tags.getArtist();
        tvMusicArtist.setText(TextUtils.isEmpty(artist) ? getString(R.string.unknown_artist) : artist);
    }

    public final void setArtwork(String path) {
        // A null path with artworkChanged true means the cover is to be removed.
        artworkPath = path;
        artworkChanged = true;
        loadCover(path);
    }

    /**
     * Reply codes as ArtworkSheetOptionsSheetDialog sends them.
     */
    public final void showArtworkOptions() {
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            switch (msg.what) {
                case 1:
                    CropPhotoUtils.pickImage(this, RC_PICK_IMAGE);
                    break;
                case 2:
                    // The capture target is kept so onActivityResult can find the photo, even
                    // after recreation through saved state.
                    cameraFile = CropPhotoUtils.capturePhoto(this, RC_CAMERA);
                    break;
                case 3:
                    showCoverPreview(artworkPath, true);
                    break;
                case 4:
                    if (!TextUtils.isEmpty(artworkPath)) {
                        // The cropped picture comes back through cropLauncher, not
                        // onActivityResult.
                        CropPhotoUtils.startCrop(this, cropLauncher, Uri.fromFile(new File(artworkPath)));
                    }
                    break;
                case 5:
                    setArtwork(null);
                    break;
                case 6:
                    saveCover();
                    break;
                default:
                    break;
            }
            return true;
        });
        // Checked from what the image view shows, not from artworkPath, so a cover embedded in the
        // file also counts.
        boolean noArtwork = !AppUtils.hasDrawable(ivAlbumCover);
        // The description text differs from Android 8 on.
        ArtworkSheetOptionsSheetDialog.show(this, noArtwork, artworkPath,
                getString(AndroidVersions.isAndroid8OrHigher ? R.string.artwork_options_desc : R.string.artwork_options_desc_legacy),
                handler.obtainMessage());
    }

    /**
     * what -1 with a path in obj is a new cover; 0 keeps the current one.
     */
    public final void showCoverPreview(String path, boolean asPreview) {
        // An empty path does nothing; for example, the preview option with no artworkPath set
        // shows no dialog.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == -1 && msg.obj instanceof String) {
                setArtwork((String) msg.obj);
            }
            return true;
        });
        CoverPreviewSheetDialog.show(this, path, asPreview, handler.obtainMessage());
    }

    /**
     * Saves the cover in use, or the file's own one, as a picture in the Pictures folder.
     */
    public final void saveCover() {
        // Example: with artworkPath set it is saved; otherwise the first file's cover is used, and
        // with no files at all nothing happens.
        String source = !TextUtils.isEmpty(artworkPath) ? artworkPath : paths.isEmpty() ? null : paths.get(0);
        if (TextUtils.isEmpty(source)) {
            return;
        }
        // The progress dialog opens before the task starts, and both outcomes dismiss it.
        showProgressDialog(getString(R.string.saving_cover_msg));
        BackgroundExecutor.execute(new SaveCoverTask(this, source, null, true, new SaveCoverTask.Callback() {
            @Override
            public void onSaved(String path) {
                dismissProgressDialog();
                AppUtils.showToast(getApplicationContext(), R.string.cover_saved, true);
            }

            @Override
            public void onError() {
                dismissProgressDialog();
                AppUtils.showToast(getApplicationContext(), R.string.cover_saving_failed, true);
            }
        }));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PICK_IMAGE) {
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                return;
            }
            // The picked picture is copied into the temp folder first, then offered for preview
            // and cropping.
            showProgressDialog(getString(R.string.saving_cover_msg));
            // On success the copy is shown for preview, and only the preview's reply with a path
            // changes the cover.
            BackgroundExecutor.execute(new SaveCoverTask(this, data.getData().toString(), false, new SaveCoverTask.Callback() {
                @Override
                public void onSaved(String path) {
                    dismissProgressDialog();
                    showCoverPreview(path, false);
                }

                @Override
                public void onError() {
                    dismissProgressDialog();
                    AppUtils.showToast(getApplicationContext(), R.string.err_try_again, true);
                }
            }));
        } else if (requestCode == RC_CAMERA) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // The captured file is preferred when it holds a valid image; otherwise the returned
            // Uri is resolved. A null path makes showCoverPreview do nothing.
            String path = cameraFile != null && BitmapUtil.isValidImagePath(cameraFile.getAbsolutePath())
                    ? cameraFile.getAbsolutePath()
                    : data != null && data.getData() != null ? FileUtils.getPath(this, data.getData()) : null;
            showCoverPreview(path, false);
        } else if (requestCode == RC_WRITE_REQUEST) {
            // writeTags is called directly, not saveTags, so access is not requested a second
            // time; a refusal writes nothing.
            if (resultCode == RESULT_OK) {
                writeTags();
            } else {
                AppUtils.showToast(getApplicationContext(), R.string.no_permission_detailed, true);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_edit_tags, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Save runs the pick or write path; Up goes through the same back handling as the Back
        // key.
        if (item.getItemId() == R.id.menu_save) {
            saveTags();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            handleBackPress();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those onCreateActivity reads on restore.
        outState.putParcelable("state_tags", tags);
        outState.putString("state_artwork", artworkPath);
        outState.putBoolean("state_artwork_changed", artworkChanged);
        if (cameraFile != null) {
            outState.putString("state_camera_file", cameraFile.getAbsolutePath());
        }
    }

    /**
     * Pick mode hands the tags back. Edit mode first asks, on Android 11 and later, for write
     * access to files the app may not write, then writes.
     */
    public final void saveTags() {
        if (pickMode) {
            // Nothing is written in pick mode; the caller receives the tags and cover path, but
            // not artworkChanged.
            setResult(RESULT_OK, new Intent()
                    .putExtra("extra_tags", tags)
                    .putExtra("extra_artwork", artworkPath));
            finish();
            return;
        }
        if (AndroidVersions.isAndroid11OrHigher) {
            ArrayList<Uri> uris = new ArrayList<>();
            // Files already writable are skipped; the others are mapped to MediaStore Uris, and
            // only Uris still lacking write permission are requested. A file with no content Uri
            // is not requested.
            for (String path : paths) {
                if (FileUtils.canWrite(new File(path))) {
                    continue;
                }
                Uri uri = FileUtils.getContentUri(this, path);
                if (uri != null && checkUriPermission(uri, Binder.getCallingPid(), Binder.getCallingUid(),
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                    uris.add(uri);
                }
            }
            if (!uris.isEmpty()) {
                // The user's answer arrives in onActivityResult under RC_WRITE_REQUEST, which then
                // writes.
                PendingIntent pi = MediaStore.createWriteRequest(getContentResolver(), uris);
                try {
                    startIntentSenderForResult(pi.getIntentSender(), RC_WRITE_REQUEST, null, 0, 0, 0);
                    // Return here so writing waits for the user's answer.
                    return;
                } catch (IntentSender.SendIntentException e) {
                    // Without the request the writer reports the files it cannot write.
                }
            }
        }
        writeTags();
    }

    public final void writeTags() {
        // The cover flag tells the writer that the cover is set or removed; otherwise the files
        // keep their own.
        tags.setCoverEnabled(artworkChanged);
        // Example: a removed cover sends a null path with the cover flag on, while an untouched
        // cover sends null with the flag off, so the files keep their own.
        WriteTagsRequest request = new WriteTagsRequest(paths, tags, artworkChanged ? artworkPath : null, true);
        // The dialog is sized to the number of files written.
        writingDialog = WritingTagsProgressDialog.show(this, paths.size());
        BackgroundExecutor.execute(new WriteTagsTask(this, request, new WriteTagsTask.Callback() {
            @Override
            public void onFileProgress(File file, int count, String stage) {
                if (writingDialog != null) {
                    writingDialog.setProgress(file, count, stage);
                }
            }

            @Override
            public void onFinished(List results) {
                if (writingDialog != null) {
                    writingDialog.dismissSafely();
                    writingDialog = null;
                }
                onTagsWritten(results);
            }
        }));
    }

    public final void onTagsWritten(List<WriteTagsRequest.WriteResult> results) {
        // The callback can arrive after the user has left, and then nothing is shown.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // With no results, a toast appears and the screen stays open for further edits.
        if (results == null || results.isEmpty()) {
            AppUtils.showToast(getApplicationContext(), R.string.no_changes_saved, true);
            return;
        }
        boolean anySaved = false;
        for (WriteTagsRequest.WriteResult result : results) {
            // One successful file is enough to count the save as a success.
            anySaved |= result.isSuccess();
        }
        if (anySaved) {
            // The counter grows by one per successful save, not per file.
            int count = PrefUtils.getPref().getInt("pref_edit_tags_success_count", 0) + 1;
            PrefUtils.getPref().edit().putInt("pref_edit_tags_success_count", count).apply();
            setResult(RESULT_OK);
        }
        // The details screen opens for failed writes too, and this screen closes after it.
        TagSaveFileDetailsActivity.start(this, results, false, tags);
        finish();
    }
}
