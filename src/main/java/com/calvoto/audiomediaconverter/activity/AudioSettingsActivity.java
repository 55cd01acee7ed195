/*
 * Collects conversion settings for one or more audio items and turns them into an ffmpeg command
 * that is handed to the processing base class. On creation the activity builds per-format option
 * tables from AudioFactory.formatWrappers and wires the picker, reset and cover views. loadInput
 * then resolves the items from the intent and calls loadEditItems, which picks or creates the
 * OutputInfoHolder and passes it through saveCurrentHolder, selectFormat and updateControls.
 * outputInfo is the shared state: picker replies and activity results change it, then call
 * updateControls, which forces each value back into the current profile's options and refreshes
 * the rows. holderByFormat keeps one holder per format name, so switching back to a format
 * restores its earlier choices; startConversion feeds the holder to buildConvertCommand and starts
 * the process.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.adapter.MyMultiSelectAdapter;
import com.calvoto.audiomediaconverter.dialog.ArtworkSheetOptionsSheetDialog;
import com.calvoto.audiomediaconverter.dialog.BatchRenameDialog;
import com.calvoto.audiomediaconverter.dialog.ConverterAudioOptionsBottomSheet;
import com.calvoto.audiomediaconverter.dialog.ConverterSheetDialog;
import com.calvoto.audiomediaconverter.dialog.ConverterTemplatesSheetDialog;
import com.calvoto.audiomediaconverter.dialog.CoverPreviewSheetDialog;
import com.calvoto.audiomediaconverter.dialog.PremiumFeatureFreeUnlockDialog;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.audiomediaconverter.helper.ConversionTemplate;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.IdUtils;
import com.calvoto.audiomediaconverter.helper.MediaUtils;
import com.calvoto.audiomediaconverter.helper.MyCropImageContract;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.helper.repository.AudioTaskRepository;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.InfoPreset;
import com.calvoto.audiomediaconverter.model.MetaTag;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.calvoto.audiomediaconverter.tone.Tone;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;
import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;
import com.calvoto.audiomediaconverter.widget.compound.CompoundViewGroup;
import com.calvoto.audiomediaconverter.widget.compound.OnCheckedChangeListener;
import com.calvoto.audiomediaconverter.widget.compound.RadioGroup2;
import com.calvoto.audiomediaconverter.widget.compound.RadioLinearLayout;
import com.calvoto.ffmpeg.FFmpegUtils;
import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.format.audio.AudioProfile;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.format.audio.CompressedVbrAudioProfileProfile;
import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.compressed.MP3;
import com.calvoto.ffmpeg.format.audio.compressed.OGG;
import com.calvoto.ffmpeg.model.AudioChannel;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.model.FFmpegVideo;
import com.canhub.cropper.CropImageView;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.ErrorUtils;
import unnamed.ExpiredBatchPredicate;
import unnamed.MiscUtils;
import unnamed.StringBuildingUtils;
import unnamed.CommonUtils2;
import unnamed.Utils2;

/**
 * Screen state lives in public fields that the inner listener classes and static helpers read and
 * write directly, so any method may see outputInfo replaced between calls.
 */
public class AudioSettingsActivity extends BaseEditActivity {

    public static final int NO_FLAG = 0;

    public ImageView singleCoverImage;
    public AppCompatTextView sampleText;
    /**
     * Format name to (profile name to bitrate label list), filled in onCreateActivity only for
     * CompressedFormat formats. Labels look like "128 kb/s CBR", and updateControls checks
     * outputInfo.bitrate against them.
     */
    public LinkedHashMap compressedBitrates;
    public CheckableLinearLayout retainPresetCheck;
    /**
     * Format name to (profile name to AudioChannel list); when a profile has more than one layout,
     * an auto entry from AudioFactory.createAutoChannel is placed at index 0.
     */
    public LinkedHashMap channelOptions;
    public AppCompatTextView bitrateText;
    public AppCompatTextView formatText;
    public AppCompatTextView audioTypeText;
    /**
     * Format name to (profile name to depth labels such as "16-bit" or "32-bit Float"), filled
     * only for formats that are not CompressedFormat. "Auto Select (Default)" leads the list only
     * when there is more than one depth.
     */
    public LinkedHashMap rawDepthOptions;
    public AppCompatTextView durationText;
    public View outNameView;
    public AppCompatTextView templateText;
    /**
     * Format names in AudioFactory.formatWrappers order; the format picker uses this list and
     * takes the selected index from it.
     */
    public ArrayList formatNames;
    public LinkedHashMap profilesByFormat;
    /**
     * Read only when request 20 returns: if it points at a valid image it is previewed in
     * preference to the data URI in the result.
     */
    public File coverFile;
    public ImageView multiCoverImage;
    /**
     * The settings being edited. It can be swapped for a cached, preset or retained holder, so
     * callers re-read the field rather than keep a reference across calls.
     */
    public OutputInfoHolder outputInfo;
    public Tooltip.TooltipView tooltipView;
    public AppCompatTextView compressionText;
    public LinkedHashMap sampleRateOptions;
    /**
     * Shown only in the batch-convert layout. Its visibility decides which cover ImageView
     * updateCoverPreview fills and whether the "edit_cover" tag forwards its click.
     */
    public RadioGroup2 coverModeGroup;
    /**
     * ConversionTemplate objects built in onCreateActivity, in ConversionTemplate.TEMPLATES order;
     * findMatchingTemplate scans them and the template picker shows them.
     */
    public ArrayList templates;
    public AppCompatTextView titleText;
    public AppCompatTextView subtitleText;
    public AppCompatTextView outFolderText;
    public RadioLinearLayout editModeRadio;
    public AppCompatTextView profileText;
    public AppCompatTextView channelText;
    public RadioLinearLayout sourceRadio;
    /**
     * Cache of one holder per format name. selectFormat reuses an entry instead of building a
     * fresh holder, which keeps choices made earlier for that format.
     */
    public final LinkedHashMap holderByFormat = new LinkedHashMap<>();
    /**
     * Items to convert. Single-item paths read index 0 and cast it to EditAudio or
     * EditConfigAudio; pick-configure mode may leave the list empty.
     */
    public ArrayList audioList = new ArrayList<>();
    /**
     * Set once the free-unlock dialog replies, so later calls to showOptionsDialog skip that
     * dialog for the life of this activity.
     */
    public boolean premiumUnlocked = false;
    /**
     * Passed to buildConvertCommand as customCover. Together with the other conditions there, it
     * decides whether an MP3 gets its cover in the same ffmpeg run.
     */
    public boolean hasCustomCover = false;

