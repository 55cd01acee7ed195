/*
 * Collects one or more input audio items, lets the user choose output format, profile, bitrate or
 * bit depth, sample rate, channels, compression level, audio type, trim range, tags and cover,
 * then turns those choices into an ffmpeg-style Command and starts processing. onCreateActivity
 * builds per-format option label maps from AudioFactory.FORMATS and wires the listeners. Once
 * media permissions are granted, loadInput fills audioList and onInputLoaded settles outputHolder
 * before handing off to initOutputInfo, selectFormat and updateUi. Picker dialogs reply through
 * Messages and other screens through onActivityResult; both paths mutate the shared outputHolder
 * and then call updateUi, which also snaps invalid values back to defaults. presetCache keeps one
 * holder per format name so switching formats restores earlier settings, and outputHolder.extras
 * is the cover history whose last entry is the active cover.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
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
import com.calvoto.audiomediaconverter.dialog.showselecteditems.ShowConvertedItemsSheetDialog;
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

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.StringBuildingUtils;
import unnamed.MiscUtils;
import unnamed.CommonUtils2;
import unnamed.Utils2;
import unnamed.ErrorUtils;
import unnamed.ExpiredBatchPredicate;

/**
 * Methods called here but not declared here (showProgressDialog, dismissProgressDialog,
 * setToolbarSubtitle, startProcessing, onCreateActivity) come from the base class chain.
 */
public class OutputSettingsActivity extends BaseEditActivity {

    public static final int INITIAL_INDEX;