    /**
     * Main-thread handler whose message is handed to CoverPreviewSheetDialog. A RESULT_OK reply
     * carrying a String path adds that path as the cover; any other reply returns false, so the
     * message is not handled.
     */
    public final Handler replyHandler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == Activity.RESULT_OK && message.obj != null) {
            String coverPath = (String) message.obj;
            addCoverImage(AudioSettingsActivity.this, coverPath);
            return true;
        }
        return false;
    });

    /**
     * Resets the clicked option to the default value of the current format or profile.
     */
    public final View.OnClickListener optionClickListener = new DebouncingOnClickListener() {
        @Override
        public final void doClick(View view) {
            AudioSettingsActivity activity = AudioSettingsActivity.this;
            // Nothing is reset unless a holder exists and its name/profile pair resolves to a
            // profile wrapper; the format wrapper may still be null, and the branches that need it
            // are skipped.
            OutputInfoHolder holder = activity.outputInfo;
            if (holder != null) {
                AudioFactory.AudioProfileWrapper profileWrapper = AudioFactory.findProfileWrapper(holder.name, holder.profile);
                AudioFactory.FormatWrapper formatWrapper = AudioFactory.findWrapperByName(activity.outputInfo.name);
                if (profileWrapper != null) {
                    int viewId = view.getId();
                    // The bitrate and depth defaults are restored together because one view serves
                    // both. updateControls enables this view against bitrate for lossy holders and
                    // against depth otherwise.
                    if (viewId == 2131362205) {
                        activity.outputInfo.bitrate = (String) profileWrapper.getOption("bitrate");
                        activity.outputInfo.depth = (String) profileWrapper.getOption("depth");
                    } else if (viewId == 2131362207) {
                        activity.outputInfo.channel = (AudioChannel) profileWrapper.getOption("channel");
                    } else if (viewId == 2131362217) {
                        activity.outputInfo.sample = (String) profileWrapper.getOption("sample");
                    } else if (viewId == 2131362202) {
                        if (formatWrapper != null) {
                            activity.outputInfo.audioType = formatWrapper.mediaType;
                        }
                    } else if (viewId == 2131362209) {
                        if (formatWrapper != null) {
                            activity.outputInfo.compression = formatWrapper.defaultLabel;
                        }
                    } else if (viewId == 2131362221) {
                        if (formatWrapper != null) {
                            activity.outputInfo.profile = formatWrapper.defaultProfile.profile.name;
                        }
                    } else if (viewId == 2131362227) {
                        // Restores the full range: start 0, end at the media duration,
                        // KEEP_SELECTION mode. updateControls enables this view only while start
                        // is not 0 or end differs from the duration, so the view turns disabled
                        // afterwards.
                        EditAudio audio = (EditConfigAudio) activity.audioList.get(0);
                        audio.startMs = 0L;
                        audio.endMs = (int) audio.getMediaDuration();
                        audio.trimMode = AudioCutterActivity.TrimMode.KEEP_SELECTION;
                    } else if (viewId == 2131362231) {
                        OutputInfoHolder current = activity.outputInfo;
                        if (current != null) {
                            AudioTags tags = current.tags;
                            // Each tag goes back to its original value in state KEEP.
                            // updateControls enables the tags reset only while some tag is not
                            // KEEP, so it also becomes disabled.
                            for (Object entryObj : tags.metaTags.entrySet()) {
                                MetaTag value = (MetaTag) ((Map.Entry) entryObj).getValue();
                                value.value = value.originalValue;
                                value.state = MetaTag.State.KEEP;
                            }
                            tags.modified = false;
                        }
                    } else if (viewId == 2131362214) {
                        // Walking from the end, consecutive equal entries are collapsed, then the
                        // last entry is dropped if more than one remains. Example: [orig, a, a]
                        // becomes [orig, a], then [orig]; [orig, a, b] has no duplicates and
                        // becomes [orig, a].
                        for (int i = activity.outputInfo.extras.size() - 1; i >= 1; --i) {
                            if (TextUtils.equals((CharSequence) activity.outputInfo.extras.get(i), (CharSequence) activity.outputInfo.extras.get(i - 1))) {
                                activity.outputInfo.extras.remove(i);
                            }
                        }

                        if (activity.outputInfo.extras.size() > 1) {
                            activity.outputInfo.extras.remove(activity.outputInfo.extras.size() - 1);
                        }

                        // Index 0 holds the original cover (the notes path). A size other than 1
                        // means a chosen cover is still in effect; startConversion reads that same
                        // size to choose KEEP_ORIGINAL.
                        activity.hasCustomCover = activity.outputInfo.extras.size() != 1;
                        activity.updateCoverPreview();
                    }

                    activity.updateControls();
                }
            }
        }
    };

    /**
     * registerForActivityResult runs during construction, since AndroidX requires registration
     * before the activity starts. A crop result with no error and a content URI is added as the
     * cover, but only while a holder exists.
     */
    public final ActivityResultLauncher cropLauncher = registerForActivityResult(new MyCropImageContract(),
            new ActivityResultCallback<CropImageView.CropResult>() {
                @Override
                public final void onActivityResult(CropImageView.CropResult result) {
                    if (result != null && result.getError() == null) {
                        Uri uriContent = result.getUriContent();
                        if (uriContent != null) {
                            AudioSettingsActivity activity = AudioSettingsActivity.this;
                            if (activity.outputInfo != null) {
                                addCoverImage(activity, uriContent.toString());
                            }
                        }
                    }
                }
            });

    /**
     * With in-app purchases enabled and the feature not yet unlocked, a free-unlock dialog is
     * shown. Its reply sets premiumUnlocked and calls this method again, so the second pass
     * reaches the item list. Item 0 opens the output-name dialog, and any choice dismisses.
     */
    public static void showOptionsDialog(AudioSettingsActivity activity) {
        if (activity.outputInfo != null) {
            InApp.getInstance();
            if (InApp.isEnabled() && !activity.premiumUnlocked) {
                Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        activity.premiumUnlocked = true;
                        showOptionsDialog(activity);
                        return true;
                    }
                });
                PremiumFeatureFreeUnlockDialog.show(activity, activity.getString(2131952106), handler.obtainMessage());
                return;
            }
            // BadTokenException is swallowed, so if the window can no longer host dialogs the call
            // simply shows nothing.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2132017524);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            showOutputNameDialog(activity, activity.outputInfo);
                        }
                        dialog.dismiss();
                    }
                };
                builder.setItems(2130903048, listener);
                builder.create().show();
            } catch (WindowManager.BadTokenException e) {
            }
        }
    }

    /**
     * The editor gets a copy of the tags, so outputInfo.tags only changes when a result comes back
     * (request 21 in onActivityResult sets it via setTags). An empty path is sent as an empty
     * list, and the PICK action is set on the intent.
     */
    public static void startTagEditor(Activity activity, String filePath, AudioTags tags, boolean multiMode, int requestCode) {
        AudioTags tagsCopy = new AudioTags();
        tagsCopy.copyFrom(tags);
        activity.startActivityForResult(EditTagsActivity.createIntent(activity,
                TextUtils.isEmpty(filePath) ? Collections.EMPTY_LIST : Collections.singletonList(filePath), tagsCopy, false, multiMode)
                .setAction("android.intent.action.PICK"), requestCode);
    }

    /**
     * The path is resolved from a URI string and must be non-empty and accepted by
     * BitmapUtil.isValidImagePath, or nothing changes. A list already holding 3 entries has its
     * last one replaced, so the original stays at index 0 and this method never grows the list
     * past 3: [orig, a, b] plus c gives [orig, a, c].
     */
    public static void addCoverImage(AudioSettingsActivity settings, String coverImagePath) {
        if (settings.outputInfo != null) {
            String imgFilePath = FileUtils.getPath(settings, Uri.parse(coverImagePath));
            if (!TextUtils.isEmpty(imgFilePath) && BitmapUtil.isValidImagePath(imgFilePath)) {
                if (settings.outputInfo.extras.size() == 3) {
                    List extras = settings.outputInfo.extras;
                    extras.remove(extras.size() - 1);
                }

                settings.outputInfo.extras.add(imgFilePath);
                settings.hasCustomCover = true;
                settings.updateCoverPreview();
                settings.updateControls();
            }
        }
    }

    /**
     * The depth is reset to auto because a lossy bitrate is being chosen. The first
     * space-separated token of both labels must parse as a float: "24 kb/s CBR" gives 24.0 and
     * "44100 Hz" gives 44100.0, which together trigger the sample-rate reset.
     */
    public static void applyBitrate(AudioSettingsActivity activity, String bitrate) {
        OutputInfoHolder holder = activity.outputInfo;
        holder.depth = "Auto Select (Default)";
        holder.bitrate = bitrate;
        // low MP3 bitrates only allow sample rates below 32000 Hz
        if ("mp3".equalsIgnoreCase(holder.format) && Float.parseFloat(bitrate.split(" ")[0].trim()) <= 24.0F
                && !TextUtils.equals("Auto Select (Default)", activity.outputInfo.sample)
                && Float.parseFloat(activity.outputInfo.sample.split(" ")[0].trim()) >= 32000.0F) {
            // Simulates a click on the sample-rate reset view, so optionClickListener sets the
            // profile's default sample and then calls updateControls.
            activity.findViewById(2131362217).callOnClick();
        }
    }

    /**
     * The list is not put in the intent. It is stored in AudioTaskRepository.batches under a new
     * id and only the id travels; loadInput looks it up again. Expired batches are pruned first
     * while holding the AudioTaskRepository class lock, the same lock loadInput takes.
     */
    public static Intent createIntent(Context context, List list, int operation) {
        if (list != null) {
            ConcurrentHashMap batches;
            synchronized (AudioTaskRepository.class) {
                long currentTimeMillis = System.currentTimeMillis();
                batches = AudioTaskRepository.batches;
                batches.entrySet().removeIf(new ExpiredBatchPredicate(currentTimeMillis, 0));
            }
            String listId = IdUtils.generateId();
            batches.put(listId, new AudioTaskRepository.Batch(list));
            return new Intent(context, AudioSettingsActivity.class).setAction("ConverterActivity.action.EXECUTE")
                    .putExtra("ARG_OPERATION", operation).putExtra("ConverterActivity.extra_edit_list_id", listId);
        }
        // A null list is logged and null is returned, so callers must check the intent before
        // starting it.
        ErrorUtils.logError("tasks == null");
        return null;
    }

    /**
     * Builds a name dialog for the given holder. Positive saves the trimmed text through
     * setOutputFileName, neutral opens a multi-select list, negative dismisses.
     */
    public static void showOutputNameDialog(Activity activity, OutputInfoHolder holder) {
        View view = LayoutInflater.from(activity).inflate(2131558711, null);
        // The TextWatcher exists before the dialog does, so it reaches the dialog through this
        // reference, which is set just before show.
        final AtomicReference<Dialog> holderDialog = new AtomicReference<>();
        FixedKeyboardEditText editText = (FixedKeyboardEditText) view.findViewById(2131362790);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Dialog current = holderDialog.get();
                if (current instanceof AlertDialog) {
                    Button positiveButton = ((AlertDialog) current).getButton(DialogInterface.BUTTON_POSITIVE);
                    if (positiveButton != null) {
                        // Positive stays disabled while the trimmed text is empty; getButton can
                        // return null before the dialog is shown, hence the check.
                        positiveButton.setEnabled(editable.toString().trim().length() > 0);
                    }
                }
            }
        });
        // Initial checked states for the multi-select list: only the first item is checked.
        final boolean[] flags = {true, false, false, false, false, false, false};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131952605);
        builder.setView(view);
        builder.setPositiveButton(2131952602, (dialog, which) -> {
        });
        builder.setNegativeButton(2131951788, (dialog, which) -> dialog.dismiss());
        builder.setNeutralButton(2131952539, (dialog, which) -> {
        });
        AlertDialog win = builder.create();
        // Click listeners are replaced in onShow because the builder's listeners always dismiss.
        // Here the positive button closes the dialog only when a non-empty name was saved.
        win.setOnShowListener(dialog -> {
            Button posButton = win.getButton(DialogInterface.BUTTON_POSITIVE);
            Button neutralButton = win.getButton(DialogInterface.BUTTON_NEUTRAL);
            neutralButton.setOnClickListener(v -> {
                // Every item in the multi-select list is enabled; its positive button only
                // dismisses.
                boolean[] enabled = new boolean[flags.length];
                Arrays.fill(enabled, true);
                showMultiSelectDialog(activity, flags, enabled, (d, which) -> d.dismiss());
            });
            posButton.setOnClickListener(v -> {
                String name = editText.getText() == null ? "" : editText.getText().toString().trim();
                if (!TextUtils.isEmpty(name)) {
                    holder.setOutputFileName(name);
                    win.dismiss();
                }
            });
        });
        holderDialog.set(win);
        // The dialog is shown, and the keyboard requested, only while the activity is neither
        // finishing nor destroyed.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            editText.requestFocusAndShowKeyboard();
            win.show();
        }
    }

    /**
     * Returns the current cover path, since the newest choice is last in extras; a null or empty
     * list gives "".
     */
    public static String lastOrEmpty(List list) {
        if (list != null && !list.isEmpty()) {
            return (String) list.get(list.size() - 1);
        }
        return "";
    }

    /**
     * Builds the conversion command.
     *
     * @return the command, whether the cover still has to be embedded afterwards and the cover path, or null
     */
    public static Object[] buildConvertCommand(EditConfigAudio inputAudio, File outputFile, AudioTags audioTags,
            AudioFactory.CoverOptions coverOption, long duration, boolean customCover) {
        // A missing file, or a name/profile pair that resolves to no wrapper, makes the whole
        // build return null; startConversion reports that as a failure and finishes.
        String filePath = inputAudio.fileName;
        if (!TextUtils.isEmpty(filePath) && MiscUtils.fileExists(filePath)) {
            OutputInfoHolder info = inputAudio.outputInfo;
            AudioFactory.FormatWrapper formatWrapper = AudioFactory.findWrapperByName(info.name);
            AudioFactory.AudioProfileWrapper profileWrapper = AudioFactory.findProfileWrapper(info.name, info.profile);
            if (formatWrapper != null && profileWrapper != null) {
                BaseFormat format = formatWrapper.format;
                StringBuilder audioFilterChain = new StringBuilder();
                // Each filter piece ends with a comma so the next piece can follow directly; the
                // trailing comma is trimmed once the chain is complete.
                if (inputAudio.isTrimmed()) {
                    String trimFilter = AudioFactory.buildTrimFilter(inputAudio.startMs, inputAudio.endMs, inputAudio.getMediaDuration(), inputAudio.trimMode, 0);
                    if (!TextUtils.isEmpty(trimFilter)) {
                        audioFilterChain.append(trimFilter);
                        audioFilterChain.append(",");
                    }
                }

                Command.Builder commandBuilder = new Command.Builder();
                commandBuilder.addDefaultOptions();
                // +genpts regenerates presentation timestamps and +igndts ignores decode
                // timestamps, standard ffmpeg input flags placed before the first input.
                commandBuilder.addOptionWithValue("-fflags", "+genpts+igndts");
                commandBuilder.addOptionWithValue("-i", filePath);
                AudioFactory.CoverOptions keepOriginal = AudioFactory.CoverOptions.KEEP_ORIGINAL;
                AudioFactory.CoverOptions coverOptions = coverOption;
                // KEEP_ORIGINAL becomes REMOVE_COVER unless FileUtils.isAudioFile accepts the input or video
                // thumbnails are set to be used as artwork.
                if (coverOption == keepOriginal && !FileUtils.isAudioFile(filePath) && !PrefUtils.isSetVideoThumbAsArtwork()) {
                    coverOptions = AudioFactory.CoverOptions.REMOVE_COVER;
                }
                // The last extras entry is the cover, and embedding is wanted only for
                // KEEP_ORIGINAL or CUSTOM_COVER on a format whose supportsCoverArt is true.
                String coverPath = lastOrEmpty(info.extras);
                boolean shouldEmbedCover = (coverOptions == keepOriginal || coverOptions == AudioFactory.CoverOptions.CUSTOM_COVER) && format.supportsCoverArt();
                String videoStreamRef;
                String coverFilter;
                boolean hasSeparateCover;
                boolean embedCoverLater;
                // The cover is muxed into the same ffmpeg run only for MP3, with a non-empty path
                // that FileUtils.isInDirectory accepts, and only when a custom cover was chosen. All other
                // cases leave embedding to a later step.
                if (!TextUtils.isEmpty(coverPath) && format instanceof MP3 && shouldEmbedCover
                        && (FileUtils.isInDirectory(MyApp.getTempDir(), new File(coverPath)) && customCover)) {
                    // The cover becomes input 1, which is why every cover filter below starts from
                    // "[1:v]".
                    commandBuilder.addOptionWithValue("-i", coverPath);
                    Point coverSize = CropPhotoUtils.getImageSize(coverPath);
                    boolean shouldCrop = CropPhotoUtils.isSavedCrop(coverPath);
                    videoStreamRef = "[v]";
                    // A saved crop is scaled from its measured size: style 0 passes both width and
                    // height, the other style passes the width with -2 so ffmpeg picks an even
                    // height that keeps the aspect ratio.
                    if (shouldCrop) {
                        int cropStyle = PrefUtils.getCropStyle();
                        int x = coverSize.x;
                        if (cropStyle == 0) {
                            StringBuilder scaleBuilder = Utils2.buildIntString(x, "[1:v]scale=", ":");
                            coverFilter = CommonUtils2.prependAndBuild(coverSize.y, "[v]", scaleBuilder);
                        } else {
                            coverFilter = StringBuildingUtils.concatIntWithStrings(x, "[1:v]scale=", ":-2[v]");
                        }
                        hasSeparateCover = true;
                    } else if (PrefUtils.getCoverQuality() == 3) {
                        videoStreamRef = "1:v";
                        hasSeparateCover = true;
                        coverFilter = "";
                    } else {
                        // The default case scales to the image's own width with -2 height and
                        // labels the output "[v]".
                        StringBuilder scaleBuilder = new StringBuilder("[1:v]scale=");
                        coverFilter = CommonUtils2.prependAndBuild(coverSize.x, ":-2[v]", scaleBuilder);
                        hasSeparateCover = true;
                    }
                    embedCoverLater = false;
                } else {
                    // Whenever the cover was not muxed here, the embed-later flag simply copies
                    // shouldEmbedCover.
                    embedCoverLater = shouldEmbedCover;
                    coverFilter = "";
                    videoStreamRef = "";
                    hasSeparateCover = false;
                }

                if (TextUtils.isEmpty(videoStreamRef)) {
                    // With no video stream mapped, -vn stops ffmpeg from copying any picture
                    // stream of the input into the output.
                    commandBuilder.addOption("-vn");
                }

                int volume = info.getVolume();
                boolean volumeUnitDb = info.isVolumeUnitDb();
                float fadeIn = info.getFadeIn();
                float fadeOut = info.getFadeOut();
                float speed = info.getSpeed();
                Tone tone = info.getTone();
                // The duration given here is in seconds, as rounded by startConversion, and is
                // passed on to buildFilterChain with the fade and speed values.
                audioFilterChain.append(AudioFactory.buildFilterChain(volume, volumeUnitDb, fadeIn, fadeOut, speed, duration));
                // A Tone, when present, adds its own filter text, and normalization appends
                // "dynaudnorm,".
                audioFilterChain.append(tone == null ? "" : tone.buildFilter()).append(info.isNormalizeVolume() ? "dynaudnorm," : "");
                AudioFactory.CodecOptions codecOptions = AudioFactory.buildCodecOptions(inputAudio.media, format, profileWrapper.profile, info);
                String tempoFilter = "";
                if (!TextUtils.isEmpty(tempoFilter)) {
                    audioFilterChain.append(tempoFilter);
                }

                boolean emptyChain = TextUtils.isEmpty(audioFilterChain);
                String audioStreamRef = "[a]";
                // A non-empty chain has its last comma removed and is wrapped as a labelled graph.
                // If only normalization contributed, "dynaudnorm," becomes "[0:a]dynaudnorm[a]".
                if (!emptyChain) {
                    if (audioFilterChain.toString().endsWith(",")) {
                        audioFilterChain.deleteCharAt(audioFilterChain.length() - 1);
                    }

                    audioFilterChain.insert(0, "[0:a]").append("[a]");
                }

                String filterComplex = audioFilterChain.toString();
                // The cover chain joins the audio chain with ";" as a separate chain of one
                // -filter_complex, and may stand alone when no audio filter exists.
                if (!TextUtils.isEmpty(coverFilter)) {
                    if (!TextUtils.isEmpty(filterComplex)) {
                        filterComplex = filterComplex.concat(";");
                    }

                    filterComplex = filterComplex.concat(coverFilter);
                }

                if (!TextUtils.isEmpty(filterComplex)) {
                    commandBuilder.addOptionWithValue("-filter_complex", filterComplex);
                }

                // The audio map uses the "[a]" label only when a chain was built; otherwise the
                // input's audio stream "0:a" is mapped directly.
                commandBuilder.addOptionWithValue("-map:a", TextUtils.isEmpty(audioFilterChain) ? "0:a" : audioStreamRef);
                if (!TextUtils.isEmpty(videoStreamRef)) {
                    commandBuilder.addOptionWithValue("-map:v", videoStreamRef);
                }

                ArrayList codecArgs = codecOptions.args;
                // Codec arguments come from AudioFactory.buildCodecOptions, using the media,
                // format, profile and holder, and follow the maps.
                commandBuilder.arguments.addAll(codecArgs);
                // The muxed cover is encoded as png when its path ends in "png" (any case), else
                // mjpeg. It is written with ID3v2.3 and the attached_pic disposition so players
                // treat it as artwork.
                if (hasSeparateCover) {
                    commandBuilder.addOptionWithValue("-codec:v", !coverPath.toLowerCase(Locale.ROOT).endsWith("png") ? "mjpeg" : "png");
                    commandBuilder.addOptionWithValue("-id3v2_version", "3");
                    commandBuilder.addOptionWithValue("-metadata:s:v", "title=\"Album cover\"");
                    commandBuilder.addOptionWithValue("-metadata:s:v", "comment=\"Cover (front)\"");
                    commandBuilder.addOptionWithValue("-disposition:v", "attached_pic");
                }

                // Metadata is first copied from input 0, then addMetadata applies the edited tags
                // on top.
                commandBuilder.addOptionWithValue("-map_metadata", "0");
                commandBuilder.addMetadata(audioTags);
                // The output path goes last, after every option that applies to it.
                commandBuilder.addInputFile(outputFile.getPath(), false);
                Command command = commandBuilder.build();
                // The Boolean tells the caller to embed the cover after the run. It is false when
                // the cover was already muxed here, even though shouldEmbedCover was true.
                Boolean embedCover = embedCoverLater;
                // With no explicit cover path, the input file itself is returned as the cover
                // source; when no embedding is wanted, null is returned instead.
                if (shouldEmbedCover) {
                    if (TextUtils.isEmpty(coverPath)) {
                        coverPath = filePath;
                    }
                } else {
                    coverPath = null;
                }
                return new Object[]{command, embedCover, coverPath};
            }
        }
        return null;
    }

    /**
     * Shows a list from string array 2130903049 with checkboxes backed by checkedItems and
     * per-item enabled flags; clickListener runs on the positive button, and the negative button
     * only dismisses.
     */
    public static void showMultiSelectDialog(Activity activity, boolean[] checkedItems, boolean[] enableList, DialogInterface.OnClickListener clickListener) {
        MyMultiSelectAdapter adapter = new MyMultiSelectAdapter(activity,
                activity.getResources().getStringArray(2130903049), checkedItems, enableList);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131952589);
        builder.setAdapter(adapter, null);
        builder.setPositiveButton(2131952602, clickListener);
        builder.setNegativeButton(2131951788, (dialog, which) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Multi-mode editing is used for several items under operation 1. A file path is passed only
     * in single-item mode, outside operation 3 and outside pick-configure, so the editor otherwise
     * starts without a file. The result returns as request 21.
     */
    public static void openTagEditor(AudioSettingsActivity activity) {
        int operation = ConvertService.getOperation(activity.getIntent());
        int size = activity.audioList.size();
        boolean multiMode = size > 1 && operation == 1;
        startTagEditor(activity, !multiMode && operation != 3 && !activity.isPickConfigureMode() ? ((EditAudio) activity.audioList.get(0)).fileName : null,
                activity.outputInfo.tags, multiMode, 21);
    }

    /**
     * Request codes: 18 picked image, 17 output name, 19 preset, 10 media permission, 16 trim, 12
     * close, 13/14/15 settings-write permission, 20 cover preview, 21 tags. Branches that are not
     * handled fall through and do nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 18) {
            if (data != null && data.getData() != null) {
                // The picked image is saved off the main thread by SaveCoverTask, and only a
                // non-null saved path is added as the cover; an error adds nothing.
                this.showProgressDialog(this.getString(2131952822));
                BackgroundExecutor.execute(new SaveCoverTask(this, data.getData().toString(), false, new SaveCoverTask.Callback() {
                    @Override
                    public void onSaved(String path) {
                        if (path != null) {
                            addCoverImage(AudioSettingsActivity.this, path);
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }));
                return;
            }
        } else if (requestCode == 17) {
            if (this.outFolderText != null) {
                this.updateOutputNameText();
                return;
            }
        } else if (requestCode == 19 && resultCode == Activity.RESULT_OK && data != null) {
            // A preset replaces the whole holder but keeps the current covers (copied), notes,
            // tags and output file name. It is then cached under its name and selectFormat
            // refreshes the screen.
            InfoPreset preset = (InfoPreset) AppUtils.getParcelableExtra(data, "EXTRA_INFO_PRESET", InfoPreset.class);
            if (preset != null) {
                ArrayList extras = new ArrayList<>(this.outputInfo.extras);
                OutputInfoHolder current = this.outputInfo;
                String notes = current.notes;
                AudioTags tags = current.tags;
                String outputFileName = current.outputFileName;
                OutputInfoHolder presetOutput = preset.output;
                this.outputInfo = presetOutput;
                presetOutput.extras = extras;
                presetOutput.notes = notes;
                presetOutput.setTags(tags);
                this.outputInfo.setOutputFileName(outputFileName);
                OutputInfoHolder holder = this.outputInfo;
                this.holderByFormat.put(holder.name, holder);
                this.selectFormat(this.outputInfo.name);
                return;
            }
        } else {
            // Request 10 is the media-permission request from onCreateActivity: granted loads the
            // input, refused closes the screen.
            if (requestCode == 10) {
                if (resultCode == Activity.RESULT_OK) {
                    this.loadInput();
                    return;
                }
                this.finish();
                return;
            }
            if (requestCode == 16) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (this.audioList != null && !this.audioList.isEmpty()) {
                        long startPos;
                        long endPos;
                        try {
                            // Both positions default to -1 when missing, so the range is applied
                            // only if both extras were present and not negative.
                            startPos = data.getLongExtra("EXTRA_START_POS", -1L);
                            endPos = data.getLongExtra("EXTRA_END_POS", -1L);
                        } catch (NullPointerException e) {
                            return;
                        }
                        AudioCutterActivity.TrimMode trimMode;
                        try {
                            // A missing or unknown trim-mode name falls back to KEEP_SELECTION
                            // instead of failing.
                            trimMode = AudioCutterActivity.TrimMode.valueOf(data.getStringExtra("EXTRA_TRIM_MODE"));
                        } catch (Exception e) {
                            trimMode = AudioCutterActivity.TrimMode.KEEP_SELECTION;
                        }
                        if (startPos >= 0L && endPos >= 0L) {
                            EditAudio audio = (EditConfigAudio) this.audioList.get(0);
                            audio.startMs = startPos;
                            audio.endMs = endPos;
                            audio.trimMode = trimMode;
                            this.updateControls();
                            return;
                        }
                    }
                }
            } else if (requestCode == 12) {
                if (resultCode == Activity.RESULT_OK) {
                    this.finish();
                    return;
                }
            } else if (requestCode == 14) {
                if (this.audioList != null && !this.audioList.isEmpty()) {
                    if (PermissionsRequestActivity.canWriteSettings(this)) {
                        this.handlePickMedia(((EditAudio) this.audioList.get(0)).media);
                        return;
                    }
                    AppUtils.showToast(this.getApplicationContext(), 2131952074, true);
                    return;
                }
            } else if (requestCode == 13) {
                if (this.audioList != null && !this.audioList.isEmpty()) {
                    if (PermissionsRequestActivity.canWriteSettings(this)) {
                        this.handleConvertMedia(((EditAudio) this.audioList.get(0)).media);
                        return;
                    }
                    AppUtils.showToast(this.getApplicationContext(), 2131952073, true);
                    return;
                }
            } else if (requestCode == 15) {
                if (this.audioList != null && !this.audioList.isEmpty()) {
                    if (PermissionsRequestActivity.canWriteSettings(this)) {
                        this.handleShareMedia(((EditAudio) this.audioList.get(0)).media);
                        return;
                    }
                    AppUtils.showToast(this.getApplicationContext(), 2131952072, true);
                    return;
                }
            } else {
                if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
                    File cover = this.coverFile;
                    // The preview prefers coverFile when it is a valid image, then the path of the
                    // returned data URI, else null; the preview's reply goes to replyHandler.
                    CoverPreviewSheetDialog.show(this,
                            cover != null && BitmapUtil.isValidImagePath(cover.getAbsolutePath()) ? this.coverFile.getAbsolutePath()
                                    : data != null && data.getData() != null ? FileUtils.getPath(this, data.getData()) : null,
                            false, this.replyHandler.obtainMessage());
                    return;
                }
                if (requestCode == 21 && resultCode == Activity.RESULT_OK && data != null) {
                    // Tags returned by the editor replace the holder's tags through setTags, and
                    // the rows are refreshed.
                    AudioTags tags = (AudioTags) AppUtils.getParcelableExtra(data, "extra_tags", AudioTags.class);
                    if (tags != null) {
                        OutputInfoHolder holder = this.outputInfo;
                        if (holder != null) {
                            holder.setTags(tags);
                            this.updateControls();
                        }
                    }
                }
            }
        }
    }

    /**
     * The progress dialog and tooltip are removed before super.onDestroy so no window is left
     * attached to a destroyed activity.
     */
    @Override
    public final void onDestroy() {
        this.dismissProgressDialog();
        Tooltip.TooltipView view = this.tooltipView;
        if (view != null) {
            view.remove();
        }
        super.onDestroy();
    }

    /**
     * Maps a row's tag to the inner view that owns the real listener, found inside the clicked
     * view. "edit_cover" forwards only while the batch cover group is hidden.
     */
    public void onOptionClicked(View v) {
        Object tag = v.getTag();
        if ("edit_conversion_template".equals(tag)) {
            v.findViewById(2131362210).callOnClick();
            return;
        }
        if ("edit_format".equals(tag)) {
            v.findViewById(2131362216).callOnClick();
            return;
        }
        if ("edit_bitrate_depth".equals(tag)) {
            v.findViewById(2131362203).callOnClick();
            return;
        }
        if ("edit_frequency".equals(tag)) {
            v.findViewById(2131362223).callOnClick();
            return;
        }
        if ("edit_channel".equals(tag)) {
            v.findViewById(2131362206).callOnClick();
            return;
        }
        if ("edit_start_end_time".equals(tag)) {
            v.findViewById(2131362225).callOnClick();
            return;
        }
        if ("edit_profile".equals(tag)) {
            v.findViewById(2131362219).callOnClick();
            return;
        }
        if ("edit_tags".equals(tag)) {
            v.findViewById(2131362229).callOnClick();
            return;
        }
        if ("edit_audio_type".equals(tag)) {
            v.findViewById(2131362201).callOnClick();
            return;
        }
        if ("edit_compression_level".equals(tag)) {
            v.findViewById(2131362208).callOnClick();
            return;
        }
        if ("edit_cover".equals(tag) && this.coverModeGroup.getVisibility() != View.VISIBLE) {
            v.findViewById(2131362211).callOnClick();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.updateOutputNameText();
    }

    /**
     * Any title resource is ignored; the toolbar title is always cleared, and the heading is shown
     * by updateTitleText instead.
     */
    @Override
    public final void setTitle(int titleId) {
        super.setToolbarTitle("");
    }

    /**
     * Switches the holder to a format. Unknown or empty names are ignored, and the name is
     * upper-cased before lookup and caching.
     */
    public final void selectFormat(String formatName) {
        if (this.outputInfo != null && !TextUtils.isEmpty(formatName)) {
            String upperName = formatName.toUpperCase(Locale.ROOT);
            AudioFactory.FormatWrapper formatWrapperObj = AudioFactory.findWrapperByName(upperName);
            if (formatWrapperObj != null) {
                BaseFormat format = formatWrapperObj.format;
                // Covers, notes, tags and file name are captured from the outgoing holder. Only a
                // newly created holder receives them; a cached holder is reused as it was stored.
                ArrayList extras = new ArrayList<>(this.outputInfo.extras);
                OutputInfoHolder current = this.outputInfo;
                String notes = current.notes;
                AudioTags tags = current.tags;
                String outputFileName = current.outputFileName;
                LinkedHashMap map = this.holderByFormat;
                OutputInfoHolder stored = (OutputInfoHolder) map.get(upperName);
                this.outputInfo = stored;
                if (stored == null) {
                    (this.outputInfo = new OutputInfoHolder()).setFormat(formatWrapperObj);
                    OutputInfoHolder created = this.outputInfo;
                    created.extras = extras;
                    created.notes = notes;
                    created.setTags(tags);
                    this.outputInfo.setOutputFileName(outputFileName);
                    map.put(upperName, this.outputInfo);
                } else if (TextUtils.isEmpty(stored.profile)) {
                    this.outputInfo.profile = formatWrapperObj.defaultProfile.profile.name;
                }

                boolean supportsCover = format.supportsCoverArt();
                // The cover row shows only for formats that support cover art, and only for MP3
                // unless AndroidVersions.isAndroid8OrHigher is set.
                if (supportsCover && (format instanceof MP3 || AndroidVersions.isAndroid8OrHigher)) {
                    this.findViewById(2131362213).setVisibility(View.VISIBLE);
                } else {
                    this.findViewById(2131362213).setVisibility(View.GONE);
                }
                // The compression and audio-type rows follow the format's hasCompression and
                // hasAudioType.
                this.findViewById(2131362113).setVisibility(format.hasCompression() ? View.VISIBLE : View.GONE);
                this.findViewById(2131361989).setVisibility(format.hasAudioType() ? View.VISIBLE : View.GONE);
                this.updateOutputNameText();
                this.updateControls();
            }
        }
    }

    /**
     * Sets the item as the alarm sound, using its URI string when present or else its path. A null
     * media or a failed call shows the same failure toast as request 15.
     */
    public final void handleShareMedia(FFmpegMedia media) {
        if (media != null && MediaUtils.setAlarmSoundFromPath(this, media.getUri() == null ? media.path : media.getUri().toString())) {
            AppUtils.showToast(this.getApplicationContext(), 2131951951, true);
            return;
        }
        AppUtils.showToast(this.getApplicationContext(), 2131952072, true);
    }

    /**
     * Finishes when there is nothing to edit outside pick-configure mode; otherwise trims the list
     * to the operation's limit and chooses a holder.
     */
    public final void loadEditItems() {
        if (!this.isPickConfigureMode() && this.audioList.isEmpty()) {
            this.finish();
            return;
        }
        Intent intent = this.getIntent();
        int operation = ConvertService.getOperation(intent);
        if (!this.isPickConfigureMode()) {
            // A limit of 0 or less means no limit; limit 10 with 12 items keeps the first 10.
            int limit = ConvertService.getLimitForOperation(operation);
            if (limit > 0 && this.audioList.size() > limit) {
                this.audioList = new ArrayList<>(this.audioList.subList(0, limit));
            }
        }

        this.updateTitleText();
        // Holder source order: the extra_configure parcel, then the first item's own outputInfo
        // when it is an EditConfigAudio, then a new holder for the first format wrapper.
        if (intent.hasExtra("ConverterActivity.extra_configure")) {
            this.outputInfo = (OutputInfoHolder) AppUtils.getParcelableExtra(this.getIntent(), "ConverterActivity.extra_configure",
                    OutputInfoHolder.class);
        }

        if (this.outputInfo == null && !this.audioList.isEmpty() && this.audioList.get(0) instanceof EditConfigAudio) {
            this.outputInfo = ((EditConfigAudio) this.audioList.get(0)).outputInfo;
        }

        if (this.outputInfo == null) {
            (this.outputInfo = new OutputInfoHolder()).setFormat(AudioFactory.formatWrappers[0]);
        }

        // Pick-configure mode sets the title and icon per operation, clears notes, and so gives an
        // empty original cover.
        if (this.isPickConfigureMode()) {
            if (operation != 1) {
                if (operation != 2) {
                    if (operation == 3) {
                        this.setToolbarTitle(this.getString(2131952150));
                        ((ImageView) this.findViewById(2131362316)).setImageResource(2131231199);
                    }
                } else {
                    this.setToolbarTitle(this.getString(2131951923));
                    ((ImageView) this.findViewById(2131362316)).setImageResource(2131230962);
                }
            } else {
                this.setToolbarTitle(this.getString(2131951853));
                ((ImageView) this.findViewById(2131362316)).setImageResource(2131230908);
            }

            this.outputInfo.notes = "";
            this.saveCurrentHolder();
        } else if (this.audioList.size() == 1 && intent.getIntExtra("ARG_OPERATION", 1) == 1) {
            EditAudio audioObj = (EditAudio) this.audioList.get(0);
            this.setToolbarTitle(audioObj.getDisplayName());
            FileUtils.getFileName(audioObj.fileName);
            if (!this.isFinishing() && !this.isDestroyed()) {
                String itemPath = audioObj.fileName;
                // In edit mode, overwriting an item that already has covers reuses the saved notes
                // path instead of extracting artwork again.
                if (this.isEditMode() && ((EditAudio) this.audioList.get(0)).overwrite && !this.outputInfo.extras.isEmpty()) {
                    GlideUtil.loadInto(this, this.outputInfo.notes, (ImageView) this.findViewById(2131362316));
                    this.saveCurrentHolder();
                } else {
                    this.showProgressDialog(this.getString(2131952164));
                    FFmpegMedia media = audioObj.media;
                    String mediaCodecName = media instanceof FFmpegVideo ? ((FFmpegVideo) media).videoCodec : null;
                    // Artwork is extracted in the background. The callback stores the path in
                    // notes ("" on error, since onError calls onSaved(null)) and only then calls
                    // saveCurrentHolder, so the holder is set up after updateViewVisibility has
                    // already run.
                    BackgroundExecutor.execute(new SaveCoverTask(this, itemPath, mediaCodecName, false, new SaveCoverTask.Callback() {
                        @Override
                        public void onSaved(String path) {
                            AudioSettingsActivity.this.outputInfo.notes = path == null ? "" : path;
                            GlideUtil.loadInto(AudioSettingsActivity.this, AudioSettingsActivity.this.outputInfo.notes, (ImageView) AudioSettingsActivity.this.findViewById(2131362316));
                            AudioSettingsActivity.this.saveCurrentHolder();
                        }

                        @Override
                        public void onError() {
                            onSaved(null);
                        }
                    }));
                }
            }
        } else {
            // Several items: view 2131362913 is made visible for operation 3 and for the default
            // case, not for operation 2. Notes are cleared, since no single artwork applies.
            if (operation == 3) {
                this.setToolbarTitle(this.getString(2131952149));
                ((ImageView) this.findViewById(2131362316)).setImageResource(2131231199);
                this.findViewById(2131362913).setVisibility(View.VISIBLE);
            } else if (operation == 2) {
                this.setToolbarTitle(this.getString(2131951922));
                ((ImageView) this.findViewById(2131362316)).setImageResource(2131230962);
            } else {
                this.setToolbarTitle(this.getString(2131951742));
                ((ImageView) this.findViewById(2131362316)).setImageResource(2131230908);
                this.findViewById(2131362913).setVisibility(View.VISIBLE);
            }

            this.outputInfo.notes = "";
            this.saveCurrentHolder();
        }

        // Runs on every path that reaches this point, including before the async artwork callback.
        this.updateViewVisibility();
    }

    public final int getDefaultMode() {
        return 0;
    }

    /**
     * Sets the item as the notification sound, using its URI string when present or else its path.
     * Failure shows the same toast as request 13.
     */
    public final void handleConvertMedia(FFmpegMedia media) {
        if (media != null && MediaUtils.setNotificationSoundFromPath(this, media.getUri() == null ? media.path : media.getUri().toString())) {
            AppUtils.showToast(this.getApplicationContext(), 2131951952, true);
            return;
        }
        AppUtils.showToast(this.getApplicationContext(), 2131952073, true);
    }

    /**
     * Skipped while finishing. The negative button also finishes the screen when code is not 0;
     * the neutral button only dismisses.
     */
    public final void showErrorDialog(int code, String message) {
        if (!this.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131952712);
            builder.setMessage(message);
            builder.setNegativeButton(this.getString(2131951667), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (code != 0) {
                        AudioSettingsActivity.this.finish();
                    }
                }
            });
            builder.setNeutralButton(this.getString(2131952582), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(true);
            builder.create().show();
        }
    }

    /**
     * The preview uses the multi-cover image in the batch layout and the single image otherwise.
     * An empty cover path clears the bitmap instead of calling Glide.
     */
    public final void updateCoverPreview() {
        String cover = lastOrEmpty(this.outputInfo.extras);
        ImageView view;
        if (this.coverModeGroup.getVisibility() == View.VISIBLE) {
            view = this.multiCoverImage;
        } else {
            view = this.singleCoverImage;
        }
        if (TextUtils.isEmpty(cover)) {
            view.setImageBitmap(null);
            return;
        }
        GlideUtil.loadInto(this, cover, view);
    }

    /**
     * The OK result with extra_execute_started is set before super.startProcessing, so the caller
     * sees that processing began however this screen closes.
     */
    @Override
    public final void startProcessing(FFmpegProcess[] processes) {
        this.setResult(Activity.RESULT_OK, new Intent().putExtra("ConverterActivity.extra_execute_started", true));
        super.startProcessing(processes);
    }

    /**
     * The heading texts depend on whether this is a single file, not pick-configure, or a batch
     * conversion. Batch and pick-configure also clear both cover images and check the radio at
     * 2131362385.
     */
    public final void updateViewVisibility() {
        if (!this.isPickConfigureMode() && (this.audioList.size() <= 1 || ConvertService.getOperation(this.getIntent()) != ConvertService.OPERATION_CONVERT)) {
            this.titleText.setText(this.getString(2131952025));
            this.subtitleText.setText(this.getString(2131951872));
        } else {
            this.singleCoverImage.setImageBitmap(null);
            this.multiCoverImage.setImageBitmap(null);
            this.coverModeGroup.check(2131362385);
            this.titleText.setText(this.getString(2131951744));
            this.subtitleText.setText(this.getString(2131951871));
        }

        int operation = ConvertService.getOperation(this.getIntent());
        // Pick-configure shows the more button and the cover row but hides view 2131362226, since
        // there is no file to show a duration for.
        if (this.isPickConfigureMode()) {
            this.findViewById(2131362226).setVisibility(View.GONE);
            this.findViewById(2131362638).setVisibility(View.VISIBLE);
            this.findViewById(2131362213).setVisibility(View.VISIBLE);
            this.findViewById(2131362224).setVisibility(View.VISIBLE);
            this.singleCoverImage.setVisibility(View.VISIBLE);
            this.coverModeGroup.setVisibility(View.GONE);
        } else if (this.audioList.size() == 1 && operation == 1) {
            EditAudio audio = (EditAudio) this.audioList.get(0);
            // For one item under operation 1, the duration and the more button appear only when
            // the media reports a positive duration.
            this.durationText.setText(audio.isTrimmed() ? AppUtils.formatTimeRange(audio.startMs, audio.endMs) : this.getString(2131952107));
            this.findViewById(2131362226).setVisibility(audio.getMediaDuration() > 0L ? View.VISIBLE : View.GONE);
            this.findViewById(2131362638).setVisibility(audio.getMediaDuration() > 0L ? View.VISIBLE : View.GONE);
            this.findViewById(2131362213).setVisibility(View.VISIBLE);
            this.findViewById(2131362224).setVisibility(View.VISIBLE);
            this.singleCoverImage.setVisibility(View.VISIBLE);
            this.coverModeGroup.setVisibility(View.GONE);
        } else {
            this.findViewById(2131362226).setVisibility(View.GONE);
            this.findViewById(2131362213).setVisibility(View.VISIBLE);
            // Several items: operation 3 keeps the more button's space but hides it, operation 2
            // shows it, and the default batch convert switches to the radio-group cover layout.
            if (operation == 3) {
                this.findViewById(2131362638).setVisibility(View.INVISIBLE);
                this.findViewById(2131362224).setVisibility(View.VISIBLE);
                this.singleCoverImage.setVisibility(View.VISIBLE);
                this.coverModeGroup.setVisibility(View.GONE);
            } else if (operation == 2) {
                this.findViewById(2131362638).setVisibility(View.VISIBLE);
                this.findViewById(2131362224).setVisibility(View.VISIBLE);
                this.singleCoverImage.setVisibility(View.VISIBLE);
                this.coverModeGroup.setVisibility(View.GONE);
            } else {
                this.findViewById(2131362638).setVisibility(View.VISIBLE);
                this.findViewById(2131362224).setVisibility(View.GONE);
                this.singleCoverImage.setVisibility(View.GONE);
                this.coverModeGroup.setVisibility(View.VISIBLE);
            }
        }

        // The cover row is clickable only in the single-image layout; in batch mode the radio
        // group handles cover choice.
        boolean clickable = this.singleCoverImage.getVisibility() == View.VISIBLE;
        this.findViewById(2131362213).setClickable(clickable);
    }

    public final boolean isPickConfigureMode() {
        return "ConverterActivity.PICK_CONFIGURE".equals(this.getIntent().getAction());
    }

    /**
     * The single-file layout shows the output file name under the name label; batch and
     * pick-configure layouts show the output folder from getHeaderTitle.
     */
    public final void updateOutputNameText() {
        if (!this.isPickConfigureMode() && (this.audioList.size() <= 1 || ConvertService.getOperation(this.getIntent()) != ConvertService.OPERATION_CONVERT)) {
            if (this.outputInfo != null) {
                ((TextView) this.findViewById(2131362744)).setText(2131951928);
                this.findViewById(2131362218).setVisibility(View.VISIBLE);
                this.outFolderText.setText(this.outputInfo.outputFileName);
            }
            return;
        }
        if (this.outputInfo == null) {
            return;
        }
        ((TextView) this.findViewById(2131362744)).setText(2131952612);
        this.findViewById(2131362218).setVisibility(View.VISIBLE);
        this.outFolderText.setText(this.getHeaderTitle());
    }

    /**
     * Refreshes every row from outputInfo and forces each value back into the current profile's
     * options, so values left over from another format or profile are replaced with defaults.
     */
    public final void updateControls() {
        int size = this.audioList.size();
        if (size == 1) {
            EditAudio audioObj = (EditAudio) this.audioList.get(0);
            this.durationText.setText(audioObj.isTrimmed() ? AppUtils.formatTimeRange(audioObj.startMs, audioObj.endMs) : this.getString(2131952107));
        }

        OutputInfoHolder holder = this.outputInfo;
        if (holder != null) {
            AudioFactory.FormatWrapper formatWrp = AudioFactory.findWrapperByName(holder.name);
            AudioFactory.AudioProfileWrapper profileWrp = AudioFactory.findProfileWrapper(this.outputInfo.name, this.outputInfo.profile);
            BaseFormat formatObj = AudioFactory.findFormatByName(this.outputInfo.name);
            if (formatWrp != null) {
                BaseFormat formatObjFinal = formatWrp.format;
                if (profileWrp != null) {
                    this.formatText.setText(this.outputInfo.name);
                    this.profileText.setText(this.outputInfo.profile);
                    if (this.outputInfo.isLoosy) {
                        // Assumes the holder's format has a table matching isLoosy; a bitrate
                        // outside the list survives only if AudioFactory.isCustomBitrate accepts
                        // it.
                        List bitrateList = (List) ((Map) this.compressedBitrates.get(this.outputInfo.name)).get(this.outputInfo.profile);
                        if (bitrateList != null && !bitrateList.contains(this.outputInfo.bitrate)
                                && !AudioFactory.isCustomBitrate(this.outputInfo.format, this.outputInfo.bitrate)) {
                            this.outputInfo.bitrate = (String) profileWrp.getOption("bitrate");
                        }
                    } else {
                        List depthList = (List) ((Map) this.rawDepthOptions.get(this.outputInfo.name)).get(this.outputInfo.profile);
                        if (depthList != null && !depthList.contains(this.outputInfo.depth)) {
                            this.outputInfo.depth = (String) profileWrp.getOption("depth");
                        }
                    }

                    List sampleList = (List) ((Map) this.sampleRateOptions.get(this.outputInfo.name)).get(this.outputInfo.profile);
                    if (sampleList != null && !sampleList.contains(this.outputInfo.sample)) {
                        this.outputInfo.sample = (String) profileWrp.getOption("sample");
                    }

                    List channelList = (List) ((Map) this.channelOptions.get(this.outputInfo.name)).get(this.outputInfo.profile);
                    if (channelList != null) {
                        boolean found = false;
                        for (Object channelObj : channelList) {
                            AudioChannel channel = (AudioChannel) channelObj;
                            // Channels match by displayName, so an equal layout from another
                            // profile counts as found and the holder keeps its own object.
                            if (TextUtils.equals(channel.displayName, this.outputInfo.channel.displayName)) {
                                found = true;
                            }
                        }

                        if (!found) {
                            this.outputInfo.channel = (AudioChannel) profileWrp.getOption("channel");
                            int channelCount = this.outputInfo.channel.channels;
                        }
                    }

                    // The same bitrate row shows the bitrate for lossy holders and the depth for
                    // raw ones; only the label above it changes.
                    if (this.outputInfo.isLoosy) {
                        ((TextView) this.findViewById(2131362020)).setText(this.getString(2131951868));
                        this.bitrateText.setText(AppUtils.formatBitrate(this.outputInfo.bitrate));
                        this.sampleText.setText(AppUtils.formatBitrate(this.outputInfo.sample));
                        this.channelText.setText(AppUtils.formatBitrate(this.outputInfo.channel.displayName));
                    } else {
                        ((TextView) this.findViewById(2131362020)).setText(this.getString(2131951867));
                        this.bitrateText.setText(AppUtils.formatBitrate(this.outputInfo.depth));
                        this.sampleText.setText(AppUtils.formatBitrate(this.outputInfo.sample));
                        this.channelText.setText(AppUtils.formatBitrate(this.outputInfo.channel.displayName));
                    }

                    if (formatObj != null && formatObj.hasCompression()) {
                        BaseFormat.CompressionLevel defaultCompression = formatObj.findCompressionLevel(this.outputInfo.compression);
                        // A compression value the format doesn't know is replaced by the level of
                        // the wrapper's defaultLabel, and that level's value is stored.
                        if (defaultCompression == null) {
                            defaultCompression = formatObj.findCompressionLevel(formatWrp.defaultLabel);
                            this.outputInfo.compression = defaultCompression.value;
                        }
                        this.compressionText.setText(AppUtils.formatBitrate(defaultCompression.label));
                    }

                    if (formatObj != null && formatObj.hasAudioType()) {
                        BaseFormat.AudioType defaultAudioType = formatObj.findAudioType(this.outputInfo.audioType);
                        // An unknown audio type is replaced by the wrapper's mediaType level in
                        // the same way.
                        if (defaultAudioType == null) {
                            defaultAudioType = formatObj.findAudioType(formatWrp.mediaType);
                            this.outputInfo.audioType = defaultAudioType.value;
                        }
                        this.audioTypeText.setText(AppUtils.formatBitrate(defaultAudioType.label));
                    }

                    List optionList;
                    if (profileWrp.profile instanceof CompressedAudioProfile) {
                        optionList = (List) ((Map) this.compressedBitrates.get(this.outputInfo.name)).get(this.outputInfo.profile);
                    } else {
                        optionList = (List) ((Map) this.rawDepthOptions.get(this.outputInfo.name)).get(this.outputInfo.profile);
                    }
                    // The bitrate row is hidden when its list is empty, and its picker is enabled
                    // only with more than one choice; the channel and sample pickers follow the
                    // same more-than-one rule.
                    this.findViewById(2131362204).setVisibility(optionList != null && !optionList.isEmpty() ? View.VISIBLE : View.GONE);
                    this.findViewById(2131362203).setEnabled(optionList != null && optionList.size() > 1);

                    List channelOptionsList = (List) ((Map) this.channelOptions.get(this.outputInfo.name)).get(this.outputInfo.profile);
                    List sampleOptionsList = (List) ((Map) this.sampleRateOptions.get(this.outputInfo.name)).get(this.outputInfo.profile);
                    this.findViewById(2131362206).setEnabled(channelOptionsList != null && channelOptionsList.size() > 1);
                    this.findViewById(2131362223).setEnabled(sampleOptionsList != null && sampleOptionsList.size() > 1);
                    List profiles = formatObjFinal.getProfiles();
                    this.findViewById(2131362220).setVisibility(profiles != null && profiles.size() > 1 ? View.VISIBLE : View.GONE);
                    this.findViewById(2131362113).setVisibility(formatObjFinal.hasCompression() ? View.VISIBLE : View.GONE);
                    this.findViewById(2131361989).setVisibility(formatObjFinal.hasAudioType() ? View.VISIBLE : View.GONE);
                    if (this.outputInfo != null) {
                        AudioFactory.FormatWrapper formatWrapper = AudioFactory.findWrapperByName(this.outputInfo.name);
                        AudioFactory.AudioProfileWrapper audioProfileWrapper = AudioFactory.findProfileWrapper(this.outputInfo.name, this.outputInfo.profile);
                        if (formatWrapper != null && audioProfileWrapper != null) {
                            // Each reset view is enabled only while its value differs from the
                            // default that optionClickListener would restore.
                            this.findViewById(2131362217).setEnabled(audioProfileWrapper.differsFromOption(this.outputInfo.sample, "sample"));
                            this.findViewById(2131362207).setEnabled(audioProfileWrapper.differsFromOption(this.outputInfo.channel, "channel"));
                            this.findViewById(2131362209).setEnabled(!TextUtils.equals(formatWrapper.defaultLabel, this.outputInfo.compression));
                            this.findViewById(2131362202).setEnabled(!TextUtils.equals(formatWrapper.mediaType, this.outputInfo.audioType));
                            if (this.outputInfo.isLoosy) {
                                this.findViewById(2131362205).setEnabled(audioProfileWrapper.differsFromOption(this.outputInfo.bitrate, "bitrate"));
                            } else {
                                this.findViewById(2131362205).setEnabled(audioProfileWrapper.differsFromOption(this.outputInfo.depth, "depth"));
                            }

                            if (this.audioList.isEmpty()) {
                                this.findViewById(2131362227).setEnabled(false);
                            } else {
                                EditAudio audio = (EditAudio) this.audioList.get(0);
                                this.findViewById(2131362227).setEnabled(audio.startMs != 0L || audio.endMs != audio.getMediaDuration());
                            }

                            // Extras of size 1 hold only the original cover entry, so the cover
                            // reset has nothing to undo.
                            boolean coversChanged = this.outputInfo.extras.size() != 1;
                            this.findViewById(2131362214).setEnabled(coversChanged);
                            this.findViewById(2131362221).setEnabled(!TextUtils.equals(this.outputInfo.profile, formatWrapper.defaultProfile.profile.name));
                            View tagsView = this.findViewById(2131362231);
                            boolean allKept = true;
                            for (Object entryObj : this.outputInfo.tags.metaTags.entrySet()) {
                                if (((MetaTag) ((Map.Entry) entryObj).getValue()).state != MetaTag.State.KEEP) {
                                    allKept = false;
                                    break;
                                }
                            }
                            tagsView.setEnabled(!allKept);
                        }
                    }

                    // Shows the matching template's name, or string 2131951904 when the settings
                    // match no template.
                    ConversionTemplate template = this.findMatchingTemplate(this.outputInfo);
                    this.templateText.setText(template == null ? this.getString(2131951904) : template.name);
                }
            }
        }
    }

    /**
     * Caches the holder, resets covers to the original, reselects the format and, outside edit
     * mode, may swap in the retained preset before refreshing the name row.
     */
    public final void saveCurrentHolder() {
        OutputInfoHolder holder = this.outputInfo;
        if (holder == null) {
            return;
        }
        Map map = this.holderByFormat;
        map.put(holder.name, holder);
        if (this.outputInfo.extras == null) {
            this.outputInfo.extras = new ArrayList<>();
        }

        // Extras are rebuilt as [notes] except when overwriting an edited item that already has
        // covers, which keeps those covers.
        if (!this.isEditMode() || !((EditAudio) this.audioList.get(0)).overwrite || this.outputInfo.extras.isEmpty()) {
            this.outputInfo.extras.clear();
            this.outputInfo.extras.add(this.outputInfo.notes);
        }

        // selectFormat here refreshes the rows and the visibility of format-specific rows for the
        // holder just stored.
        this.selectFormat(this.outputInfo.name);
        this.updateCoverPreview();
        if (!this.isEditMode()) {
            // A retained preset replaces the holder but carries over covers (copied), notes, file
            // name and tags, and is cached under its own name.
            OutputInfoHolder retainPreset = PrefUtils.getRetainPreset();
            if (retainPreset != null) {
                ArrayList extras = new ArrayList<>(this.outputInfo.extras);
                String notes = this.outputInfo.notes;
                AudioTags tags = this.outputInfo.tags;
                String outputFileName = this.outputInfo.outputFileName;
                this.outputInfo = retainPreset;
                retainPreset.notes = notes;
                retainPreset.extras = extras;
                retainPreset.setOutputFileName(outputFileName);
                this.outputInfo.setTags(tags);
                OutputInfoHolder current = this.outputInfo;
                map.put(current.name, current);
                this.selectFormat(this.outputInfo.name);
            }
        }

        // Focus on the more button is posted so it is requested after the current layout pass
        // rather than during it.
        if (this.findViewById(2131362638).getVisibility() == View.VISIBLE) {
            (new Handler()).post(new Runnable() {
                public void run() {
                    AudioSettingsActivity.this.findViewById(2131362638).requestFocus();
                }
            });
        }

        this.updateOutputNameText();
    }

    /**
     * Sets the item as the ringtone, using its URI string when present or else its path. Failure
     * shows the same toast as request 14.
     */
    public final void handlePickMedia(FFmpegMedia media) {
        if (media != null && MediaUtils.setRingtoneFromPath(this, media.getUri() == null ? media.path : media.getUri().toString())) {
            AppUtils.showToast(this.getApplicationContext(), 2131951953, true);
            return;
        }
        AppUtils.showToast(this.getApplicationContext(), 2131952074, true);
    }

    /**
     * Operation 2 maps to folder 2, operation 3 to folder 3 and anything else to 1. Without
     * AndroidVersions.isExternalStorageLegacy the path is joined under the format's own directory.
     */
    public final String getHeaderTitle() {
        int operation = ConvertService.getOperation(this.getIntent());
        int folder = 2;
        if (operation != 2) {
            folder = 3;
            if (operation != 3) {
                folder = 1;
            }
        }
        if (!AndroidVersions.isExternalStorageLegacy) {
            return AppUtils.getDisplayPath(this, MyApp.getFolder(MyApp.getOutputFolder(this.outputInfo.format), MyApp.getTypeFolderName(folder)).toString());
        }
        return AppUtils.getDisplayPath(this, MyApp.getOutputDirectory(folder).toString());
    }

    /**
     * Outside edit and pick-configure, the base title depends on the operation: 1, 3, or any
     * other. The count format then replaces it for several items under operation 1 or 3, using
     * Locale.US digits.
     */
    public final void updateTitleText() {
        int mode = ConvertService.getOperation(this.getIntent());
        TextView titleText = (TextView) this.findViewById(2131362858);
        titleText.setText(!this.isEditMode() && !this.isPickConfigureMode() ? mode == 1 ? 2131951848 : mode == 3 ? 2131952146 : 2131951914 : 2131951703);
        if (("ConverterActivity.action.EXECUTE".equals(this.getIntent().getAction()) || !this.isEditMode() && !this.isPickConfigureMode()) && this.audioList.size() > 1) {
            if (mode == 1) {
                titleText.setText(String.format(Locale.US, this.getString(2131951854), Integer.valueOf(this.audioList.size())));
                return;
            }
            if (mode == 3) {
                titleText.setText(String.format(Locale.US, this.getString(2131952151), Integer.valueOf(this.audioList.size())));
            }
        }
    }

    /**
     * Operation 2 writes to folder 2, operation 3 to folder 3 and all others to folder 1. A missing
     * holder, or a command that can't be built, shows a message and finishes.
     */
    public final void startConversion(String fileName) {
        int operation = ConvertService.getOperation(this.getIntent());
        int folder;
        if (operation == 2) {
            folder = 2;
        } else if (operation == 3) {
            folder = 3;
        } else {
            folder = 1;
        }
        if (this.outputInfo == null) {
            AppUtils.showToast(this.getApplicationContext(), operation == 2 ? 2131952785 : 2131952783, true);
            this.finish();
            return;
        }
        EditConfigAudio audio = (EditConfigAudio) this.audioList.get(0);
        // The holder is copied into the first item before building, so the command reads the same
        // settings the screen shows.
        audio.applyOutputInfo(this.outputInfo);
        String extension = this.outputInfo.format;
        // makeUniqueFile picks a name in the operation's output folder that does not collide,
        // using the holder's format as the extension.
        File outputFile = AppUtils.makeUniqueFile(MyApp.getOutputDirectory(folder), fileName, extension, 0);
        String cover = lastOrEmpty(this.outputInfo.extras);
        // [orig] gives KEEP_ORIGINAL, a list ending in "" gives REMOVE_COVER, and [orig, "/x.jpg"]
        // gives CUSTOM_COVER.
        AudioFactory.CoverOptions coverOptions = this.outputInfo.extras.size() == 1 ? AudioFactory.CoverOptions.KEEP_ORIGINAL
                : TextUtils.isEmpty(cover) ? AudioFactory.CoverOptions.REMOVE_COVER
                : AudioFactory.CoverOptions.CUSTOM_COVER;
        long trimDurationMs = audio.getTrimDuration();
        // The trim duration is rounded to whole seconds: 90400 ms gives 90.4 + 0.5, truncated to
        // 90, and 90600 ms gives 91.
        Object[] result = buildConvertCommand(audio, outputFile, this.outputInfo.tags, coverOptions, (long) (trimDurationMs / 1000.0F + 0.5F), this.hasCustomCover);
        if (result == null) {
            AppUtils.showToast(this.getApplicationContext(), operation == 2 ? 2131952785 : 2131952783, true);
            this.finish();
            return;
        }
        Command command = (Command) result[0];
        if (command == null) {
            AppUtils.showToast(this.getApplicationContext(), operation == 2 ? 2131952785 : 2131952783, true);
            this.finish();
            return;
        }
        ProcessingActivity.ProcessBuilder builder = new ProcessingActivity.ProcessBuilder();
        // The builder receives the command and media, the output path, the unrounded duration in
        // ms, the folder, the embed-later flag, the cover path and the tags, taken from
        // buildConvertCommand's result array.
        builder.add(command, audio.media, outputFile.getAbsolutePath(), trimDurationMs, folder, (Boolean) result[1], (String) result[2], audio.outputInfo.tags);
        this.startProcessing(builder.build());
    }

    /**
     * Returns the first template whose config matches every holder field; config.enabled must
     * equal isLoosy and also decides whether bitrate or vbrMode is compared (against bitrate or
     * depth).
     */
    public final ConversionTemplate findMatchingTemplate(OutputInfoHolder outputInfo) {
        if (outputInfo != null) {
            ArrayList list = this.templates;
            int size = list.size();
            int i = 0;
            while (i < size) {
                Object item = list.get(i);
                i++;
                ConversionTemplate template = (ConversionTemplate) item;
                ConversionTemplate.ConversionTemplateConfig config = template.config;
                String extension = config.extension;
                boolean enabled = config.enabled;
                AudioChannel channel = config.channel;
                String format = outputInfo.format;
                int configChannels = channel.channels;
                int holderChannels = outputInfo.channel.channels;
                if (TextUtils.equals(extension, format) && TextUtils.equals(config.formatName, outputInfo.name)
                        && TextUtils.equals(config.codec, outputInfo.profile) && enabled == outputInfo.isLoosy
                        && TextUtils.equals(config.sampleRate, outputInfo.sample) && channel.equals(outputInfo.channel)
                        && TextUtils.equals(config.application, outputInfo.audioType) && TextUtils.equals(config.complexity, outputInfo.compression)
                        && (enabled ? TextUtils.equals(config.bitrate, outputInfo.bitrate) : TextUtils.equals(config.vbrMode, outputInfo.depth))) {
                    return template;
                }
            }
        }
        return null;
    }

    @Override
    public final void setToolbarTitle(String title) {
        super.setToolbarTitle("");
    }

    @Override
    public final void onCreateActivity(Bundle savedInstanceState) {
        Window window = this.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Layout-fullscreen with the translucent status flag cleared lets content draw under the
        // status bar; the insets listener below then pads the toolbar by the top inset.
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        window.setAttributes(attributes);
        super.onCreateActivity(savedInstanceState);
        this.setContentView(2131558430);
        this.templateText = (AppCompatTextView) this.findViewById(2131363096);
        this.formatText = (AppCompatTextView) this.findViewById(2131362291);
        this.bitrateText = (AppCompatTextView) this.findViewById(2131362019);
        this.sampleText = (AppCompatTextView) this.findViewById(2131362296);
        this.channelText = (AppCompatTextView) this.findViewById(2131362086);
        this.profileText = (AppCompatTextView) this.findViewById(2131362801);
        this.durationText = (AppCompatTextView) this.findViewById(2131362962);
        this.outFolderText = (AppCompatTextView) this.findViewById(2131363114);
        this.titleText = (AppCompatTextView) this.findViewById(2131363082);
        this.subtitleText = (AppCompatTextView) this.findViewById(2131363081);
        this.compressionText = (AppCompatTextView) this.findViewById(2131363080);
        this.audioTypeText = (AppCompatTextView) this.findViewById(2131363077);
        this.sourceRadio = (RadioLinearLayout) this.findViewById(2131362385);
        this.coverModeGroup = (RadioGroup2) this.findViewById(2131362835);
        this.editModeRadio = (RadioLinearLayout) this.findViewById(2131362824);
        RadioLinearLayout previewModeRadio = (RadioLinearLayout) this.findViewById(2131362901);
        this.multiCoverImage = (ImageView) this.findViewById(2131362371);
        this.outNameView = this.findViewById(2131362085);
        this.retainPresetCheck = (CheckableLinearLayout) this.findViewById(2131362054);
        this.singleCoverImage = (ImageView) this.findViewById(2131362382);
        // RESULT_CANCELED is the default until startProcessing sets OK, so leaving without
        // converting reports a cancel.
        this.setResult(Activity.RESULT_CANCELED);
        Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, (v, insets) -> {
                toolbar.setPadding(toolbar.getPaddingLeft(), insets.getSystemWindowInsetTop(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
                return insets;
            });
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        this.setToolbarTitle(null);
        if (!this.isEditMode()) {
            this.isPickConfigureMode();
        }

        this.retainPresetCheck.setVisibility(this.isEditMode() ? View.GONE : View.VISIBLE);
        this.updateTitleText();
        // The convert button uses the holder's current output file name and does nothing while no
        // holder exists.
        this.findViewById(2131362060).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                if (AudioSettingsActivity.this.outputInfo != null) {
                    AudioSettingsActivity.this.startConversion(AudioSettingsActivity.this.outputInfo.outputFileName);
                }
            }
        });
        this.findViewById(2131362913).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                AudioSettingsActivity.this.findViewById(2131362212).callOnClick();
            }
        });
        this.outNameView.setOnClickListener(new OnChangeOutFNameClickListener(false));
        // The retain-preset check enables view 2131362829, which opens showOptionsDialog, and view
        // 2131362380.
        this.retainPresetCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundViewGroup layout, boolean checked) {
                AudioSettingsActivity.this.findViewById(2131362829).setEnabled(checked);
                AudioSettingsActivity.this.findViewById(2131362380).setEnabled(checked);
            }
        });
        // The initial check state is whether a retained preset is stored.
        this.retainPresetCheck.setChecked(PrefUtils.getRetainPreset() != null);
        this.findViewById(2131362829).setEnabled(this.retainPresetCheck.checked);
        this.findViewById(2131362380).setEnabled(this.retainPresetCheck.checked);
        ((TextView) this.findViewById(2131362131)).setText(this.getString(AndroidVersions.isAndroid8OrHigher ? 2131951886 : 2131951894));
        this.formatNames = new ArrayList<>();
        this.compressedBitrates = new LinkedHashMap<>();
        this.rawDepthOptions = new LinkedHashMap<>();
        this.sampleRateOptions = new LinkedHashMap<>();
        this.channelOptions = new LinkedHashMap<>();
        this.profilesByFormat = new LinkedHashMap<>();
        AudioFactory.FormatWrapper[] formatWrappers = AudioFactory.formatWrappers;
        // Option tables are built for each format wrapper, per profile; lossy profiles fill
        // bitrate lists and raw profiles fill depth lists.
        for (AudioFactory.FormatWrapper formatWrapper : formatWrappers) {
            BaseFormat format = formatWrapper.format;
            String formatName = format.getName();
            this.formatNames.add(formatName);
            Map bitrateMap = new LinkedHashMap<>();
            Map depthMap = new LinkedHashMap<>();
            Map sampleMap = new LinkedHashMap<>();
            new LinkedHashMap<>();
            Map channelMap = new LinkedHashMap<>();
            List profiles = format.getProfiles();
            this.profilesByFormat.put(formatName, profiles);
            for (AudioProfile profile : (List<AudioProfile>) profiles) {
                String profileName = profile.name;
                if (profile instanceof CompressedAudioProfile) {
                    CompressedAudioProfile compressedProfile = (CompressedAudioProfile) profile;
                    List bitrates = compressedProfile.bitrates;
                    ArrayList cbrLabels = new ArrayList<>();
                    if (bitrates != null && !bitrates.isEmpty()) {
                        for (Object bitrate : bitrates) {
                            // "%.2f" and then the trailing-zero pattern give clean labels: 128.0
                            // becomes "128.00", then "128 kb/s CBR"; 22.5 becomes "22.50", then
                            // "22.5 kb/s CBR".
                            cbrLabels.add(String.format(Locale.US, "%.2f", (Float) bitrate).replaceAll("\\.?0*$", "") + " kb/s CBR");
                        }
                    }
                    List abrBitrates = compressedProfile.abrBitrates;
                    ArrayList abrLabels = new ArrayList<>();
                    if (abrBitrates != null && !abrBitrates.isEmpty()) {
                        for (Object bitrate : abrBitrates) {
                            abrLabels.add(String.format(Locale.US, "%.2f", (Float) bitrate).replaceAll("\\.?0*$", "") + " kb/s ABR");
                        }
                    }
                    ArrayList vbrLabels = new ArrayList<>();
                    if (profile instanceof CompressedVbrAudioProfileProfile) {
                        for (Object quality : ((CompressedVbrAudioProfileProfile) profile).vbrQualities) {
                            vbrLabels.add((Integer) quality + " kb/s VBR");
                        }
                    }
                    // Labels are ordered CBR, then ABR, then VBR, and the bitrate picker and
                    // updateControls use that order.
                    ArrayList allLabels = new ArrayList<>();
                    if (!cbrLabels.isEmpty()) {
                        allLabels.addAll(cbrLabels);
                    }
                    if (!abrLabels.isEmpty()) {
                        allLabels.addAll(abrLabels);
                    }
                    if (!vbrLabels.isEmpty()) {
                        allLabels.addAll(vbrLabels);
                    }
                    bitrateMap.put(profileName, allLabels);
                } else {
                    RawAudioProfile rawProfile = (RawAudioProfile) profile;
                    List floatBitDepths = rawProfile.floatBitDepths;
                    List bitDepths = rawProfile.bitDepths;
                    ArrayList depthLabels = new ArrayList<>();
                    for (Object depth : bitDepths) {
                        depthLabels.add((Integer) depth + "-bit");
                    }
                    if (!(floatBitDepths == null ? new ArrayList<>() : floatBitDepths).isEmpty()) {
                        if (floatBitDepths == null) {
                            floatBitDepths = new ArrayList<>();
                        }
                        for (Object depth : floatBitDepths) {
                            depthLabels.add((Integer) depth + "-bit Float");
                        }
                    }
                    // "Auto Select (Default)" is added only when there is a real choice, so a
                    // one-depth profile shows just that depth.
                    if (depthLabels.size() > 1) {
                        depthLabels.add(0, "Auto Select (Default)");
                    }
                    depthMap.put(profileName, depthLabels);
                }
                ArrayList sampleLabels = new ArrayList<>();
                ArrayList sampleRates = new ArrayList<>(profile.sampleRates);
                int rateCount = sampleRates.size();
                int i = 0;
                while (i < rateCount) {
                    Object rateObj = sampleRates.get(i);
                    i++;
                    Integer rate = (Integer) rateObj;
                    // OGG lists omit rates under 16000 Hz; each remaining rate becomes "<rate> Hz"
                    // and an auto entry leads when more than one rate is left.
                    if (format instanceof OGG && rate.intValue() < 16000) {
                        continue;
                    }
                    sampleLabels.add(rate + " Hz");
                }
                if (sampleLabels.size() > 1) {
                    sampleLabels.add(0, "Auto Select (Default)");
                }
                sampleMap.put(profileName, sampleLabels);
                ArrayList channelLayouts = new ArrayList<>(profile.channelLayouts);
                if (channelLayouts.size() > 1) {
                    channelLayouts.add(0, AudioFactory.createAutoChannel());
                }
                channelMap.put(profileName, channelLayouts);
            }
            ArrayList compressionLevels = format.getCompressionLevels();
            ArrayList compressionValues = new ArrayList<>();
            int levelCount = compressionLevels.size();
            int i = 0;
            while (i < levelCount) {
                Object levelObj = compressionLevels.get(i);
                i++;
                compressionValues.add(((BaseFormat.CompressionLevel) levelObj).value);
            }
            // A format's labels go to exactly one of the bitrate and depth tables, decided by
            // CompressedFormat, while sample and channel tables get every format.
            if (format instanceof CompressedFormat) {
                this.compressedBitrates.put(formatName, bitrateMap);
            } else {
                this.rawDepthOptions.put(formatName, depthMap);
            }
            this.sampleRateOptions.put(formatName, sampleMap);
            this.channelOptions.put(formatName, channelMap);
        }

        this.templates = new ArrayList<>();
        String[] templateNames = this.getResources().getStringArray(2130903046);
        String[] templateExtensions = this.getResources().getStringArray(2130903045);
        ArrayList configs = ConversionTemplate.TEMPLATES;
        int configCount = configs.size();
        // Template names and extensions come from resource arrays by index, so those arrays must
        // have at least as many entries as ConversionTemplate.TEMPLATES.
        for (int i = 0; i < configCount; i++) {
            ConversionTemplate.ConversionTemplateConfig config = (ConversionTemplate.ConversionTemplateConfig) configs.get(i);
            ConversionTemplate template = new ConversionTemplate(templateNames[i], templateExtensions[i], config);
            this.templates.add(template);
        }

        this.retainPresetCheck.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                AudioSettingsActivity.this.retainPresetCheck.setChecked(!AudioSettingsActivity.this.retainPresetCheck.checked);
            }
        });
        this.findViewById(2131362788).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                AudioSettingsActivity.this.finish();
            }
        });
        // The output-name row opens the rename dialog with the text preselected; outNameView uses
        // the same listener without preselection.
        this.findViewById(2131362218).setOnClickListener(new OnChangeOutFNameClickListener(true));
        this.findViewById(2131362210).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362216).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362203).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362223).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362206).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362219).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362225).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362211).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362212).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362229).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362201).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362208).setOnClickListener(new OnEditClicked());
        this.findViewById(2131362638).setOnClickListener(new MoreClickedListener());
        this.coverModeGroup.setOnCheckedChangeListener(new RadioGroup2.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup2 group, int checkedId) {
                AudioSettingsActivity.this.updateCoverPreview();
                AudioSettingsActivity.this.updateControls();
            }
        });
        // All reset views share optionClickListener, which branches on the clicked view's id.
        View bitrateOption = this.findViewById(2131362205);
        View.OnClickListener listener = this.optionClickListener;
        bitrateOption.setOnClickListener(listener);
        this.findViewById(2131362207).setOnClickListener(listener);
        this.findViewById(2131362217).setOnClickListener(listener);
        this.findViewById(2131362227).setOnClickListener(listener);
        this.findViewById(2131362221).setOnClickListener(listener);
        this.findViewById(2131362231).setOnClickListener(listener);
        this.findViewById(2131362214).setOnClickListener(listener);
        this.findViewById(2131362209).setOnClickListener(listener);
        this.findViewById(2131362202).setOnClickListener(listener);
        this.findViewById(2131362829).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                showOptionsDialog(AudioSettingsActivity.this);
            }
        });
        // The duration row and more button stay hidden until updateViewVisibility decides from the
        // loaded items.
        this.findViewById(2131362226).setVisibility(View.GONE);
        this.findViewById(2131362638).setVisibility(View.GONE);
        // Items load only with media permissions; otherwise the permission screen is started and
        // request 10 resumes or finishes.
        if (PermissionsRequestActivity.hasPermissions(this, PermissionsRequestActivity.getMediaPermissions())) {
            this.loadInput();
            return;
        }
        PermissionsRequestActivity.requestPermissions(this, this.getString(2131952469), 10, PermissionsRequestActivity.getMediaPermissions());
    }

    public final boolean isEditMode() {
        return "ConverterActivity.action.EDIT".equals(this.getIntent().getAction());
    }

    /**
     * Items come from one source: pick-configure (none), edit mode (one parcelled item), a stored
     * batch id, or intent URIs parsed in the background. Each path ends in loadEditItems unless an
     * alert is shown.
     */
    public final void loadInput() {
        Integer one = 1;
        Intent intent = this.getIntent();
        if (this.isPickConfigureMode()) {
            this.audioList.clear();
            this.loadEditItems();
            return;
        }
        if (this.isEditMode()) {
            this.audioList.clear();
            EditConfigAudio audio = (EditConfigAudio) AppUtils.getParcelableExtra(intent, "ConverterActivity.converter_audio",
                    EditConfigAudio.class);
            if (audio == null) {
                AppUtils.showAlertDialog(this, this.getString(2131952083), this.getResources().getQuantityString(2131820546, 1, one),
                        true);
                return;
            }
            this.audioList.add(audio);
            this.loadEditItems();
            return;
        }
        if (intent.hasExtra("ConverterActivity.extra_edit_list_id")) {
            this.audioList.clear();
            String listId = intent.getStringExtra("ConverterActivity.extra_edit_list_id");
            ArrayList list = null;
            AudioTaskRepository.Batch batch;
            // The batch is read under the same class lock createIntent uses for pruning, and its
            // tasks are copied so later changes to the batch don't reach audioList.
            synchronized (AudioTaskRepository.class) {
                if (listId == null) {
                    batch = null;
                } else {
                    batch = (AudioTaskRepository.Batch) AudioTaskRepository.batches.get(listId);
                }
            }
            if (batch != null) {
                list = new ArrayList<>(batch.tasks);
            }
            if (list != null) {
                list.size();
            }
            // A missing or empty batch falls through to the URI path instead of failing.
            if (list != null && !list.isEmpty()) {
                this.audioList.addAll(list);
                this.loadEditItems();
                return;
            }
        }
        ArrayList uriList = AppUtils.getUrisFromIntent(this.getIntent());
        if (uriList.isEmpty()) {
            AppUtils.showAlertDialog(this, this.getString(2131952083), this.getResources().getQuantityString(2131820546, 1, one), true);
            return;
        }
        Uri[] uris = (Uri[]) uriList.toArray(new Uri[0]);
        this.getString(2131952822);
        // URIs are parsed asynchronously; the callback replaces audioList with the parsed list
        // (left empty if obj is not a List) and then loads.
        FFmpegUtils.parseMediaUris(this, 1, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                AudioSettingsActivity.this.audioList.clear();
                if (message.obj instanceof List) {
                    AudioSettingsActivity.this.audioList.addAll((List) message.obj);
                }
                AudioSettingsActivity.this.loadEditItems();
                return true;
            }
        }, uris);
    }

    public final void applyOutputName(String name) {
        throw null;
    }

    /**
     * Opens the batch-rename sheet when several items are being converted, or a single-name dialog
     * otherwise. selectAll preselects the name and shows the keyboard.
     */
    public class OnChangeOutFNameClickListener extends DebouncingOnClickListener {
        public final boolean selectAll;

        public OnChangeOutFNameClickListener(boolean selectAll) {
            this.selectAll = selectAll;
        }

        @Override
        public final void doClick(View v) {
            AudioSettingsActivity activity = AudioSettingsActivity.this;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                if (activity.outputInfo == null) {
                    activity.finish();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                if (activity.audioList.size() > 1 && ConvertService.getOperation(activity.getIntent()) == ConvertService.OPERATION_CONVERT) {
                    // The reply handler only reports whether the sheet replied with RESULT_OK and
                    // changes nothing here.
                    Handler replyHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            return message.what == Activity.RESULT_OK;
                        }
                    });
                    String outFolder = activity.outFolderText.getText().toString();
                    String format = activity.outputInfo.format;
                    Message replyMsg = replyHandler.obtainMessage();
                    Fragment fragment = new BatchRenameDialog();
                    Bundle bundle = new Bundle();
                    if (replyMsg != null) {
                        bundle.putParcelable("ARG_REPLY_MSG", replyMsg);
                    }
                    bundle.putString("ARG_OUT_FOLDER", outFolder);
                    bundle.putString("ARG_SELECTED_FORMAT", format);
                    fragment.setArguments(bundle);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    Fragment existing = supportFragmentManager.findFragmentByTag("BatchRenameDialog");
                    // A sheet already under this tag is passed to
                    // StringBuildingUtils.dismissAndReplaceFragment before the new one is added,
                    // so at most one is tracked under the tag.
                    if (existing != null) {
                        StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) existing, supportFragmentManager, existing);
                    }
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.add(fragment, "BatchRenameDialog");
                    transaction.commit();
                    return;
                }

                View view = LayoutInflater.from(activity).inflate(2131558481, null);
                ((TextView) view.findViewById(2131362743)).setText(activity.getHeaderTitle());
                final FixedKeyboardEditText editText = (FixedKeyboardEditText) view.findViewById(2131362274);
                final String baseFilename = activity.outputInfo.outputFileName;
                editText.setText(baseFilename);
                if (this.selectAll) {
                    editText.setSelection(0, baseFilename.length());
                    editText.requestFocusAndShowKeyboard();
                }

                builder.setTitle(2131951928);
                builder.setView(view);
                builder.setPositiveButton(2131952432, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton(2131951788, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNeutralButton(2131952677, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                final AlertDialog dialog = builder.create();
                // Positive stays disabled while the trimmed name is empty, so the positive
                // listener below never dismisses with an empty name.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        if (positiveButton != null) {
                            positiveButton.setEnabled(!TextUtils.isEmpty(editable.toString().trim()));
                        }
                    }
                });
                // Listeners are set in onShow to replace the builder's default dismiss. Neutral
                // puts the holder's current name back into the field and keeps the dialog open.
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        positiveButton.setOnClickListener(button -> {
                            String filename = editText.getText() == null ? "" : editText.getText().toString().trim();
                            if (!TextUtils.isEmpty(filename)) {
                                activity.outputInfo.setOutputFileName(filename);
                                activity.updateOutputNameText();
                            }
                            dialog.dismiss();
                        });
                        neutralButton.setOnClickListener(button -> editText.setText(activity.outputInfo.outputFileName));
                    }
                });
                dialog.show();
            }
        }
    }

    /**
     * One listener serves every picker row. The reply message's what is set to the clicked view
     * id, so the handler can tell which picker answered.
     */
    public class OnEditClicked extends DebouncingOnClickListener {
        public final AudioSettingsActivity outer = AudioSettingsActivity.this;

        @Override
        public final void doClick(View v) {
            AudioSettingsActivity activity = AudioSettingsActivity.this;
            if (!activity.isPickConfigureMode() && activity.audioList.isEmpty()) {
                activity.finish();
                return;
            }
            if (activity.outputInfo != null) {
                Looper mainLooper = Looper.getMainLooper();
                Message replyMsg = Message.obtain(new Handler(mainLooper) {
                    @Override
                    public void handleMessage(Message msg) {
                        OutputInfoHolder holder = activity.outputInfo;
                        // Replies without a value, or arriving after the holder is gone, are
                        // ignored.
                        if (holder == null || msg.obj == null) {
                            return;
                        }
                        int what = msg.what;
                        // Applying a template first switches format and then overwrites each
                        // field. config.enabled decides whether the bitrate or the depth is set,
                        // and updateControls then checks the values against the tables.
                        if (what == 2131362210) {
                            if (msg.obj instanceof ConversionTemplate) {
                                ConversionTemplate.ConversionTemplateConfig config = ((ConversionTemplate) msg.obj).config;
                                activity.selectFormat(config.formatName);
                                OutputInfoHolder selected = activity.outputInfo;
                                selected.profile = config.codec;
                                selected.sample = config.sampleRate;
                                selected.channel = config.channel;
                                selected.audioType = config.application;
                                selected.compression = config.complexity;
                                if (config.enabled) {
                                    selected.bitrate = config.bitrate;
                                } else {
                                    selected.depth = config.vbrMode;
                                }
                            }
                        } else if (what == 2131362216) {
                            // Returns early because selectFormat already calls updateControls.
                            activity.selectFormat(msg.obj.toString());
                            return;
                        } else if (what == 2131362203) {
                            // Lossy bitrate choices go through applyBitrate, which resets the
                            // depth and may reset the sample rate for low MP3 bitrates.
                            if (holder.isLoosy) {
                                applyBitrate(activity, msg.obj.toString());
                            } else {
                                holder.depth = msg.obj.toString();
                            }
                        } else if (what == 2131362223) {
                            holder.sample = msg.obj.toString();
                        } else if (what == 2131362206) {
                            // The chosen label is matched by displayName in the current profile's
                            // channel list; no match leaves the channel as it is.
                            Map map = (Map) activity.channelOptions.get(holder.name);
                            List list = map == null ? null : (List) map.get(holder.profile);
                            if (list != null) {
                                for (Object channelObj : list) {
                                    if (TextUtils.equals(((AudioChannel) channelObj).displayName, msg.obj.toString())) {
                                        holder.channel = (AudioChannel) channelObj;
                                        break;
                                    }
                                }
                            }
                        } else if (what == 2131362219) {
                            holder.profile = msg.obj.toString();
                        } else if (what == 2131362201) {
                            // Labels map back to values. The loop doesn't stop early, so if labels
                            // repeat the last match wins; compression uses the same scheme.
                            for (Object typeObj : AudioFactory.findFormatByName(holder.name).getAudioTypes()) {
                                BaseFormat.AudioType type = (BaseFormat.AudioType) typeObj;
                                if (TextUtils.equals(type.label, msg.obj.toString())) {
                                    holder.audioType = type.value;
                                }
                            }
                        } else if (what == 2131362208) {
                            for (Object levelObj : AudioFactory.findFormatByName(holder.name).getCompressionLevels()) {
                                BaseFormat.CompressionLevel level = (BaseFormat.CompressionLevel) levelObj;
                                if (TextUtils.equals(level.label, msg.obj.toString())) {
                                    holder.compression = level.value;
                                }
                            }
                        }
                        activity.updateControls();
                    }
                });
                int id = v.getId();
                replyMsg.what = id;
                // -1 tells the sheet that nothing is selected.
                int selectedIndex = -1;
                int index = 0;
                if (id == 2131362210) {
                    ConversionTemplate template = activity.findMatchingTemplate(activity.outputInfo);
                    ArrayList list = activity.templates;
                    int position = template != null ? list.indexOf(template) : selectedIndex;
                    ConverterTemplatesSheetDialog sheetDialog = new ConverterTemplatesSheetDialog();
                    Bundle args = new Bundle();
                    args.putInt("ARG_SELECTED", position);
                    args.putParcelable("ARG_REPLY_MSG", replyMsg);
                    sheetDialog.items = list;
                    sheetDialog.setArguments(args);
                    FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                    Fragment existing = supportFragmentManager.findFragmentByTag("ConverterTemplatesSheet");
                    if (existing != null) {
                        StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) existing, supportFragmentManager, existing);
                    }
                    FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                    transaction.add(sheetDialog, "ConverterTemplatesSheet");
                    transaction.commit();
                    return;
                }
                if (id == 2131362216) {
                    ArrayList formatNames = activity.formatNames;
                    ConverterSheetDialog.show(activity, formatNames, formatNames.indexOf(activity.outputInfo.name), replyMsg);
                    return;
                }
                if (id == 2131362203) {
                    OutputInfoHolder holder = activity.outputInfo;
                    if (holder.isLoosy) {
                        // Profiles that allow custom bitrates also list the user's saved custom
                        // values (formatted with string 2131951908) and a final entry from string
                        // 2131951909.
                        boolean allowCustom = AudioFactory.findProfileWrapper(holder.name, holder.profile).profile.allowCustom;
                        Map bitrateMap = (Map) activity.compressedBitrates.get(activity.outputInfo.name);
                        if (bitrateMap != null && bitrateMap.containsKey(activity.outputInfo.profile)) {
                            List list = (List) bitrateMap.get(activity.outputInfo.profile);
                            if (list != null) {
                                ArrayList bitrateList = new ArrayList<>(list);
                                if (allowCustom) {
                                    List<Integer> customBitrateList = PrefUtils.getCustomBitrateList(activity.outputInfo.format);
                                    if (!customBitrateList.isEmpty()) {
                                        for (Integer customBitrate : customBitrateList) {
                                            bitrateList.add(String.format(Locale.US, activity.getString(2131951908), customBitrate));
                                        }
                                    }
                                    bitrateList.add(activity.getString(2131951909));
                                }
                                ConverterSheetDialog.show(activity, bitrateList, bitrateList.indexOf(activity.outputInfo.bitrate), replyMsg);
                                return;
                            }
                        }
                    } else {
                        Map depthMap = (Map) activity.rawDepthOptions.get(holder.name);
                        if (depthMap != null && depthMap.containsKey(activity.outputInfo.profile)) {
                            List depthList = (List) depthMap.get(activity.outputInfo.profile);
                            if (depthList != null) {
                                ConverterSheetDialog.show(activity, depthList, depthList.indexOf(activity.outputInfo.depth), replyMsg);
                                return;
                            }
                        }
                    }
                } else if (id == 2131362223) {
                    Map sampleMap = (Map) activity.sampleRateOptions.get(activity.outputInfo.name);
                    if (sampleMap != null) {
                        List list = (List) sampleMap.get(activity.outputInfo.profile);
                        if (list != null) {
                            // Low MP3 bitrates cut the list before "32000 Hz", so it must contain
                            // that label. With bitrate "24 kb/s CBR", "32000 Hz" and higher rates
                            // are not offered.
                            if ("MP3".equalsIgnoreCase(activity.outputInfo.name)
                                    && Float.parseFloat(activity.outputInfo.bitrate.split(" ")[0].trim()) <= 24.0F) {
                                list = new ArrayList<>(list.subList(0, list.indexOf("32000 Hz")));
                            }
                            ConverterSheetDialog.show(activity, list, list.indexOf(activity.outputInfo.sample), replyMsg);
                            return;
                        }
                    }
                } else if (id == 2131362206) {
                    Map channelMap = (Map) activity.channelOptions.get(activity.outputInfo.name);
                    if (channelMap != null) {
                        List list = (List) channelMap.get(activity.outputInfo.profile);
                        if (list != null) {
                            ArrayList displayLabels = new ArrayList<>();
                            for (Object channelObj : list) {
                                displayLabels.add(((AudioChannel) channelObj).displayName);
                            }
                            AudioChannel selectedChannel = activity.outputInfo.channel;
                            int size = list.size();
                            // The preselected entry is the first whose channel count equals the
                            // holder's.
                            for (; index < size; index++) {
                                if (selectedChannel.channels == ((AudioChannel) list.get(index)).channels) {
                                    selectedIndex = index;
                                    break;
                                }
                            }
                            ConverterSheetDialog.show(activity, displayLabels, selectedIndex, replyMsg);
                            return;
                        }
                    }
                } else {
                    if (id == 2131362201) {
                        ArrayList audioTypes = AudioFactory.findFormatByName(activity.outputInfo.name).getAudioTypes();
                        ArrayList labels = new ArrayList<>();
                        int size = audioTypes.size();
                        int selected = 0;
                        for (; index < size; index++) {
                            BaseFormat.AudioType type = (BaseFormat.AudioType) audioTypes.get(index);
                            labels.add(type.label);
                            if (TextUtils.equals(activity.outputInfo.audioType, type.value)) {
                                selected = index;
                            }
                        }
                        ConverterSheetDialog.show(activity, labels, selected, replyMsg);
                        return;
                    }
                    if (id == 2131362208) {
                        ArrayList compressionLevels = AudioFactory.findFormatByName(activity.outputInfo.name).getCompressionLevels();
                        ArrayList labels = new ArrayList<>();
                        int size = compressionLevels.size();
                        int selected = 0;
                        for (; index < size; index++) {
                            BaseFormat.CompressionLevel level = (BaseFormat.CompressionLevel) compressionLevels.get(index);
                            labels.add(level.label);
                            // An auto compression value preselects nothing beyond the default
                            // index 0.
                            if (!AppUtils.isAutoSelect(activity.outputInfo.compression) && TextUtils.equals(activity.outputInfo.compression, level.value)) {
                                selected = index;
                            }
                        }
                        ConverterSheetDialog.show(activity, labels, selected, replyMsg);
                        return;
                    }
                    if (id == 2131362219) {
                        List profiles = (List) activity.profilesByFormat.get(activity.outputInfo.name);
                        if (profiles != null) {
                            ArrayList profileNames = new ArrayList<>();
                            for (AudioProfile profile : (List<AudioProfile>) profiles) {
                                profileNames.add(profile.name);
                            }
                            ConverterSheetDialog.show(activity, profileNames, profileNames.indexOf(activity.outputInfo.profile), replyMsg);
                            return;
                        }
                    } else if (id == 2131362225) {
                        if (!activity.audioList.isEmpty()) {
                            EditAudio audio = (EditConfigAudio) activity.audioList.get(0);
                            String filePath = audio.fileName;
                            // The trimmer opens on the first item's file with its current range
                            // and mode; its result returns as request 16.
                            activity.startActivityForResult(AudioCutterActivity.createIntent(activity, Uri.fromFile(new File(filePath)),
                                    audio.startMs, audio.endMs, audio.trimMode, true), 16);
                            return;
                        }
                    } else {
                        if (id == 2131362229) {
                            openTagEditor(activity);
                            return;
                        }
                        if (id == 2131362212 || id == 2131362211) {
                            List options = Arrays.asList(activity.getResources().getStringArray(2130903042));
                            new ArrayList<>(options);
                            ImageView coverView;
                            if (replyMsg.what == 2131362212) {
                                coverView = activity.multiCoverImage;
                            } else {
                                coverView = activity.singleCoverImage;
                            }
                            // A path sent back from the artwork sheet goes through addCoverImage,
                            // which validates it before adding.
                            Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message message) {
                                    if (message.obj instanceof String) {
                                        addCoverImage(activity, (String) message.obj);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                            Drawable drawable = coverView.getDrawable();
                            // A cover counts as shown if the view has any drawable, except a
                            // BitmapDrawable with no bitmap, which is what updateCoverPreview
                            // leaves after clearing.
                            boolean hasCover = drawable != null && (!(drawable instanceof BitmapDrawable)
                                    || ((BitmapDrawable) drawable).getBitmap() != null);
                            ArtworkSheetOptionsSheetDialog.show(activity, !hasCover,
                                    lastOrEmpty(activity.outputInfo.extras),
                                    activity.getString(AndroidVersions.isAndroid8OrHigher ? 2131951895 : 2131951898),
                                    handler.obtainMessage());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the audio options sheet. Only a single item supplies a file and media; for a batch the
     * handler ignores replies.
     */
    public class MoreClickedListener extends DebouncingOnClickListener {
        @Override
        public final void doClick(View view) {
            AudioSettingsActivity activity = AudioSettingsActivity.this;
            int size = activity.audioList.size();
            String noPath = null;
            final EditAudio audio;
            if (size == 1) {
                audio = (EditAudio) activity.audioList.get(0);
            } else {
                audio = null;
            }
            FFmpegMedia media;
            boolean mediaAvailable;
            if (audio != null && (media = audio.media) != null && media.isAvailable) {
                mediaAvailable = true;
            } else {
                mediaAvailable = false;
            }
            Message message = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (audio == null) {
                        return;
                    }
                    // Reply codes 14, 13 and 15 match the request codes onActivityResult retries
                    // after a permission prompt, and run the ringtone, notification and alarm
                    // actions.
                    if (msg.what == 14) {
                        activity.handlePickMedia(audio.media);
                    } else if (msg.what == 13) {
                        activity.handleConvertMedia(audio.media);
                    } else if (msg.what == 15) {
                        activity.handleShareMedia(audio.media);
                    }
                }
            }.obtainMessage();
            String filePath = audio != null ? audio.fileName : noPath;
            ConverterAudioOptionsBottomSheet sheet = new ConverterAudioOptionsBottomSheet();
            sheet.replyMessage = message;
            sheet.filePath = filePath;
            // The sheet is told whether the media is available, so it can treat the single-file
            // actions accordingly.
            sheet.mediaAvailable = mediaAvailable;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Fragment existing = supportFragmentManager.findFragmentByTag("ConverterAudioOptionsBottomSheet");
            if (existing != null) {
                StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) existing, supportFragmentManager, existing);
            }
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(sheet, "ConverterAudioOptionsBottomSheet");
            transaction.commit();
        }
    }
}