    /**
     * Format name to OutputInfoHolder. selectFormat reads and writes it with the name upper-cased
     * by Locale.ROOT, while initOutputInfo and the preset result write under holder.name as it
     * stands, so a lookup finds the latter only when the stored name is already upper-case.
     */
    public final LinkedHashMap presetCache = new LinkedHashMap<>();
    /**
     * Input items. Elements are cast to EditAudio or EditConfigAudio, and most single-item logic
     * uses only index 0. onInputLoaded may replace the list with a truncated copy, so don't keep
     * references to it across that call.
     */
    public ArrayList audioList = new ArrayList<>();
    /**
     * Display names of AudioFactory.FORMATS in the same order, filled in onCreateActivity. The
     * format picker uses indexOf on this list to preselect the current format.
     */
    public ArrayList formatNames;
    /**
     * Format name to (profile name to bitrate labels), filled only for CompressedFormat formats.
     * updateUi dereferences the inner map without a null check, so every lossy holder's name must
     * be a key here.
     */
    public LinkedHashMap compressedOptionsMap;
    /**
     * Format name to (profile name to bit-depth labels), filled only for non-compressed formats.
     * This is the lossless counterpart of compressedOptionsMap and is used when isLoosy is false.
     */
    public LinkedHashMap bitDepthMap;
    /**
     * Format name to (profile name to sample-rate labels such as "44100 Hz"). When a profile
     * offers more than one rate, "Auto Select (Default)" is first.
     */
    public LinkedHashMap sampleRateMap;
    /**
     * Format name to that format's profile list as returned by getProfiles. The profile picker
     * lists their names.
     */
    public LinkedHashMap profilesMap;
    /**
     * Format name to (profile name to AudioChannel list). When more than one channel layout
     * exists, the list is headed by AudioFactory.getAutoChannel().
     */
    public LinkedHashMap channelsMap;
    public AppCompatTextView templateNameView;
    public AppCompatTextView compressionLevelView;
    public AppCompatTextView audioTypeView;
    public AppCompatTextView primaryLabel;
    public AppCompatTextView secondaryLabel;
    public AppCompatTextView bitrateView;
    public AppCompatTextView sampleRateView;
    public AppCompatTextView channelView;
    public AppCompatTextView profileView;
    public AppCompatTextView formatView;
    public AppCompatTextView durationView;
    public AppCompatTextView outputFolderView;
    public RadioGroup2 artworkGroup;
    public RadioLinearLayout noCoverOption;
    public RadioLinearLayout coverOption;
    public CheckableLinearLayout retainPresetCheck;
    public ImageView coverImageView;
    public ImageView artworkView;
    public ImageView thumbnailView;
    public ImageView formatIcon;
    public TextView summaryText;
    public TextView detailsText;
    public View outNameRow;
    /**
     * Settings for the output currently being configured. Several paths replace this object
     * wholesale. Each one copies extras, notes, tags and outputFileName from the old holder, so
     * those per-input values survive a format or preset change.
     */
    public OutputInfoHolder outputHolder;
    /**
     * Read by showCoverDialog. While it is false and InApp.isPremium() returns true, that method
     * shows the unlock dialog instead of the item list.
     */
    public boolean premiumChecked = false;
    /**
     * Set to true when addCoverImage adds a picture, and recomputed by the cover undo.
     * startConversion passes it to buildConvertArgs as coverChanged, where it is one of the
     * conditions for embedding a new MP3 cover.
     */
    public boolean artworkChanged = false;
    /**
     * Read only by the request-20 result. When it points at a valid image, it wins over the
     * returned Intent data.
     */
    public File coverFile;
    /**
     * One ConversionTemplate per ConversionTemplate.TEMPLATES entry, built in onCreateActivity.
     * findMatchingTemplate scans this list in order.
     */
    public ArrayList templates;
    // Receives the path of a picked cover image (what == -1)
    public final Handler messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public final boolean handleMessage(Message msg) {
            if (msg.what == -1) {
                Object data = msg.obj;
                if (data != null) {
                    String path = (String) data;
                    OutputSettingsActivity.addCoverImage(OutputSettingsActivity.this, path);
                    return true;
                }
            }
            return false;
        }
    });
    /**
     * Shared by the reset-to-default buttons registered in onCreateActivity. Each branch restores
     * one setting from the current profile or format defaults. updateUi then runs last to refresh
     * labels and the enabled state of every reset button. If the profile wrapper is null, nothing
     * is reset, including trim, tags and cover.
     */
    public final View.OnClickListener optionClickListener = new DebouncingOnClickListener() {
        @Override
        public final void doClick(View v) {
            OutputSettingsActivity activity = OutputSettingsActivity.this;
            OutputInfoHolder outputHolder = activity.outputHolder;
            if (outputHolder == null) {
                return;
            }
            AudioFactory.AudioProfileWrapper pWrapper = AudioFactory.getProfileWrapper(outputHolder.name, outputHolder.profile);
            AudioFactory.FormatWrapper fWrapper = AudioFactory.getFormatWrapper(activity.outputHolder.name);
            if (pWrapper == null) return;

            int id = v.getId();
            // This reset restores both bitrate and depth, because the same row shows one or the
            // other depending on outputHolder.isLoosy.
            if (id == 2131362213) {
                activity.outputHolder.bitrate = (String) pWrapper.getDefault("bitrate");
                activity.outputHolder.depth = (String) pWrapper.getDefault("depth");
            } else if (id == 2131362215) {
                // The channel default is stored as an AudioChannel object, while bitrate, depth
                // and sample defaults are label strings.
                activity.outputHolder.channel = (AudioChannel) pWrapper.getDefault("channel");
            } else if (id == 2131362225) {
                activity.outputHolder.sample = (String) pWrapper.getDefault("sample");
            } else if (id == 2131362210) {
                // The audio type, compression and profile resets read format-level defaults, so
                // they do nothing when the format wrapper is null.
                if (fWrapper != null) activity.outputHolder.audioType = fWrapper.defaultAudioType;
            } else if (id == 2131362217) {
                if (fWrapper != null) activity.outputHolder.compression = fWrapper.defaultCompressionLevel;
            } else if (id == 2131362229) {
                if (fWrapper != null) activity.outputHolder.profile = fWrapper.defaultProfile.profile.name;
            } else if (id == 2131362235) {
                // Restores the full range: start 0, end equal to the media duration, mode
                // KEEP_SELECTION. updateUi enables this button only when startMs is non-zero or
                // endMs differs from the duration.
                EditAudio audio = (EditConfigAudio) activity.audioList.get(0);
                audio.startMs = 0L;
                audio.endMs = audio.getMediaDuration();
                audio.trimMode = AudioCutterActivity.TrimMode.KEEP_SELECTION;
            } else if (id == 2131362239) {
                OutputInfoHolder holder = activity.outputHolder;
                if (holder != null) {
                    AudioTags tags = holder.tags;
                    // Each tag goes back to its original value with state KEEP. updateUi disables
                    // this button once every tag is KEEP.
                    for (Map.Entry metaTagEntry : (Set<Map.Entry>) (Set) tags.metaTags.entrySet()) {
                        MetaTag tag = (MetaTag) metaTagEntry.getValue();
                        tag.value = tag.originalValue;
                        tag.state = MetaTag.State.KEEP;
                    }
                    tags.modified = false;
                }
            } else if (id == 2131362222) {
                // Drop consecutive duplicates, then step back to the previous cover
                for (int i = activity.outputHolder.extras.size() - 1; i >= 1; i--) {
                    CharSequence current = (CharSequence) activity.outputHolder.extras.get(i);
                    CharSequence previous = (CharSequence) activity.outputHolder.extras.get(i - 1);
                    if (TextUtils.equals(current, previous)) {
                        activity.outputHolder.extras.remove(i);
                    }
                }

                // Entry 0 is never removed here, so the default cover always stays once extras
                // holds at least one entry.
                if (activity.outputHolder.extras.size() > 1)
                    activity.outputHolder.extras.remove(activity.outputHolder.extras.size() - 1);
                // More than one entry means a picked or cleared cover is active. Exactly one means
                // only the default from notes remains.
                activity.artworkChanged = activity.outputHolder.extras.size() != 1;
                activity.updateCoverThumbnail();
            }
            activity.updateUi();
        }
    };
    /**
     * Registered in the field initializer, because the Activity Result API requires registration
     * before the activity reaches STARTED. A successful crop's content URI goes through
     * addCoverImage like any other picked image. Errors and null URIs are dropped silently.
     */
    public final ActivityResultLauncher cropLauncher = registerForActivityResult(new MyCropImageContract(), new ActivityResultCallback<CropImageView.CropResult>() {
        @Override
        public final void onActivityResult(CropImageView.CropResult result) {
            if (result != null && result.getError() == null) {
                Uri croppedImageUri = result.getUriContent();
                if (croppedImageUri != null && outputHolder != null) {
                    OutputSettingsActivity.addCoverImage(OutputSettingsActivity.this, croppedImageUri.toString());
                }
            }
        }
    });

    static {
        INITIAL_INDEX = 0;
    }

    public OutputSettingsActivity() {
    }

    /**
     * Keeps outputHolder.extras to at most three entries. Entry 0 is the default cover, later
     * entries are user picks, and the last entry is the active cover. An empty result or a file
     * that BitmapUtil rejects leaves the list untouched.
     */
    public static void addCoverImage(OutputSettingsActivity activity, String uri) {
        if (activity.outputHolder == null) {
            return;
        }
        // FileUtils.getPath resolves the URI string to a file path. An empty result or an image
        // BitmapUtil rejects changes nothing, and the UI is not refreshed.
        String path = FileUtils.getPath(activity, Uri.parse(uri));
        if (!TextUtils.isEmpty(path) && BitmapUtil.isValidImagePath(path)) {
            // At three entries the newest pick is replaced rather than appended. Example: [d, a,
            // b] plus c becomes [d, a, c].
            if (activity.outputHolder.extras.size() == 3)
                activity.outputHolder.extras.remove(activity.outputHolder.extras.size() - 1);
            activity.outputHolder.extras.add(path);

            activity.artworkChanged = true;
            activity.updateCoverThumbnail();
            activity.updateUi();
        }
    }

    /**
     * Stores a bitrate label chosen in the bitrate picker. The depth is reset to the auto label,
     * since only one of bitrate and depth applies to a holder.
     */
    public static void applyBitrate(OutputSettingsActivity activity, String bitrate) {
        activity.outputHolder.depth = "Auto Select (Default)";
        activity.outputHolder.bitrate = bitrate;
        // MP3-only rule, mirrored in the sample-rate picker. Bitrate labels start with a number,
        // so "24 kb/s CBR" parses to 24.0.
        if ("mp3".equalsIgnoreCase(activity.outputHolder.format)) {
            float bitrateValue = (Float.parseFloat(bitrate.split(" ")[0].trim()));
            // The auto label is checked before parsing because its first token is not a number.
            // Example: bitrate 24 with sample "44100 Hz" parses to 44100 and passes the 32000
            // check.
            if (bitrateValue <= 24.0f && !TextUtils.equals("Auto Select (Default)", activity.outputHolder.sample)) {
                float sampleRate = (Float.parseFloat(activity.outputHolder.sample.split(" ")[0].trim()));
                if (sampleRate >= 32000.0f) {
                    // Clicking the sample-rate reset view runs optionClickListener, which sets
                    // sample to the profile default and then calls updateUi.
                    activity.findViewById(2131362225).callOnClick();
                }
            }
        }
    }

    // Returns {command, cover flag, cover path}, or null if the input can't be converted
    public static Object[] buildConvertArgs(EditConfigAudio editConfigAudio, File outputFile, AudioTags audioTags, AudioFactory.CoverOptions coverOptions, long durationInSeconds, boolean coverChanged) {
        // Returns null for an empty path, a path to no existing file, or a format or
        // profile that AudioFactory does not know.
        String path = editConfigAudio.fileName;
        // MiscUtils.fileExists is checked before any format lookups, so a missing input never
        // produces a command.
        if (TextUtils.isEmpty(path) || !MiscUtils.fileExists(path))
            return null;

        OutputInfoHolder holder = editConfigAudio.outputInfo;
        AudioFactory.FormatWrapper fWrapper = AudioFactory.getFormatWrapper(holder.name);
        AudioFactory.AudioProfileWrapper pWrapper = AudioFactory.getProfileWrapper(holder.name, holder.profile);
        if (fWrapper == null || pWrapper == null) return null;

        BaseFormat format = fWrapper.format;
        StringBuilder filter = new StringBuilder();
        // The trim filter keeps a trailing comma so later filters chain onto it. The comma left at
        // the end of the whole chain is stripped before labelling.
        if (editConfigAudio.isTrimmed()) {
            String trimFilter = AudioFactory.buildTrimFilter(editConfigAudio.startMs, editConfigAudio.endMs, editConfigAudio.getMediaDuration(), editConfigAudio.trimMode, 0);
            if (!TextUtils.isEmpty(trimFilter)) {
                filter.append(trimFilter).append(",");
            }
        }

        Command.Builder builder = new Command.Builder();
        builder.withOption();
        // These input flags come before -i, so ffmpeg applies them to the source: generate missing
        // presentation timestamps and ignore decode timestamps.
        builder.add("-fflags", "+genpts+igndts");
        builder.add("-i", path);
        AudioFactory.CoverOptions opts = coverOptions;
        // Unless FileUtils.isAudioFile(path) holds or the video-thumbnail-as-artwork preference is on,
        // keeping the original cover is turned into removing it.
        if (coverOptions == AudioFactory.CoverOptions.KEEP_ORIGINAL && !FileUtils.isAudioFile(path) && !PrefUtils.isSetVideoThumbAsArtwork())
            opts = AudioFactory.CoverOptions.REMOVE_COVER;

        // The active cover is the last extras entry. lastItem returns "" for a null or empty list,
        // which makes the embed branch below impossible.
        String artworkPath = lastItem(holder.extras);
        // keepCover is true only for KEEP_ORIGINAL or CUSTOM_COVER on a format whose
        // supportsCover() is true. REMOVE_COVER always yields false.
        boolean keepCover = (opts == AudioFactory.CoverOptions.KEEP_ORIGINAL || opts == AudioFactory.CoverOptions.CUSTOM_COVER) && format.supportsCover();

        String artworkFilter;
        String coverCodec;
        boolean embedCover;
        boolean coverPending;
        // A new picture is embedded directly only when all of these hold: the format is MP3, the
        // cover is kept, the image lies inside MyApp.getTempDir(), and coverChanged is set. The
        // picture then becomes input 1, which is why its filters start with [1:v].
        if (!TextUtils.isEmpty(artworkPath) && format instanceof MP3 && keepCover
                && (FileUtils.isInDirectory(MyApp.getTempDir(), new File(artworkPath)) && coverChanged)) {
            builder.add("-i", artworkPath);
            Point imageSize = CropPhotoUtils.getImageSize(artworkPath);
            boolean isCropRequired = CropPhotoUtils.isSavedCrop(artworkPath);
            // coverCodec is the -map:v target. "[v]" names the output of the scale filter, while
            // "1:v" maps the image stream unchanged.
            coverCodec = "[v]";
            if (isCropRequired) {
                // For saved crops, style 0 passes both width and height to the filter helpers. Any
                // other style fixes the width and uses -2 for the height, which ffmpeg's scale
                // filter turns into the aspect-preserving even value.
                int mode = PrefUtils.getCropStyle();
                int width = imageSize.x;
                if (mode == 0) {
                    StringBuilder sb = Utils2.buildIntString(width, "[1:v]scale=", ":");
                    artworkFilter = CommonUtils2.prependAndBuild(imageSize.y, "[v]", sb);
                } else {
                    artworkFilter = StringBuildingUtils.concatIntWithStrings(width, "[1:v]scale=", ":-2[v]");
                }
            } else if (PrefUtils.getCoverQuality() == 3) {
                coverCodec = "1:v";
                artworkFilter = "";
            } else {
                StringBuilder sb = new StringBuilder("[1:v]scale=");
                artworkFilter = CommonUtils2.prependAndBuild(imageSize.x, ":-2[v]", sb);
            }
            embedCover = true;
            coverPending = false;
        } else {
            // Outside the embed branch, nothing is mapped as video. keepCover is reported through
            // the second returned element instead.
            coverPending = keepCover;
            artworkFilter = "";
            coverCodec = "";
            embedCover = false;
        }

        // With no cover mapped, -vn stops the source's video streams (video tracks or existing
        // artwork) from reaching the output.
        if (TextUtils.isEmpty(coverCodec))
            builder.addFlag("-vn");

        int volume = holder.getVolume();
        boolean volumeUnitDb = holder.isVolumeUnitDb();
        float fadeIn = holder.getFadeIn();
        float fadeOut = holder.getFadeOut();
        float speed = holder.getSpeed();
        Tone tone = holder.getTone();
        // durationInSeconds is the rounded trimmed duration from startConversion. Volume, fades
        // and speed come from the holder's getters.
        filter.append(AudioFactory.buildAudioFilter(volume, volumeUnitDb, fadeIn, fadeOut, speed, durationInSeconds));
        // The tone's equaliser and the loudness normalizing follow the volume, fades and tempo.
        filter.append(tone == null ? "" : tone.buildFilter()).append(holder.isNormalizeVolume() ? "dynaudnorm," : "");
        AudioFactory.CodecOptions codec = AudioFactory.buildCodecOptions(editConfigAudio.media, format, pWrapper.profile, holder);

        if (!TextUtils.isEmpty("")) {
            filter.append("");
        }

        // Wraps the audio chain into a labelled graph. Example: "X,Y," becomes "X,Y" and then
        // "[0:a]X,Y[a]". An empty chain stays empty, so no audio label exists.
        if (!TextUtils.isEmpty(filter)) {
            if (filter.toString().endsWith(",")) {
                filter.deleteCharAt(filter.length() - 1);
            }
            filter.insert(0, "[0:a]").append("[a]");
        }

        // The audio chain and the artwork scaling are joined with ";" into one -filter_complex
        // graph. Either may be absent.
        String complexFilterStr = filter.toString();
        if (!TextUtils.isEmpty(artworkFilter)) {
            if (!TextUtils.isEmpty(complexFilterStr)) {
                complexFilterStr = complexFilterStr.concat(";");
            }
            complexFilterStr = complexFilterStr.concat(artworkFilter);
        }
        if (!TextUtils.isEmpty(complexFilterStr)) {
            builder.add("-filter_complex", complexFilterStr);
        }
        // Maps the labelled filter output when a chain was built, otherwise the source audio
        // stream 0:a.
        builder.add("-map:a", TextUtils.isEmpty(filter) ? "0:a" : "[a]");
        if (!TextUtils.isEmpty(coverCodec))
            builder.add("-map:v", coverCodec);

        // Codec arguments from buildCodecOptions go after the maps and before any cover codec
        // settings.
        builder.arguments.addAll(codec.arguments);

        if (embedCover) {
            String coverCodecStr = "mjpeg";
            // A path ending in "png" keeps the PNG codec; any other extension is encoded as MJPEG.
            if (artworkPath.toLowerCase(Locale.ROOT).endsWith("png")) {
                coverCodecStr = "png";
            }

            builder.add("-codec:v", coverCodecStr);
            // ID3v2.3 tags plus the attached_pic disposition make the mapped image the stream's
            // cover picture.
            builder.add("-id3v2_version", "3");
            builder.add("-metadata:s:v", "title=\"Album cover\"");
            builder.add("-metadata:s:v", "comment=\"Cover (front)\"");
            builder.add("-disposition:v", "attached_pic");
        }

        // Copies the source's global metadata first. addMetadata then adds the user's tags from
        // audioTags.
        builder.add("-map_metadata", "0");
        builder.addMetadata(audioTags);
        builder.setOutput(outputFile.getPath(), false);
        Command execute = builder.build();

        // The returned flag is coverPending, which is true only when a cover should be kept but
        // was not embedded by this command.
        Boolean isOnlyCopy = coverPending;
        String usedCover = null;
        if (keepCover) {
            // The reported cover is the active artwork path, or the source file itself when extras
            // has no usable entry. It is null when the cover is not kept.
            usedCover = TextUtils.isEmpty(artworkPath) ? path : artworkPath;
        }
        return new Object[]{execute, isOnlyCopy, usedCover};
    }

    /**
     * Returns null, after logging, when tasks is null. The task list is stored in
     * AudioTaskRepository.batches under a fresh id, and only that id travels in the intent.
     */
    public static Intent buildExecuteIntent(Context context, List tasks, int operation) {
        if (tasks == null) {
            ErrorUtils.logError("tasks == null");
            return null;
        }
        ConcurrentHashMap batches;
        // Pruning runs under the class lock. The put below happens outside the lock and relies on
        // batches being a ConcurrentHashMap.
        synchronized (AudioTaskRepository.class) {
            long now = System.currentTimeMillis();
            batches = AudioTaskRepository.batches;
            // Batches that ExpiredBatchPredicate reports as expired at the current time are removed
            // before the new one is added.
            batches.entrySet().removeIf(new ExpiredBatchPredicate(now, 0));
        }
        String runId = IdUtils.generateId();
        // The batch stays in the map after loadInput reads it. Only a later call's expiry pruning
        // removes it.
        batches.put(runId, new AudioTaskRepository.Batch(tasks));
        // The action, operation and list-id extras are the ones loadInput, updateTitle and
        // ConvertService.getOperation read back from getIntent().
        return new Intent(context, OutputSettingsActivity.class).setAction("ConverterActivity.action.EXECUTE").putExtra("ARG_OPERATION", operation).putExtra("ConverterActivity.extra_edit_list_id", runId);
    }

    /**
     * Elements are cast to String, so extras must hold only strings. A null last element is
     * returned as null, which TextUtils.isEmpty treats as empty.
     */
    public static String lastItem(List list) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return (String) list.get(list.size() - 1);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService("clipboard");
        // Nothing is copied when the clipboard service is missing or the text is null or empty.
        if (manager == null || TextUtils.isEmpty(text)) {
            return;
        }
        ClipData clip = ClipData.newPlainText(context.getString(2131951892), text);
        manager.setPrimaryClip(clip);
        // Android 13 and later show their own clipboard confirmation, so the toast is skipped
        // there.
        if (AndroidVersions.isAndroid13OrHigher) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        String message = context.getString(2131952098);
        synchronized (AppUtils.class) {
            AppUtils.showToastMessage(applicationContext, message, true);
        }
    }

    public static void openTagEditor(OutputSettingsActivity activity) {
        // With the batch, operation 3 or pick-mode conditions, the path is null and the tag editor
        // opens with an empty file list.
        int operation = ConvertService.getOperation(activity.getIntent());
        boolean batch = activity.audioList.size() > 1 && operation == ConvertService.OPERATION_CONVERT;
        String path = batch || operation == 3 || activity.isPickMode() ? null : ((EditAudio) activity.audioList.get(0)).fileName;
        // Request code 21 is handled in onActivityResult, which applies the returned tags to
        // outputHolder.
        startTagEditor(activity, path, activity.outputHolder.tags, batch, 21);
    }

    public static void startTagEditor(Activity activity, String path, AudioTags audioTags, boolean isBatch, int requestCode) {
        // The editor receives a separate AudioTags filled from the holder's tags. The holder
        // changes only when the request-21 result applies the returned copy.
        AudioTags editTags = new AudioTags();
        editTags.copyFrom(audioTags);
        activity.startActivityForResult(EditTagsActivity.createIntent(activity,
                TextUtils.isEmpty(path) ? Collections.EMPTY_LIST : Collections.singletonList(path), editTags, false, isBatch)
                .setAction("android.intent.action.PICK"), requestCode);
    }

    public static void showConvertedItemsDialog(OutputSettingsActivity activity) {
        Handler handler = new Handler(Looper.getMainLooper(), new ConvertedItemsReplyCallback(activity));
        int operation = ConvertService.getOperation(activity.getIntent());
        // Operation 3 requires at least two items to remain in the sheet; other operations require
        // one.
        int min = (operation == 3) ? 2 : 1;
        ArrayList audios = new ArrayList<>(activity.audioList);
        Message replyMsg = handler.obtainMessage();
        ShowConvertedItemsSheetDialog dialog = new ShowConvertedItemsSheetDialog();
        Bundle bundle = new Bundle();
        // The reply Message is parcelled into the arguments. ConvertedItemsReplyCallback receives
        // the sheet's answer on the main looper.
        bundle.putParcelable("replay_msg", replyMsg);
        bundle.putInt("operation", operation);
        bundle.putInt("min_size_allowed", min);
        dialog.setArguments(bundle);
        dialog.selectedItems = new ArrayList<>(audios);
        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = supportFragmentManager.findFragmentByTag("ShowConvertedItemsSheet");
        // A sheet already present under this tag is handed to dismissAndReplaceFragment before the
        // new one is added.
        if (fragment != null) {
            StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) fragment, supportFragmentManager, fragment);
        }
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.add(dialog, "ShowConvertedItemsSheet");
        transaction.commit();
    }

    public static void showOutputNameDialog(Activity activity, OutputInfoHolder holder) {
        View layout = LayoutInflater.from(activity).inflate(2131558712, null);
        // The text watcher is built before the dialog exists, so it gets an AtomicReference that
        // is filled once create() returns.
        AtomicReference dialogRef = new AtomicReference<>();
        FixedKeyboardEditText nameEditText = (FixedKeyboardEditText) layout.findViewById(2131362802);
        nameEditText.addTextChangedListener(new PresetNameTextWatcher(dialogRef));
        // Seven initial choices, only the first checked. The array is shared with the show
        // listener, which can change it in place.
        boolean[] checkedItems = new boolean[]{true, false, false, false, false, false, false};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131952625);
        builder.setView(layout);
        builder.setPositiveButton(2131952622, new SavePresetOkPlaceholder());
        builder.setNegativeButton(2131951793, new SavePresetCancelListener());
        builder.setNeutralButton(2131952558, new SavePresetNeutralPlaceholder());
        Dialog dialog = builder.create();
        dialog.setOnShowListener(new SavePresetShowListener(activity, checkedItems, nameEditText, holder));
        dialogRef.set(dialog);
        // The keyboard request and show() are skipped once the activity is finishing or destroyed.
        boolean safe = !activity.isFinishing() && !activity.isDestroyed();
        if (safe) {
            nameEditText.requestFocusAndShowKeyboard();
            dialog.show();
        }
    }

    public static void showCoverDialog(OutputSettingsActivity activity) {
        if (activity.outputHolder == null) return;
        // With InApp.isPremium() true and premiumChecked false, the unlock dialog is shown. Its
        // reply goes to PresetOptionsUnlockCallback.
        if (InApp.isPremium() && !activity.premiumChecked) {
            Handler handler = new Handler(Looper.getMainLooper(), new PresetOptionsUnlockCallback(activity));
            PremiumFeatureFreeUnlockDialog.show(activity, activity.getString(2131952121), handler.obtainMessage());
            return;
        }

        // BadTokenException is swallowed, so a show attempt after the window is gone does nothing.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, 2132017531);
            PresetOptionsItemListener listener = new PresetOptionsItemListener(activity);
            builder.setItems(2130903048, listener);
            builder.create().show();
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    public static void showMultiSelectDialog(Activity activity, boolean[] checkedItems, boolean[] disabledItems, DialogInterface.OnClickListener okListener) {
        // Item labels come from string array 2130903049. The checked and disabled arrays are
        // handed to the adapter as they are, so their lengths must match that array.
        MyMultiSelectAdapter adapter = new MyMultiSelectAdapter(activity, activity.getResources().getStringArray(2130903049), checkedItems, disabledItems);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(2131952609);
        builder.setAdapter(adapter, null);
        builder.setPositiveButton(2131952622, okListener);
        builder.setNegativeButton(2131951793, new RetainOptionsCancelListener());
        builder.create().show();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cases below are handled; other request codes do nothing beyond super.
        switch (requestCode) {
            case 18: {
                if (data == null || data.getData() == null) return;
                // The picked image is saved on a background executor while a progress dialog
                // shows. PickedCoverSaveCallback continues once the save finishes.
                showProgressDialog(getString(2131952849));
                BackgroundExecutor.execute(new SaveCoverTask(this, data.getData().toString(), false,
                        new PickedCoverSaveCallback(this, data)));
                break;
            }
            case 17:
                // Refreshes whatever the result code was, because the output folder label may have
                // changed.
                if (outputFolderView != null) {
                    refreshOutputFolder();
                }
                break;
            case 19: {
                if (resultCode == -1 && data != null) {
                    InfoPreset extraObject = (InfoPreset) AppUtils.getParcelableExtra(data, "EXTRA_INFO_PRESET", InfoPreset.class);
                    if (extraObject != null) {
                        // The preset supplies the encoding settings. Extras, notes, tags and
                        // output file name are carried over from the current holder, because they
                        // describe the input, not the preset.
                        ArrayList extras = new ArrayList<>(outputHolder.extras);
                        String defaultCover = outputHolder.notes;
                        AudioTags tags = outputHolder.tags;
                        String outputName = outputHolder.outputFileName;
                        outputHolder = extraObject.output;
                        outputHolder.extras = extras;
                        outputHolder.notes = defaultCover;
                        outputHolder.setTags(tags);
                        outputHolder.setOutputFileName(outputName);
                        presetCache.put(outputHolder.name, outputHolder);
                        // selectFormat looks the preset's format up in presetCache. Since the
                        // holder was just stored there, it will normally find it.
                        selectFormat(outputHolder.name);
                    }
                }
                break;
            }
            case 10: {
                // Code 10 is the media permission request from onCreateActivity. Without a grant
                // the screen closes.
                if (resultCode == -1) {
                    loadInput();
                } else
                    finish();
                break;
            }
            case 21: {
                if (resultCode == -1 && data != null) {
                    AudioTags editTags = (AudioTags) AppUtils.getParcelableExtra(data, "extra_tags", AudioTags.class);
                    if (editTags != null && outputHolder != null) {
                        outputHolder.setTags(editTags);
                        updateUi();
                    }
                }
                break;
            }
            case 12: {
                if (resultCode == -1) {
                    finish();
                }
                break;
            }
            case 16: {
                // Handles the trim result from AudioCutterActivity, which OnEditClicked opens with
                // request code 16. It applies only when at least one input exists.
                if (resultCode == -1 && data != null && audioList != null && !audioList.isEmpty()) {
                    long startPos;
                    long endPos;
                    try {
                        // Missing extras come back as -1, and the range check below rejects them.
                        startPos = data.getLongExtra("EXTRA_START_POS", -1L);
                        endPos = data.getLongExtra("EXTRA_END_POS", -1L);
                    } catch (NullPointerException ignored) {
                        return;
                    }
                    AudioCutterActivity.TrimMode trimMode;
                    try {
                        // A missing or unknown mode makes valueOf throw (NullPointerException or
                        // IllegalArgumentException), and KEEP_SELECTION is used instead.
                        trimMode = AudioCutterActivity.TrimMode.valueOf(data.getStringExtra("EXTRA_TRIM_MODE"));
                    } catch (Exception ignored) {
                        trimMode = AudioCutterActivity.TrimMode.KEEP_SELECTION;
                    }
                    // Both ends must be non-negative. The order of start and end is not checked
                    // here.
                    if (startPos >= 0L && endPos >= 0L) {
                        EditAudio info = (EditConfigAudio) audioList.get(0);
                        info.startMs = startPos;
                        info.endMs = endPos;
                        info.trimMode = trimMode;
                        updateUi();
                    }
                }
                break;
            }
            case 14: {
                // Cases 14, 13 and 15 re-check write-settings permission. With it, they apply the
                // first item's media as ringtone, notification or alarm sound; without it, they
                // show a failure toast.
                if (audioList != null && !audioList.isEmpty()) {
                    if (PermissionsRequestActivity.canWriteSettings(OutputSettingsActivity.this))
                        setMediaAsRingtone(((EditAudio) audioList.get(0)).media);
                    else
                        AppUtils.showToast(getApplicationContext(), 2131952088, true);
                }
                break;
            }
            case 13: {
                if (audioList != null && !audioList.isEmpty()) {
                    if (PermissionsRequestActivity.canWriteSettings(OutputSettingsActivity.this))
                        setMediaAsNotification(((EditAudio) audioList.get(0)).media);
                    else
                        AppUtils.showToast(getApplicationContext(), 2131952087, true);
                }
                break;
            }
            case 15: {
                if (audioList != null && !audioList.isEmpty()) {
                    if (PermissionsRequestActivity.canWriteSettings(OutputSettingsActivity.this))
                        setMediaAsAlarm(((EditAudio) audioList.get(0)).media);
                    else
                        AppUtils.showToast(getApplicationContext(), 2131952086, true);
                }
                break;
            }
            case 20: {
                if (resultCode == -1) {
                    String imagePath = null;
                    // A coverFile holding a valid image wins. Otherwise the returned URI is
                    // resolved to a path, and imagePath can stay null.
                    if (coverFile != null && BitmapUtil.isValidImagePath(coverFile.getAbsolutePath())) {
                        imagePath = coverFile.getAbsolutePath();
                    } else if (data != null && data.getData() != null) {
                        imagePath = FileUtils.getPath(OutputSettingsActivity.this, data.getData());
                    }
                    // The preview's reply goes to messageHandler, which passes the path to
                    // addCoverImage.
                    CoverPreviewSheetDialog.show(OutputSettingsActivity.this, imagePath, false, messageHandler.obtainMessage());
                }
                break;
            }
        }
    }

    @Override
    public final void onDestroy() {
        // Dismissed before super.onDestroy so a progress dialog opened for the cover tasks does
        // not outlive the window.
        dismissProgressDialog();
        super.onDestroy();
    }

    public final void showErrorMessage(String errorMessage) {
        throw null;
    }

    /**
     * Maps a row's tag to a click on the edit view for that setting. The target is searched inside
     * the clicked view, so it must be a descendant of that row. Unknown tags do nothing.
     */
    public void onOptionClicked(View view) {
        Object tag = view.getTag();
        if ("edit_conversion_template".equals(tag)) {
            view.findViewById(2131362218).callOnClick();
        } else if ("edit_format".equals(tag)) {
            view.findViewById(2131362224).callOnClick();
        } else if ("edit_bitrate_depth".equals(tag)) {
            view.findViewById(2131362211).callOnClick();
        } else if ("edit_frequency".equals(tag)) {
            view.findViewById(2131362231).callOnClick();
        } else if ("edit_channel".equals(tag)) {
            view.findViewById(2131362214).callOnClick();
        } else if ("edit_start_end_time".equals(tag)) {
            view.findViewById(2131362233).callOnClick();
        } else if ("edit_profile".equals(tag)) {
            view.findViewById(2131362227).callOnClick();
        } else if ("edit_tags".equals(tag)) {
            view.findViewById(2131362237).callOnClick();
        } else if ("edit_audio_type".equals(tag)) {
            view.findViewById(2131362209).callOnClick();
        } else if ("edit_compression_level".equals(tag)) {
            view.findViewById(2131362216).callOnClick();
        } else if ("edit_cover".equals(tag)) {
            // The cover edit is triggered only while artworkGroup is not VISIBLE, meaning the
            // single-cover layout is in use.
            if (artworkGroup.getVisibility() != View.VISIBLE)
                view.findViewById(2131362219).callOnClick();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's home button closes the screen.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes on every resume, so the label follows changes made on other screens.
        refreshOutputFolder();
    }

    /**
     * Tries the input sources in order: pick mode (no items), edit mode (one EditConfigAudio
     * extra), a stored batch id, then URIs from the intent. Every synchronous success ends in
     * onInputLoaded. The URI path continues asynchronously in InputClipsLoadedListener.
     */
    public final void loadInput() {
        Integer count = 1;
        Intent intent = getIntent();
        if (isPickMode()) {
            audioList.clear();
            onInputLoaded();
            return;
        }
        if (isEditMode()) {
            audioList.clear();
            EditConfigAudio audio = (EditConfigAudio) AppUtils.getParcelableExtra(intent, "ConverterActivity.converter_audio",
                    EditConfigAudio.class);
            // The missing-input dialog uses the quantity string with count 1.
            if (audio == null) {
                AppUtils.showAlertDialog(this, getString(2131952097), getResources().getQuantityString(2131820546, 1, count),
                        true);
                return;
            }
            audioList.add(audio);
            onInputLoaded();
            return;
        }
        // An id without a stored or non-empty batch does not stop here; control falls through to
        // the URI lookup below.
        if (intent.hasExtra("ConverterActivity.extra_edit_list_id")) {
            audioList.clear();
            String listId = intent.getStringExtra("ConverterActivity.extra_edit_list_id");
            ArrayList tasks;
            AudioTaskRepository.Batch batch;
            // Read under the same class lock buildExecuteIntent uses when pruning.
            synchronized (AudioTaskRepository.class) {
                tasks = null;
                if (listId == null) {
                    batch = null;
                } else {
                    batch = (AudioTaskRepository.Batch) AudioTaskRepository.batches.get(listId);
                }
            }
            if (batch != null) {
                // The task list is copied, so later changes to audioList don't alter the stored
                // batch; the items themselves are shared.
                tasks = new ArrayList<>(batch.tasks);
            }
            if (tasks != null) {
                tasks.size();
            }
            if (tasks != null && !tasks.isEmpty()) {
                audioList.addAll(tasks);
                onInputLoaded();
                return;
            }
        }
        ArrayList uris = AppUtils.getUrisFromIntent(getIntent());
        if (uris.isEmpty()) {
            AppUtils.showAlertDialog(this, getString(2131952097), getResources().getQuantityString(2131820546, 1, count), true);
            return;
        }
        Uri[] uriArray = (Uri[]) uris.toArray(new Uri[0]);
        getString(2131952849);
        // Loads the URIs' media off the calling path. InputClipsLoadedListener receives the loaded
        // items.
        FFmpegUtils.loadMedia(this, 1, new InputClipsLoadedListener(this), uriArray);
    }

    /**
     * Caches the holder under its format name and resets extras to [notes]. The reset
     * is skipped only when editing a configured item that already has covers.
     */
    public final void initOutputInfo() {
        OutputInfoHolder holder = outputHolder;
        if (holder == null) {
            return;
        }
        Map cache = presetCache;
        // Caches under holder.name as it stands, not upper-cased.
        cache.put(holder.name, holder);
        if (outputHolder.extras == null) {
            outputHolder.extras = new ArrayList<>();
        }
        // Example: a new convert screen with extras [x] resets to [notes]. Editing an item with
        // overwrite set and extras [n, a] keeps [n, a].
        if (!isEditMode() || !((EditAudio) audioList.get(0)).overwrite || outputHolder.extras.isEmpty()) {
            outputHolder.extras.clear();
            outputHolder.extras.add(outputHolder.notes);
        }
        // selectFormat may swap outputHolder for the cached or a new holder, so the fields below
        // are read from whatever it leaves in place.
        selectFormat(outputHolder.name);
        updateCoverThumbnail();
        if (!isEditMode()) {
            // Outside edit mode, a retained preset saved through PrefUtils replaces the encoding
            // settings. The input-specific extras, notes, tags and output name are carried over.
            OutputInfoHolder retainPreset = PrefUtils.getRetainPreset();
            if (retainPreset != null) {
                ArrayList extras = new ArrayList<>(outputHolder.extras);
                String defaultCover = outputHolder.notes;
                AudioTags tags = outputHolder.tags;
                String outputName = outputHolder.outputFileName;
                outputHolder = retainPreset;
                retainPreset.notes = defaultCover;
                retainPreset.extras = extras;
                retainPreset.setOutputFileName(outputName);
                outputHolder.setTags(tags);
                cache.put(outputHolder.name, outputHolder);
                selectFormat(outputHolder.name);
            }
        }
        refreshOutputFolder();
        updateSourceInfo();
    }

    public final void setMediaAsNotification(FFmpegMedia media) {
        // The content URI string is preferred; the plain path is used only when the media has no
        // URI. A null media or a failed set shows the failure toast.
        if (media != null && MediaUtils.setNotificationSoundFromPath(this, media.getUri() == null ? media.path : media.getUri().toString())) {
            AppUtils.showToast(getApplicationContext(), 2131951961, true);
            return;
        }
        AppUtils.showToast(getApplicationContext(), 2131952087, true);
    }

    public final void onInputLoaded() {
        // Outside pick mode there is nothing to configure without inputs, so the screen closes.
        if (!isPickMode() && audioList.isEmpty()) {
            finish();
            return;
        }
        Intent intent = getIntent();
        int operation = ConvertService.getOperation(intent);
        if (!isPickMode()) {
            // A positive limit truncates the list. Example: limit 10 with 12 items keeps the first
            // 10. A limit of 0 or less leaves the list as it is.
            int maxItems = ConvertService.getLimitForOperation(operation);
            if (maxItems > 0 && audioList.size() > maxItems) {
                audioList = new ArrayList<>(audioList.subList(0, maxItems));
            }
        }
        updateTitle();
        // Holder sources in priority order: the configure extra, then the first item's own
        // outputInfo, then a new holder set to AudioFactory.FORMATS[0].
        if (intent.hasExtra("ConverterActivity.extra_configure")) {
            outputHolder = (OutputInfoHolder) AppUtils.getParcelableExtra(getIntent(), "ConverterActivity.extra_configure",
                    OutputInfoHolder.class);
        }
        if (outputHolder == null && !audioList.isEmpty() && audioList.get(0) instanceof EditConfigAudio) {
            outputHolder = ((EditConfigAudio) audioList.get(0)).outputInfo;
        }
        if (outputHolder == null) {
            outputHolder = new OutputInfoHolder();
            outputHolder.setFormat(AudioFactory.FORMATS[0]);
        }
        if (isPickMode()) {
            findViewById(2131362632).setVisibility(8);
            if (operation == ConvertService.OPERATION_CONVERT) {
                ((ImageView) findViewById(2131362324)).setImageResource(2131230911);
            } else if (operation == 2) {
                ((ImageView) findViewById(2131362324)).setImageResource(2131230968);
            } else if (operation == 3) {
                ((ImageView) findViewById(2131362324)).setImageResource(2131231199);
            }
            // Pick mode has no source file, so the default cover in notes is empty and extras
            // becomes [""].
            outputHolder.notes = "";
            initOutputInfo();
        } else if (audioList.size() == 1 && intent.getIntExtra("ARG_OPERATION", 1) == 1) {
            EditAudio audio = (EditAudio) audioList.get(0);
            if (!isFinishing() && !isDestroyed()) {
                String path = audio.fileName;
                // Reusing an overwritten item's covers skips extraction. Otherwise SaveCoverTask
                // saves the source cover in the background, and SourceCoverSaveCallback continues
                // the setup.
                if (isEditMode() && ((EditAudio) audioList.get(0)).overwrite && !outputHolder.extras.isEmpty()) {
                    GlideUtil.loadInto(this, outputHolder.notes, (ImageView) findViewById(2131362324));
                    initOutputInfo();
                } else {
                    showProgressDialog(getString(2131952180));
                    FFmpegMedia media = audio.media;
                    // For video input, the video's coverPath is passed as the thumbnail source;
                    // audio input passes null.
                    String thumbnailPath = media instanceof FFmpegVideo ? ((FFmpegVideo) media).coverPath : null;
                    BackgroundExecutor.execute(new SaveCoverTask(this, path, thumbnailPath, false,
                            new SourceCoverSaveCallback(this, path, audio)));
                }
            }
        } else {
            if (operation == 3) {
                ((ImageView) findViewById(2131362324)).setImageResource(2131231199);
                findViewById(2131362925).setVisibility(0);
            } else if (operation == 2) {
                ((ImageView) findViewById(2131362324)).setImageResource(2131230968);
            } else {
                ((ImageView) findViewById(2131362324)).setImageResource(2131230911);
                findViewById(2131362925).setVisibility(0);
            }
            // Multi-item input has no single source cover, so notes is emptied before
            // initOutputInfo seeds extras.
            outputHolder.notes = "";
            initOutputInfo();
        }
        // Runs right away, even when the cover task above is still working.
        updateViews();
    }

    public final void updateFormatIcon() {
        int operation = ConvertService.getOperation(getIntent());
        // Icon priority: operation 3, then operation 2, then several items, then a single item.
        int icon = operation == 3 ? 2131231100 : operation == 2 ? 2131231067 : audioList.size() > 1 ? 2131231103 : 2131231116;
        formatIcon.setImageResource(icon);
    }

    public final void startConversion(String outputName) {
        int operation = ConvertService.getOperation(getIntent());
        int category;
        // Category 2 for operation 2 and 1 for everything else. It picks both the output directory
        // and the category passed to the process builder.
        if (operation == 2) {
            category = 2;
        } else {
            category = 1;
        }
        if (outputHolder == null) {
            AppUtils.showToast(getApplicationContext(), operation == 2 ? 2131952812 : 2131952810, true);
            finish();
            return;
        }
        EditConfigAudio audio = (EditConfigAudio) audioList.get(0);
        // Only the first item is converted. The holder's settings are copied into it first, so
        // buildConvertArgs reads them from audio.outputInfo.
        audio.applyOutputInfo(outputHolder);
        String extension = outputHolder.format;
        // makeUniqueFile uses outputHolder.format as the extension, in the output directory for
        // the category.
        File file = AppUtils.makeUniqueFile(MyApp.getOutputDirectory(category), outputName, extension, 0);
        String cover = lastItem(outputHolder.extras);
        // The cover option comes from extras. One entry keeps the source cover. More entries
        // with an empty last entry remove the cover. Otherwise the last entry becomes a custom
        // cover.
        AudioFactory.CoverOptions options = outputHolder.extras.size() == 1 ? AudioFactory.CoverOptions.KEEP_ORIGINAL
                : TextUtils.isEmpty(cover) ? AudioFactory.CoverOptions.REMOVE_COVER
                : AudioFactory.CoverOptions.CUSTOM_COVER;
        long duration = audio.getTrimDuration();
        // Milliseconds become rounded seconds: 12345 ms gives 12.345 + 0.5 = 12.845, which casts
        // to 12; 12600 ms gives 13.
        Object[] args = buildConvertArgs(audio, file, outputHolder.tags, options, (long) (duration / 1000.0F + 0.5F), artworkChanged);
        if (args == null) {
            AppUtils.showToast(getApplicationContext(), operation == 2 ? 2131952812 : 2131952810, true);
            finish();
            return;
        }
        Command command = (Command) args[0];
        if (command == null) {
            AppUtils.showToast(getApplicationContext(), operation == 2 ? 2131952812 : 2131952810, true);
            finish();
            return;
        }
        ProcessingActivity.ProcessBuilder builder = new ProcessingActivity.ProcessBuilder();
        // The process gets the trimmed duration in milliseconds, the category, the cover-pending
        // flag and the cover path from buildConvertArgs, plus the item's tags.
        builder.add(command, audio.media, file.getAbsolutePath(), duration, category, (Boolean) args[1], (String) args[2], audio.outputInfo.tags);
        startProcessing(builder.build());
    }

    /**
     * Sums getTrimDuration over the items whose isPendingMedia is true. Example: pending items of
     * 30000 and 45000 ms give 75000. An empty list gives 0.
     */
    public final long getTotalDuration() {
        ArrayList list = audioList;
        int size = list.size();
        long total = 0L;
        int i = 0;
        while (i < size) {
            EditAudio audio = (EditAudio) list.get(i);
            i++;
            if (audio.isPendingMedia()) {
                total = audio.getTrimDuration() + total;
            }
        }
        return total;
    }

    @Override
    public final void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(2131558440);
        templateNameView = (AppCompatTextView) findViewById(2131363110);
        formatView = (AppCompatTextView) findViewById(2131362299);
        bitrateView = (AppCompatTextView) findViewById(2131362021);
        sampleRateView = (AppCompatTextView) findViewById(2131362304);
        channelView = (AppCompatTextView) findViewById(2131362091);
        profileView = (AppCompatTextView) findViewById(2131362813);
        durationView = (AppCompatTextView) findViewById(2131362975);
        outputFolderView = (AppCompatTextView) findViewById(2131363128);
        primaryLabel = (AppCompatTextView) findViewById(2131363095);
        secondaryLabel = (AppCompatTextView) findViewById(2131363094);
        compressionLevelView = (AppCompatTextView) findViewById(2131363093);
        audioTypeView = (AppCompatTextView) findViewById(2131363090);
        noCoverOption = (RadioLinearLayout) findViewById(2131362396);
        artworkGroup = (RadioGroup2) findViewById(2131362847);
        coverOption = (RadioLinearLayout) findViewById(2131362836);
        RadioLinearLayout layout = (RadioLinearLayout) findViewById(2131362913);
        artworkView = (ImageView) findViewById(2131362382);
        outNameRow = findViewById(2131362090);
        retainPresetCheck = (CheckableLinearLayout) findViewById(2131362058);
        coverImageView = (ImageView) findViewById(2131362393);
        formatIcon = (ImageView) findViewById(2131362388);
        thumbnailView = (ImageView) findViewById(2131361932);
        summaryText = (TextView) findViewById(2131362634);
        detailsText = (TextView) findViewById(2131362633);
        // The result stays 0 (RESULT_CANCELED) unless startProcessing later sets -1 with the
        // started flag.
        setResult(0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setToolbarSubtitle(null);
        if (!isEditMode()) {
            isPickMode();
        }
        // Visibility ints throughout are Android's View constants: 0 VISIBLE, 4 INVISIBLE, 8 GONE.
        // The retain-preset toggle is hidden in edit mode.
        retainPresetCheck.setVisibility(isEditMode() ? 8 : 0);
        updateTitle();
        findViewById(2131362065).setOnClickListener(new StartButtonClickListener(this));
        findViewById(2131362925).setOnClickListener(new ShowItemsClickListener(this));
        outNameRow.setOnClickListener(new OnChangeOutFNameClickListener(false));
        retainPresetCheck.setOnCheckedChangeListener(new RetainPresetCheckedListener(this));
        // The toggle starts checked when a retained preset is stored. The two related views are
        // enabled to match.
        retainPresetCheck.setChecked(PrefUtils.getRetainPreset() != null);
        findViewById(2131362841).setEnabled(retainPresetCheck.checked);
        findViewById(2131362391).setEnabled(retainPresetCheck.checked);
        ((TextView) findViewById(2131362139)).setText(getString(AndroidVersions.isAndroid8OrHigher ? 2131951895 : 2131951903));
        formatNames = new ArrayList<>();
        compressedOptionsMap = new LinkedHashMap<>();
        bitDepthMap = new LinkedHashMap<>();
        sampleRateMap = new LinkedHashMap<>();
        channelsMap = new LinkedHashMap<>();
        profilesMap = new LinkedHashMap<>();
        // Build the option labels offered for every format and profile
        for (AudioFactory.FormatWrapper wrapper : AudioFactory.FORMATS) {
            BaseFormat format = wrapper.format;
            String name = format.getName();
            formatNames.add(name);
            Map bitrates = new LinkedHashMap<>();
            Map depths = new LinkedHashMap<>();
            Map sampleRates = new LinkedHashMap<>();
            new LinkedHashMap<>();
            Map channels = new LinkedHashMap<>();
            List profiles = format.getProfiles();
            profilesMap.put(name, profiles);
            for (AudioProfile profile : (List<AudioProfile>) profiles) {
                String profileName = profile.name;
                if (profile instanceof CompressedAudioProfile) {
                    CompressedAudioProfile compressed = (CompressedAudioProfile) profile;
                    List cbr = compressed.cbrBitrates;
                    ArrayList cbrLabels = new ArrayList<>();
                    if (cbr != null && !cbr.isEmpty()) {
                        Iterator iterator = cbr.iterator();
                        while (iterator.hasNext()) {
                            Object[] args = {(Float) iterator.next()};
                            // Two decimals, then trailing zeros and a trailing dot are stripped:
                            // 128.0 gives "128.00" then "128 kb/s CBR", and 22.5 gives "22.50"
                            // then "22.5 kb/s CBR".
                            cbrLabels.add(String.format(Locale.US, "%.2f", args).replaceAll("\\.?0*$", "") + " kb/s CBR");
                        }
                    }
                    List abr = compressed.abrBitrates;
                    ArrayList abrLabels = new ArrayList<>();
                    if (abr != null && !abr.isEmpty()) {
                        Iterator iterator = abr.iterator();
                        while (iterator.hasNext()) {
                            Object[] args = {(Float) iterator.next()};
                            abrLabels.add(String.format(Locale.US, "%.2f", args).replaceAll("\\.?0*$", "") + " kb/s ABR");
                        }
                    }
                    ArrayList vbrLabels = new ArrayList<>();
                    if (profile instanceof CompressedVbrAudioProfileProfile) {
                        for (Integer bitrate : (List<Integer>) ((CompressedVbrAudioProfileProfile) profile).vbrBitrates) {
                            vbrLabels.add(bitrate + " kb/s VBR");
                        }
                    }
                    // Labels are ordered CBR, then ABR, then VBR, and stored per profile name.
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
                    bitrates.put(profileName, allLabels);
                } else {
                    RawAudioProfile raw = (RawAudioProfile) profile;
                    List floatDepths = raw.floatDepths;
                    List intDepths = raw.intDepths;
                    ArrayList depthLabels = new ArrayList<>();
                    // Integer depths come first, then float depths with a "-bit Float" suffix. A
                    // null float list adds nothing.
                    for (Integer depth : (List<Integer>) intDepths) {
                        depthLabels.add(depth + "-bit");
                    }
                    if (!(floatDepths == null ? new ArrayList<>() : floatDepths).isEmpty()) {
                        if (floatDepths == null) {
                            floatDepths = new ArrayList<>();
                        }
                        for (Integer depth : (List<Integer>) floatDepths) {
                            depthLabels.add(depth + "-bit Float");
                        }
                    }
                    // The auto label is offered only when there are at least two real choices. A
                    // single depth stays alone, and updateUi then disables its picker.
                    if (depthLabels.size() > 1) {
                        depthLabels.add(0, "Auto Select (Default)");
                    }
                    depths.put(profileName, depthLabels);
                }
                ArrayList rateLabels = new ArrayList<>();
                ArrayList rates = new ArrayList<>(profile.sampleRates);
                int size = rates.size();
                int i = 0;
                while (i < size) {
                    Integer rate = (Integer) rates.get(i);
                    i++;
                    // OGG offers no rates below 16000 Hz.
                    if (format instanceof OGG && rate.intValue() < 16000) {
                        continue;
                    }
                    rateLabels.add(rate + " Hz");
                }
                if (rateLabels.size() > 1) {
                    rateLabels.add(0, "Auto Select (Default)");
                }
                sampleRates.put(profileName, rateLabels);
                ArrayList channelList = new ArrayList<>(profile.channels);
                if (channelList.size() > 1) {
                    channelList.add(0, AudioFactory.getAutoChannel());
                }
                channels.put(profileName, channelList);
            }
            ArrayList levels = format.getCompressionLevels();
            ArrayList levelIds = new ArrayList<>();
            int size = levels.size();
            int i = 0;
            while (i < size) {
                Object level = levels.get(i);
                i++;
                levelIds.add(((BaseFormat.CompressionLevel) level).id);
            }
            // Each format goes into exactly one of the two maps, depending on whether it is a
            // CompressedFormat. Sample rates and channels are stored for all formats.
            if (format instanceof CompressedFormat) {
                compressedOptionsMap.put(name, bitrates);
            } else {
                bitDepthMap.put(name, depths);
            }
            sampleRateMap.put(name, sampleRates);
            channelsMap.put(name, channels);
        }
        int i = 0;
        templates = new ArrayList<>();
        String[] names = getResources().getStringArray(2130903046);
        String[] summaries = getResources().getStringArray(2130903045);
        ArrayList configs = ConversionTemplate.TEMPLATES;
        int size = configs.size();
        for (; i < size; i++) {
            ConversionTemplate.ConversionTemplateConfig config = (ConversionTemplate.ConversionTemplateConfig) configs.get(i);
            // The names and summaries arrays are indexed in step with TEMPLATES, so each must have
            // at least as many entries.
            ConversionTemplate template = new ConversionTemplate(names[i], summaries[i], config);
            templates.add(template);
        }
        retainPresetCheck.setOnClickListener(new RetainPresetToggleListener(this));
        findViewById(2131362800).setOnClickListener(new PresetOptionsClickListener(this));
        findViewById(2131362226).setOnClickListener(new OnChangeOutFNameClickListener(true));
        findViewById(2131362218).setOnClickListener(new OnEditClicked());
        findViewById(2131362224).setOnClickListener(new OnEditClicked());
        findViewById(2131362211).setOnClickListener(new OnEditClicked());
        findViewById(2131362231).setOnClickListener(new OnEditClicked());
        findViewById(2131362214).setOnClickListener(new OnEditClicked());
        findViewById(2131362227).setOnClickListener(new OnEditClicked());
        findViewById(2131362233).setOnClickListener(new OnEditClicked());
        findViewById(2131362219).setOnClickListener(new OnEditClicked());
        findViewById(2131362220).setOnClickListener(new OnEditClicked());
        findViewById(2131362237).setOnClickListener(new OnEditClicked());
        findViewById(2131362209).setOnClickListener(new OnEditClicked());
        findViewById(2131362216).setOnClickListener(new OnEditClicked());
        findViewById(2131362650).setOnClickListener(new MoreClickedListener());
        artworkGroup.setOnCheckedChangeListener(new CoverModeChangeListener(this));
        View.OnClickListener listener = optionClickListener;
        // The reset buttons share optionClickListener, which branches on the view id.
        findViewById(2131362213).setOnClickListener(listener);
        findViewById(2131362215).setOnClickListener(listener);
        findViewById(2131362225).setOnClickListener(listener);
        findViewById(2131362235).setOnClickListener(listener);
        findViewById(2131362229).setOnClickListener(listener);
        findViewById(2131362239).setOnClickListener(listener);
        findViewById(2131362222).setOnClickListener(listener);
        findViewById(2131362217).setOnClickListener(listener);
        findViewById(2131362210).setOnClickListener(listener);
        findViewById(2131362841).setOnClickListener(new RetainSettingsClickListener(this));
        updateFormatIcon();
        // These rows start hidden; updateViews decides their final visibility once the input is
        // known.
        findViewById(2131362234).setVisibility(8);
        findViewById(2131362650).setVisibility(8);
        // With permissions already granted, input loads immediately. Otherwise the request uses
        // code 10, and onActivityResult then loads or finishes.
        if (PermissionsRequestActivity.hasPermissions(this, PermissionsRequestActivity.getMediaPermissions())) {
            loadInput();
            return;
        }
        PermissionsRequestActivity.requestPermissions(this, getString(2131952488), 10, PermissionsRequestActivity.getMediaPermissions());
    }

    public final void updateTitle() {
        int operation = ConvertService.getOperation(getIntent());
        TextView view = (TextView) findViewById(2131362870);
        // Edit and pick modes share one title. Otherwise it depends on the operation.
        view.setText(!isEditMode() && !isPickMode() ? operation == ConvertService.OPERATION_CONVERT ? 2131951856 : operation == 3 ? 2131952161 : 2131951923 : 2131951705);
        // Count titles apply to several items, either when launched through the execute action or
        // outside edit and pick modes. Operation 2 keeps the plain title.
        if (("ConverterActivity.action.EXECUTE".equals(getIntent().getAction()) || !isEditMode() && !isPickMode()) && audioList.size() > 1) {
            if (operation == ConvertService.OPERATION_CONVERT) {
                view.setText(String.format(Locale.US, getString(2131951862), Integer.valueOf(audioList.size())));
                return;
            }
            if (operation == 3) {
                view.setText(String.format(Locale.US, getString(2131952166), Integer.valueOf(audioList.size())));
            }
        }
    }

    public final void refreshOutputFolder() {
        // A single item or a non-convert operation shows the editable output file name. Batch
        // convert and pick mode show the output folder instead.
        if (!isPickMode() && (audioList.size() <= 1 || ConvertService.getOperation(getIntent()) != ConvertService.OPERATION_CONVERT)) {
            if (outputHolder != null) {
                ((TextView) findViewById(2131362756)).setText(2131951937);
                findViewById(2131362226).setVisibility(0);
                outputFolderView.setText(outputHolder.outputFileName);
            }
            return;
        }
        if (outputHolder == null) {
            return;
        }
        ((TextView) findViewById(2131362756)).setText(2131952632);
        findViewById(2131362226).setVisibility(0);
        outputFolderView.setText(getOutputFolderPath());
    }

    public final boolean isPickMode() {
        // Pick mode is identified only by the intent action.
        return "ConverterActivity.PICK_CONFIGURE".equals(getIntent().getAction());
    }

    public final void updateViews() {
        boolean pickMode = isPickMode();
        String subtitle = null;
        // Layouts with no single output file (pick mode, batch convert) clear both cover images
        // and check the no-cover option.
        if (!pickMode && (audioList.size() <= 1 || ConvertService.getOperation(getIntent()) != ConvertService.OPERATION_CONVERT)) {
            primaryLabel.setText(getString(2131952039));
            secondaryLabel.setText(getString(2131951880));
        } else {
            coverImageView.setImageBitmap(null);
            artworkView.setImageBitmap(null);
            artworkGroup.check(2131362396);
            primaryLabel.setText(getString(2131951749));
            secondaryLabel.setText(getString(2131951879));
        }
        int operation = ConvertService.getOperation(getIntent());
        if (isPickMode()) {
            findViewById(2131362234).setVisibility(8);
            findViewById(2131362650).setVisibility(0);
            findViewById(2131362221).setVisibility(0);
            findViewById(2131362232).setVisibility(0);
            coverImageView.setVisibility(0);
            artworkGroup.setVisibility(8);
        } else if (audioList.size() == 1 && operation == ConvertService.OPERATION_CONVERT) {
            EditAudio audio = (EditAudio) audioList.get(0);
            durationView.setText(audio.isTrimmed() ? AppUtils.formatTimeRange(audio.startMs, audio.endMs) : getString(2131952122));
            findViewById(2131362234).setVisibility(audio.getMediaDuration() > 0L ? 0 : 8);
            findViewById(2131362650).setVisibility(audio.getMediaDuration() > 0L ? 0 : 8);
            findViewById(2131362221).setVisibility(0);
            findViewById(2131362232).setVisibility(0);
            coverImageView.setVisibility(0);
            artworkGroup.setVisibility(8);
        } else {
            findViewById(2131362234).setVisibility(8);
            findViewById(2131362221).setVisibility(0);
            // Batch operation 3 keeps the more row's space with INVISIBLE. Batch convert swaps the
            // cover image for the artwork radio group.
            if (operation == 3) {
                findViewById(2131362650).setVisibility(4);
                findViewById(2131362232).setVisibility(0);
                coverImageView.setVisibility(0);
                artworkGroup.setVisibility(8);
            } else if (operation == 2) {
                findViewById(2131362650).setVisibility(0);
                findViewById(2131362232).setVisibility(0);
                coverImageView.setVisibility(0);
                artworkGroup.setVisibility(8);
            } else {
                findViewById(2131362650).setVisibility(0);
                findViewById(2131362232).setVisibility(8);
                coverImageView.setVisibility(8);
                artworkGroup.setVisibility(0);
            }
        }
        // The cover row is clickable only while the single cover image is visible.
        boolean coverClickable = coverImageView.getVisibility() == 0;
        findViewById(2131362221).setClickable(coverClickable);
        updateSourceInfo();
        if (isPickMode()) {
            subtitle = getString(2131951707);
        } else if (!audioList.isEmpty()) {
            subtitle = getString(2131952473);
        }
        setToolbarSubtitle(subtitle);
        // The view with id 2131362976 always follows the trim row's visibility.
        findViewById(2131362976).setVisibility(findViewById(2131362234).getVisibility());
    }

    public final void showConfirmDialog(int action, String message) {
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(2131952737);
            builder.setMessage(message);
            // The positive button passes the action to OpenWriteSettingsListener.
            builder.setPositiveButton(getString(2131951668), new OpenWriteSettingsListener(this, action));
            String text = getString(2131952602);
            PermissionDialogDismissListener listener = new PermissionDialogDismissListener();
            builder.setNegativeButton(text, listener);
            builder.setCancelable(true);
            builder.create().show();
        }
    }

    public final boolean isEditMode() {
        // Edit mode is identified only by the intent action.
        return "ConverterActivity.action.EDIT".equals(getIntent().getAction());
    }

    public final void updateSourceInfo() {
        if (!isPickMode() && !audioList.isEmpty()) {
            findViewById(2131362632).setOnClickListener(null);
            findViewById(2131362632).setClickable(false);
            updateFormatIcon();
            // The more button and its alternative view mirror the more row: one is shown and the
            // other is gone.
            int visibility = findViewById(2131362650).getVisibility();
            findViewById(2131362051).setVisibility(visibility);
            findViewById(2131362326).setVisibility(visibility == 8 ? 0 : 8);
            findViewById(2131362051).setOnClickListener(new MoreClickedListener());
            int operation = ConvertService.getOperation(getIntent());
            int size = audioList.size();
            ArrayList list = audioList;
            AppUtils.DurationFormat format = AppUtils.DurationFormat.HH_MM_SS;
            if (size == 1) {
                EditAudio audio = (EditAudio) list.get(0);
                if (visibility == 0) {
                    findViewById(2131362632).setClickable(true);
                    findViewById(2131362632).setOnClickListener(new MoreClickedListener());
                }
                summaryText.setText(audio.getDisplayName());
                // Operation 2 shows the trimmed duration. Other operations show extension, full
                // duration and file size joined by " • ".
                if (operation == 2) {
                    detailsText.setText(getString(2131952680, AppUtils.formatDuration(audio.getTrimDuration(), format)));
                } else {
                    ArrayList parts = new ArrayList<>();
                    String extension = FileUtils.getExtension(audio.fileName);
                    // A leading dot is dropped before upper-casing, so ".flac" and "flac" both
                    // show "FLAC".
                    parts.add((extension.startsWith(".") ? extension.substring(1) : extension).toUpperCase(Locale.ROOT));
                    parts.add(AppUtils.formatDuration(audio.getMediaDuration(), format));
                    parts.add(FileUtils.formatFileSize(new File(audio.fileName).length()));
                    detailsText.setText(TextUtils.join(" \u2022 ", parts));
                    // Video input switches the format icon after updateFormatIcon has set it.
                    if (FileUtils.isVideoFile(audio.fileName)) {
                        formatIcon.setImageResource(2131231126);
                    }
                }
                GlideUtil.loadInto(this, audio.fileName, thumbnailView);
                return;
            }
            int count = list.size();
            findViewById(2131362632).setClickable(true);
            findViewById(2131362632).setOnClickListener(new SourceInfoClickListener(this));
            if (operation == 3) {
                // Batch operation 3 shows the count and the total duration of pending items from
                // getTotalDuration. Other batches show the count and a fixed detail text.
                summaryText.setText(getResources().getQuantityString(2131820549, count, Integer.valueOf(count)));
                detailsText.setText(getString(2131952783, AppUtils.formatDuration(getTotalDuration(), format)));
                return;
            }
            summaryText.setText(getResources().getQuantityString(2131820548, count, Integer.valueOf(count)));
            detailsText.setText(2131952740);
        }
    }

    public final void selectFormat(String formatName) {
        if (outputHolder != null && !TextUtils.isEmpty(formatName)) {
            // The name is upper-cased for both the wrapper lookup and the cache key.
            String key = formatName.toUpperCase(Locale.ROOT);
            AudioFactory.FormatWrapper wrapper = AudioFactory.getFormatWrapper(key);
            if (wrapper != null) {
                BaseFormat format = wrapper.format;
                // The current input-specific values are captured before outputHolder is replaced.
                ArrayList extras = new ArrayList<>(outputHolder.extras);
                String defaultCover = outputHolder.notes;
                AudioTags tags = outputHolder.tags;
                String outputName = outputHolder.outputFileName;
                LinkedHashMap cache = presetCache;
                OutputInfoHolder cached = (OutputInfoHolder) cache.get(key);
                outputHolder = cached;
                // A cached holder is taken as stored, including its own extras, notes, tags and
                // output name. The captured values are used only for a newly created holder.
                if (cached == null) {
                    outputHolder = new OutputInfoHolder();
                    outputHolder.setFormat(wrapper);
                    outputHolder.extras = extras;
                    outputHolder.notes = defaultCover;
                    outputHolder.setTags(tags);
                    outputHolder.setOutputFileName(outputName);
                    cache.put(key, outputHolder);
                } else if (TextUtils.isEmpty(cached.profile)) {
                    outputHolder.profile = wrapper.defaultProfile.profile.name;
                }
                boolean supportsCover = format.supportsCover();
                int gone = 8;
                // The cover row shows only when the format supports covers and it is MP3 or
                // AndroidVersions.isAndroid8OrHigher holds.
                if (supportsCover && (format instanceof MP3 || AndroidVersions.isAndroid8OrHigher)) {
                    findViewById(2131362221).setVisibility(0);
                } else {
                    findViewById(2131362221).setVisibility(8);
                }
                // These rows are shown only for formats supporting compression levels or audio
                // types. updateUi repeats the same check.
                findViewById(2131362119).setVisibility(format.supportsCompressionLevel() ? 0 : 8);
                findViewById(2131361991).setVisibility(format.supportsAudioType() ? 0 : gone);
                refreshOutputFolder();
                updateUi();
            }
        }
    }

    public final void setMediaAsAlarm(FFmpegMedia media) {
        if (media != null && MediaUtils.setAlarmSoundFromPath(this, media.getUri() == null ? media.path : media.getUri().toString())) {
            AppUtils.showToast(getApplicationContext(), 2131951960, true);
            return;
        }
        AppUtils.showToast(getApplicationContext(), 2131952086, true);
    }

    public final ConversionTemplate findMatchingTemplate(OutputInfoHolder holder) {
        // Returns the first template whose every field matches the holder, or null. For lossy
        // settings the bitrate is compared; otherwise vbrMode is compared with depth.
        if (holder != null) {
            ArrayList list = templates;
            int size = list.size();
            int i = 0;
            while (i < size) {
                ConversionTemplate template = (ConversionTemplate) list.get(i);
                i++;
                ConversionTemplate.ConversionTemplateConfig config = template.config;
                String extension = config.extension;
                boolean useBitrate = config.enabled;
                // config.channel.equals is called directly, so each template must have a channel.
                AudioChannel channel = config.channel;
                if (TextUtils.equals(extension, holder.format) && TextUtils.equals(config.formatName, holder.name)
                        && TextUtils.equals(config.codec, holder.profile) && useBitrate == holder.isLoosy
                        && TextUtils.equals(config.sampleRate, holder.sample) && channel.equals(holder.channel)
                        && TextUtils.equals(config.application, holder.audioType) && TextUtils.equals(config.complexity, holder.compression)
                        && (useBitrate ? TextUtils.equals(config.bitrate, holder.bitrate) : TextUtils.equals(config.vbrMode, holder.depth))) {
                    return template;
                }
            }
        }
        return null;
    }

    public final String getOutputFolderPath() {
        int operation = ConvertService.getOperation(getIntent());
        // Operation 2 maps to category 2, operation 3 to 3, all others to 1.
        int category = 2;
        if (operation != 2) {
            category = 3;
            if (operation != 3) {
                category = 1;
            }
        }
        // Without legacy external storage, the displayed folder combines the format-specific
        // output folder with the category's type folder name. Legacy storage uses the category
        // directory directly.
        if (!AndroidVersions.isExternalStorageLegacy) {
            return AppUtils.getDisplayPath(this, MyApp.getFolder(MyApp.getOutputFolder(outputHolder.format), MyApp.getTypeFolderName(category)).toString());
        }
        return AppUtils.getDisplayPath(this, MyApp.getOutputDirectory(category).toString());
    }

    @Override
    public final void startProcessing(FFmpegProcess[] processes) {
        // Marks the result as OK with the started flag before the base class launches the
        // processes.
        setResult(-1, new Intent().putExtra("ConverterActivity.extra_execute_started", true));
        super.startProcessing(processes);
    }

    public final void updateCoverThumbnail() {
        // Shows the active cover in artworkView while the artwork group is visible, otherwise in
        // coverImageView. An empty entry clears the image.
        String cover = lastItem(outputHolder.extras);
        ImageView view;
        if (artworkGroup.getVisibility() == 0) {
            view = artworkView;
        } else {
            view = coverImageView;
        }
        if (TextUtils.isEmpty(cover)) {
            view.setImageBitmap(null);
            return;
        }
        GlideUtil.loadInto(this, cover, view);
    }

    public final void setMediaAsRingtone(FFmpegMedia media) {
        if (media != null && MediaUtils.setRingtoneFromPath(this, media.getUri() == null ? media.path : media.getUri().toString())) {
            AppUtils.showToast(getApplicationContext(), 2131951962, true);
            return;
        }
        // A null media or a failed set shows the failure toast.
        AppUtils.showToast(getApplicationContext(), 2131952088, true);
    }

    /**
     * Validates outputHolder against the option maps, snapping any value the current profile
     * doesn't offer to the profile default. It then shows the values and updates the enabled state
     * of each picker and reset button. It returns early when the holder, format or profile is
     * unknown.
     */
    public final void updateUi() {
        int size = audioList.size();
        if (size == 1) {
            EditAudio audio = (EditAudio) audioList.get(0);
            // Only a single item shows the trim range or the untrimmed label here.
            durationView.setText(audio.isTrimmed() ? AppUtils.formatTimeRange(audio.startMs, audio.endMs) : getString(2131952122));
        }
        OutputInfoHolder holder = outputHolder;
        if (holder == null) {
            return;
        }
        AudioFactory.FormatWrapper wrapper = AudioFactory.getFormatWrapper(holder.name);
        AudioFactory.AudioProfileWrapper profileWrapper = AudioFactory.getProfileWrapper(outputHolder.name, outputHolder.profile);
        BaseFormat format = AudioFactory.getFormat(outputHolder.name);
        if (wrapper == null || profileWrapper == null) {
            return;
        }
        BaseFormat wrapperFormat = wrapper.format;
        formatView.setText(outputHolder.name);
        profileView.setText(outputHolder.profile);
        // Fall back to the profile defaults when the current values aren't offered
        if (outputHolder.isLoosy) {
            // A lossy bitrate not in the list survives only when AudioFactory.isValidCustomBitrate
            // accepts it for the format. Example: a custom "96 kb/s" label not in the list is kept
            // if valid, otherwise replaced by the default.
            List list = (List) ((Map) compressedOptionsMap.get(outputHolder.name)).get(outputHolder.profile);
            if (list != null && !list.contains(outputHolder.bitrate)) {
                if (!AudioFactory.isValidCustomBitrate(outputHolder.format, outputHolder.bitrate)) {
                    outputHolder.bitrate = (String) profileWrapper.getDefault("bitrate");
                }
            }
        } else {
            List list = (List) ((Map) bitDepthMap.get(outputHolder.name)).get(outputHolder.profile);
            if (list != null && !list.contains(outputHolder.depth)) {
                outputHolder.depth = (String) profileWrapper.getDefault("depth");
            }
        }
        List rates = (List) ((Map) sampleRateMap.get(outputHolder.name)).get(outputHolder.profile);
        if (rates != null && !rates.contains(outputHolder.sample)) {
            outputHolder.sample = (String) profileWrapper.getDefault("sample");
        }
        List channels = (List) ((Map) channelsMap.get(outputHolder.name)).get(outputHolder.profile);
        if (channels != null) {
            boolean found = false;
            for (AudioChannel channel : (List<AudioChannel>) channels) {
                // A channel counts as offered when its name matches. The channel picker preselects
                // by count instead.
                if (TextUtils.equals(channel.name, outputHolder.channel.name)) {
                    found = true;
                }
            }
            if (!found) {
                outputHolder.channel = (AudioChannel) profileWrapper.getDefault("channel");
            }
        }
        if (outputHolder.isLoosy) {
            ((TextView) findViewById(2131362022)).setText(getString(2131951876));
            bitrateView.setText(AppUtils.formatLabel(outputHolder.bitrate));
            sampleRateView.setText(AppUtils.formatLabel(outputHolder.sample));
            channelView.setText(AppUtils.formatLabel(outputHolder.channel.name));
        } else {
            ((TextView) findViewById(2131362022)).setText(getString(2131951875));
            bitrateView.setText(AppUtils.formatLabel(outputHolder.depth));
            sampleRateView.setText(AppUtils.formatLabel(outputHolder.sample));
            channelView.setText(AppUtils.formatLabel(outputHolder.channel.name));
        }
        if (format != null && format.supportsCompressionLevel()) {
            // An unknown compression id falls back to the format default and is written back to
            // the holder. The audio type below uses the same fallback.
            BaseFormat.CompressionLevel level = format.getCompressionLevel(outputHolder.compression);
            if (level == null) {
                level = format.getCompressionLevel(wrapper.defaultCompressionLevel);
                outputHolder.compression = level.id;
            }
            compressionLevelView.setText(AppUtils.formatLabel(level.label));
        }
        if (format != null && format.supportsAudioType()) {
            BaseFormat.AudioType type = format.getAudioType(outputHolder.audioType);
            if (type == null) {
                type = format.getAudioType(wrapper.defaultAudioType);
                outputHolder.audioType = type.id;
            }
            audioTypeView.setText(AppUtils.formatLabel(type.label));
        }
        int gone = 8;
        if (profileWrapper.profile instanceof CompressedAudioProfile) {
            List options = (List) ((Map) compressedOptionsMap.get(outputHolder.name)).get(outputHolder.profile);
            // The bitrate or depth row is hidden when the profile has no labels. Its picker is
            // enabled only with two or more choices; sample rate and channels follow the same
            // rule.
            findViewById(2131362212).setVisibility(options != null && !options.isEmpty() ? 0 : 8);
            findViewById(2131362211).setEnabled(options != null && options.size() > 1);
        } else {
            List options = (List) ((Map) bitDepthMap.get(outputHolder.name)).get(outputHolder.profile);
            findViewById(2131362212).setVisibility(options != null && !options.isEmpty() ? 0 : 8);
            findViewById(2131362211).setEnabled(options != null && options.size() > 1);
        }
        List channelOptions = (List) ((Map) channelsMap.get(outputHolder.name)).get(outputHolder.profile);
        List rateOptions = (List) ((Map) sampleRateMap.get(outputHolder.name)).get(outputHolder.profile);
        findViewById(2131362214).setEnabled(channelOptions != null && channelOptions.size() > 1);
        findViewById(2131362231).setEnabled(rateOptions != null && rateOptions.size() > 1);
        View profileRow = findViewById(2131362228);
        List profiles = wrapperFormat.getProfiles();
        // The profile row shows only for formats with more than one profile.
        profileRow.setVisibility(profiles != null && profiles.size() > 1 ? 0 : 8);
        findViewById(2131362119).setVisibility(wrapperFormat.supportsCompressionLevel() ? 0 : 8);
        findViewById(2131361991).setVisibility(wrapperFormat.supportsAudioType() ? 0 : gone);
        OutputInfoHolder current = outputHolder;
        if (current != null) {
            AudioFactory.FormatWrapper currentFormat = AudioFactory.getFormatWrapper(current.name);
            AudioFactory.AudioProfileWrapper currentProfile = AudioFactory.getProfileWrapper(outputHolder.name, outputHolder.profile);
            if (currentFormat != null && currentProfile != null) {
                // Reset buttons are only enabled when the value differs from its default
                findViewById(2131362225).setEnabled(currentProfile.differsFromDefault(outputHolder.sample, "sample"));
                findViewById(2131362215).setEnabled(currentProfile.differsFromDefault(outputHolder.channel, "channel"));
                findViewById(2131362217).setEnabled(!TextUtils.equals(currentFormat.defaultCompressionLevel, outputHolder.compression));
                findViewById(2131362210).setEnabled(!TextUtils.equals(currentFormat.defaultAudioType, outputHolder.audioType));
                if (outputHolder.isLoosy) {
                    findViewById(2131362213).setEnabled(currentProfile.differsFromDefault(outputHolder.bitrate, "bitrate"));
                } else {
                    findViewById(2131362213).setEnabled(currentProfile.differsFromDefault(outputHolder.depth, "depth"));
                }
                if (audioList.isEmpty()) {
                    findViewById(2131362235).setEnabled(false);
                } else {
                    EditAudio audio = (EditAudio) audioList.get(0);
                    findViewById(2131362235).setEnabled(audio.startMs != 0L || audio.endMs != audio.getMediaDuration());
                }
                // The cover reset is enabled when extras holds anything other than exactly one
                // entry.
                boolean coverChanged = outputHolder.extras.size() != 1;
                findViewById(2131362222).setEnabled(coverChanged);
                findViewById(2131362229).setEnabled(!TextUtils.equals(outputHolder.profile, currentFormat.defaultProfile.profile.name));
                View resetTags = findViewById(2131362239);
                boolean allKept = true;
                Iterator iterator = outputHolder.tags.metaTags.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (((MetaTag) ((Map.Entry) iterator.next()).getValue()).state != MetaTag.State.KEEP) {
                        allKept = false;
                        break;
                    }
                }
                resetTags.setEnabled(!allKept);
            }
        }
        // Shows the matching template's name, or a fallback label when the current settings match
        // no template.
        ConversionTemplate template = findMatchingTemplate(outputHolder);
        templateNameView.setText(template == null ? getString(2131951913) : template.name);
    }

    /**
     * Opens the picker for the clicked setting. Every picker gets a reply Message whose what is
     * the clicked view id, so EditOptionReplyHandler can tell which setting the chosen index
     * belongs to. It does nothing without a holder and closes the screen when a non-pick screen
     * has no items.
     */
    public class OnEditClicked extends DebouncingOnClickListener {
        public final OutputSettingsActivity activity = OutputSettingsActivity.this;

        public OnEditClicked() {
        }

        @Override
        public final void doClick(View view) {
            OutputSettingsActivity activity = OutputSettingsActivity.this;
            if (!activity.isPickMode() && activity.audioList.isEmpty()) {
                activity.finish();
                return;
            }
            if (activity.outputHolder == null) {
                return;
            }
            Looper uiLooper = Looper.getMainLooper();
            Message replyMessage = Message.obtain(new EditOptionReplyHandler(this, uiLooper));
            int id = view.getId();
            replyMessage.what = id;
            if (id == 2131362218) {
                ConversionTemplate selectedTemplate = activity.findMatchingTemplate(activity.outputHolder);
                ArrayList list = activity.templates;
                // -1 tells the templates sheet that no template is selected.
                int defaultIndex = selectedTemplate != null ? list.indexOf(selectedTemplate) : -1;
                ConverterTemplatesSheetDialog dialog = new ConverterTemplatesSheetDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("ARG_SELECTED", defaultIndex);
                bundle.putParcelable("ARG_REPLY_MSG", replyMessage);
                dialog.items = list;
                dialog.setArguments(bundle);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                Fragment fragment = supportFragmentManager.findFragmentByTag("ConverterTemplatesSheet");
                if (fragment != null) {
                    StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) fragment, supportFragmentManager, fragment);
                }
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(dialog, "ConverterTemplatesSheet");
                transaction.commit();
            } else if (id == 2131362224) {
                ArrayList formatNames = activity.formatNames;
                ConverterSheetDialog.show(activity, formatNames, formatNames.indexOf(activity.outputHolder.name), replyMessage);
            } else if (id == 2131362211) {
                OutputInfoHolder holder = activity.outputHolder;
                if (holder.isLoosy) {
                    boolean supportsCustomBitrate = AudioFactory.getProfileWrapper(holder.name, holder.profile).profile.supportsCustomBitrate;
                    Map map = (Map) activity.compressedOptionsMap.get(activity.outputHolder.name);
                    if (map != null && map.containsKey(activity.outputHolder.profile)) {
                        List options = (List) map.get(activity.outputHolder.profile);
                        if (options != null) {
                            ArrayList bitrateOptions = new ArrayList<>(options);
                            // Profiles that support custom bitrates add the saved custom values
                            // formatted with string 2131951917, followed by one more entry from
                            // string 2131951918. Preselection uses indexOf, so a bitrate not in
                            // the list gives -1.
                            if (supportsCustomBitrate) {
                                List<Integer> customBitrateList = PrefUtils.getCustomBitrateList(activity.outputHolder.format);
                                if (!customBitrateList.isEmpty()) {
                                    Iterator<Integer> iterator = customBitrateList.iterator();
                                    while (iterator.hasNext()) {
                                        Object[] args = {iterator.next()};
                                        bitrateOptions.add(String.format(Locale.US, activity.getString(2131951917), args));
                                    }
                                }
                                bitrateOptions.add(activity.getString(2131951918));
                            }
                            ConverterSheetDialog.show(activity, bitrateOptions, bitrateOptions.indexOf(activity.outputHolder.bitrate), replyMessage);
                        }
                    }
                } else {
                    Map map = (Map) activity.bitDepthMap.get(holder.name);
                    if (map != null && map.containsKey(activity.outputHolder.profile)) {
                        List depths = (List) map.get(activity.outputHolder.profile);
                        if (depths != null) {
                            ConverterSheetDialog.show(activity, depths, depths.indexOf(activity.outputHolder.depth), replyMessage);
                        }
                    }
                }
            } else if (id == 2131362231) {
                Map map = (Map) activity.sampleRateMap.get(activity.outputHolder.name);
                if (map != null) {
                    List frequencies = (List) map.get(activity.outputHolder.profile);
                    if (frequencies != null) {
                        // Low MP3 bitrates only allow sample rates below 32 kHz
                        if ("MP3".equalsIgnoreCase(activity.outputHolder.name)
                                && Float.parseFloat(activity.outputHolder.bitrate.split(" ")[0].trim()) <= 24.0F)
                            frequencies = new ArrayList<>(frequencies.subList(0, frequencies.indexOf("32000 Hz")));
                        ConverterSheetDialog.show(activity, frequencies, frequencies.indexOf(activity.outputHolder.sample), replyMessage);
                    }
                }
            } else if (id == 2131362214) {
                Map map = (Map) activity.channelsMap.get(activity.outputHolder.name);
                if (map != null) {
                    List channels = (List) map.get(activity.outputHolder.profile);
                    if (channels != null) {
                        ArrayList channelLabels = new ArrayList<>();
                        for (AudioChannel audioChannel : (List<AudioChannel>) channels) {
                            channelLabels.add(audioChannel.name);
                        }
                        AudioChannel selectedChannel = activity.outputHolder.channel;
                        int index = -1;
                        // Preselects the first channel with the same count as the holder's, or -1
                        // if none has it.
                        for (int i = 0; i < channels.size(); i++) {
                            if (selectedChannel.count == ((AudioChannel) channels.get(i)).count) {
                                index = i;
                                break;
                            }
                        }
                        ConverterSheetDialog.show(activity, channelLabels, index, replyMessage);
                    }
                }
            } else if (id == 2131362209) {
                ArrayList audioTypes = AudioFactory.getFormat(activity.outputHolder.name).getAudioTypes();
                // The first audio type is preselected when none matches. Compression levels below
                // behave the same, and an empty compression value never matches.
                int index = 0;
                ArrayList audioLabels = new ArrayList<>();
                for (int i = 0; i < audioTypes.size(); i++) {
                    BaseFormat.AudioType audioType = (BaseFormat.AudioType) audioTypes.get(i);
                    audioLabels.add(audioType.label);
                    if (TextUtils.equals(activity.outputHolder.audioType, audioType.id)) index = i;
                }

                ConverterSheetDialog.show(activity, audioLabels, index, replyMessage);
            } else if (id == 2131362216) {
                ArrayList compressions = AudioFactory.getFormat(activity.outputHolder.name).getCompressionLevels();
                int selectedIndex = 0;
                ArrayList labels = new ArrayList<>();
                for (int i = 0; i < compressions.size(); i++) {
                    BaseFormat.CompressionLevel compression = (BaseFormat.CompressionLevel) compressions.get(i);
                    labels.add(compression.label);
                    if (!AppUtils.isEmptyValue(activity.outputHolder.compression) && TextUtils.equals(activity.outputHolder.compression, compression.id)) {
                        selectedIndex = i;
                    }
                }

                ConverterSheetDialog.show(activity, labels, selectedIndex, replyMessage);
            } else if (id == 2131362227) {
                List sources = (List) activity.profilesMap.get(activity.outputHolder.name);
                if (sources != null) {
                    ArrayList profileNames = new ArrayList<>();
                    for (AudioProfile profile : (List<AudioProfile>) sources) {
                        profileNames.add(profile.name);
                    }
                    ConverterSheetDialog.show(activity, profileNames, profileNames.indexOf(activity.outputHolder.profile), replyMessage);
                }
            } else if (id == 2131362233) {
                if (!activity.audioList.isEmpty()) {
                    EditAudio audio = (EditConfigAudio) activity.audioList.get(0);
                    String path = audio.fileName;
                    // Opens the trim screen on the first item's file with its current range and
                    // mode. The result comes back as request 16.
                    activity.startActivityForResult(AudioCutterActivity.createIntent(activity,
                            Uri.fromFile(new File(path)), audio.startMs, audio.endMs, audio.trimMode, true), 16);
                }
            } else if (id == 2131362237) {
                openTagEditor(activity);
            } else if (id == 2131362220 || id == 2131362219) {
                List artworkOpts = Arrays.asList(activity.getResources().getStringArray(2130903042));
                new ArrayList<>(artworkOpts);
                ImageView imageView;
                // Both cover entry ids share this branch. The id decides which image view the menu
                // reply affects and whose drawable is inspected.
                if (replyMessage.what == 2131362220) imageView = activity.artworkView;
                else imageView = activity.coverImageView;
                Handler handler = new Handler(Looper.getMainLooper(), new CoverMenuReplyCallback(this, imageView));
                Drawable drawable = imageView.getDrawable();
                // noArtwork is true when the view has no drawable, or has a BitmapDrawable whose
                // bitmap is null.
                boolean noArtwork = !(drawable != null && (!(drawable instanceof BitmapDrawable)
                        || ((BitmapDrawable) drawable).getBitmap() != null));

                String desc;
                if (AndroidVersions.isAndroid8OrHigher)
                    desc = activity.getString(2131951904);
                else
                    desc = activity.getString(2131951907);

                ArtworkSheetOptionsSheetDialog.show(activity,
                        noArtwork, lastItem(activity.outputHolder.extras), desc, handler.obtainMessage());
            }
        }
    }

    /**
     * Edits the output name. selectAll is false for the output-name row and true for the view with
     * id 2131362226. It is also used to decide whether the text starts selected with the keyboard
     * shown.
     */
    public class OnChangeOutFNameClickListener extends DebouncingOnClickListener {
        public final OutputSettingsActivity activity = OutputSettingsActivity.this;
        public final boolean selectAll;

        public OnChangeOutFNameClickListener(boolean selectAll) {
            super();
            this.selectAll = selectAll;
        }

        @Override
        public final void doClick(View view) {
            OutputSettingsActivity activity = OutputSettingsActivity.this;
            if (activity.isFinishing() || activity.isDestroyed())
                return;
            if (activity.outputHolder == null) {
                activity.finish();
                return;
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
            // Batch convert opens the batch rename sheet with the displayed folder and the output
            // extension. Any single-output case edits one file name in a dialog instead.
            if (activity.audioList.size() > 1 && ConvertService.getOperation(activity.getIntent()) == ConvertService.OPERATION_CONVERT) {
                Handler handler = new Handler(Looper.getMainLooper(),
                        new BatchRenameReplyCallback());
                String outputFolder = activity.outputFolderView.getText().toString();
                String ext = activity.outputHolder.format;
                Message replyMessage = handler.obtainMessage();
                Fragment fragment = new BatchRenameDialog();
                Bundle bundle = new Bundle();
                if (replyMessage != null) {
                    bundle.putParcelable("ARG_REPLY_MSG", replyMessage);
                }
                bundle.putString("ARG_OUT_FOLDER", outputFolder);
                bundle.putString("ARG_SELECTED_FORMAT", ext);
                fragment.setArguments(bundle);
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                Fragment existing = supportFragmentManager.findFragmentByTag("BatchRenameDialog");
                if (existing != null) {
                    StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) existing, supportFragmentManager, existing);
                }
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.add(fragment, "BatchRenameDialog");
                transaction.commit();
                return;
            }

            View dialogView = LayoutInflater.from(activity).inflate(2131558481, null);
            TextView folderPathView = (TextView) dialogView.findViewById(2131362755);
            folderPathView.setText(activity.getOutputFolderPath());
            FixedKeyboardEditText nameEditText = (FixedKeyboardEditText) dialogView.findViewById(2131362282);
            String displayName = activity.outputHolder.outputFileName;
            nameEditText.setText(displayName);

            // Selects the whole current name and requests the keyboard so typing replaces it.
            if (selectAll) {
                nameEditText.setSelection(0, displayName.length());
                nameEditText.requestFocusAndShowKeyboard();
            }

            dialogBuilder.setTitle(2131951937);
            dialogBuilder.setView(dialogView);
            dialogBuilder.setPositiveButton(2131952450, new OutputNameSavePlaceholder());
            dialogBuilder.setNegativeButton(2131951793, new OutputNameCancelPlaceholder());
            dialogBuilder.setNeutralButton(2131952701, new OutputNameFolderPlaceholder());
            final AlertDialog dialog = dialogBuilder.create();
            // The watcher and show listener get the created dialog, so they can work on its
            // buttons once it is shown.
            nameEditText.addTextChangedListener(new OutputNameTextWatcher(dialog));
            dialog.setOnShowListener(new OutputNameShowListener(this, dialog, nameEditText));
            dialog.show();
        }
    }

    /**
     * Opens the options sheet for the input. It passes the single item's path and video flag, or
     * null and false when there isn't exactly one item. MoreMenuActionHandler receives that item
     * with the reply.
     */
    public class MoreClickedListener extends DebouncingOnClickListener {
        public final OutputSettingsActivity activity = OutputSettingsActivity.this;

        public MoreClickedListener() {
        }

        @Override
        public final void doClick(View view) {
            OutputSettingsActivity activity = OutputSettingsActivity.this;
            EditAudio audio = activity.audioList.size() == 1 ? (EditAudio) activity.audioList.get(0) : null;
            FFmpegMedia media;
            boolean video = audio != null && (media = audio.media) != null && media.isVideo;
            Message replyMessage = new MoreMenuActionHandler(this, Looper.getMainLooper(), audio)
                    .obtainMessage();
            String viewPath = audio != null ? audio.fileName : null;
            ConverterAudioOptionsBottomSheet sheet = new ConverterAudioOptionsBottomSheet();
            sheet.replyMessage = replyMessage;
            sheet.path = viewPath;
            sheet.isVideo = video;
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            Fragment fragment = supportFragmentManager.findFragmentByTag("ConverterAudioOptionsBottomSheet");
            if (fragment != null) {
                StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) fragment, supportFragmentManager, fragment);
            }
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(sheet, "ConverterAudioOptionsBottomSheet");
            transaction.commit();
        }
    }
}
