/*
 * Lets the user pick output settings (format, profile, bitrate or bit depth, sample rate,
 * channels, compression, trim range, tags and cover) for one or several media files, then turns
 * them into FFmpeg commands passed to startProcessing. onCreateActivity builds option tables with
 * initData, checks media permissions, and loads inputs through handleIntent, either from a
 * parcelled ConverterAudio in edit mode or by probing URIs in getFileInfo. onDataSet and onReady
 * prepare the current OutputInfoHolder (outInfo) and its cover history; onFormatChanged and
 * onOutInfoChanged then keep it consistent with the chosen format and refresh the screen. outInfo,
 * infoHolderMap and mFFAudios are shared by every listener and dialog callback. On save,
 * onDoneClicked either returns the edited audio to the caller or builds one command per file with
 * buildCommand, through convertSingle or convertMultiple.
 */
package com.calvoto.audiomediaconverter.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.applogger.AppLogger;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.adapter.MyMultiSelectAdapter;
import com.calvoto.audiomediaconverter.dialog.ArtworkSheetOptionsSheetDialog;
import com.calvoto.audiomediaconverter.dialog.BatchRenameDialog;
import com.calvoto.audiomediaconverter.dialog.ConverterAudioControlsBottomSheet;
import com.calvoto.audiomediaconverter.dialog.ConverterAudioOptionsBottomSheet;
import com.calvoto.audiomediaconverter.dialog.ConverterSheetDialog;
import com.calvoto.audiomediaconverter.dialog.CustomBitrateDialog;
import com.calvoto.audiomediaconverter.dialog.PlayOptionsDialog;
import com.calvoto.audiomediaconverter.dialog.PremiumFeatureFreeUnlockDialog;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.BitmapUtil;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.JAudioTaggerHelper;
import com.calvoto.audiomediaconverter.helper.MediaUtils;
import com.calvoto.audiomediaconverter.helper.MyCropImageContract;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;
import com.calvoto.audiomediaconverter.helper.executer.BackgroundExecutor;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.ConverterAudio;
import com.calvoto.audiomediaconverter.model.InfoPreset;
import com.calvoto.audiomediaconverter.model.MetaTag;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.tasks.SaveAudioCoverTask;
import com.calvoto.audiomediaconverter.tasks.SaveCoverTask;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;
import com.calvoto.audiomediaconverter.widget.FixedKeyboardEditText;
import com.calvoto.audiomediaconverter.widget.ProgressDialogCompat;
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
import com.calvoto.ffmpeg.model.Clip;
import com.calvoto.ffmpeg.model.Command;
import com.calvoto.ffmpeg.model.FFmpegAudio;
import com.calvoto.ffmpeg.model.FFmpegMedia;
import com.calvoto.ffmpeg.model.FFmpegProcess;
import com.calvoto.ffmpeg.model.FFmpegVideo;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageView;
import com.ipaulpro.afilechooser.utils.AndroidVersions;
import com.ipaulpro.afilechooser.utils.FileUtils;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Overrides the BaseEditActivity hooks onCreateActivity, handleBackPress and startProcessing. It
 * also uses the toolbar field, loadInterstitial and the base startProcessing, which actually runs
 * the prepared FFmpeg processes.
 */
public class ConverterActivity extends BaseEditActivity {
    public static final String ACTION_EDIT = "ConverterActivity.edit";
    public static final String ACTION_EDIT_ALL = "ConverterActivity.editall";
    /**
     * Request code for OutDirPickerActivity, started from the output-name dialog. Its result only
     * refreshes the save-folder label in onActivityResult, because the picker stores the folder
     * itself.
     */
    public static final int RC_CHANGE_OUT_FOLDER = 0x11;
    /**
     * 1024 × 100000 = 102,400,000 bytes, a little under 98 MiB.
     */
    public static final int MIN_SPACE_REQUIRED_IN_BYTES = 1024 * 100000;
    /**
     * Intent extra key for the ConverterAudio read in edit mode. onDoneClicked puts its result
     * under the same string, written as a literal.
     */
    public static final String CONVERTER_AUDIO = "converter_audio";
    private static final String TAG = "ConverterActivity";
    private static final boolean KEEP_ORIGINAL_ALBUM_ART_BY_DEFAULT = true;
    /**
     * Every request code handled in onActivityResult must stay distinct. The values here are 10,
     * 12, 13, 14, 15, 16, 18, 19, 20 and 21, and RC_CHANGE_OUT_FOLDER is 0x11 = 17.
     */
    private static final int RC_GRANT_PERMISSION = 0x0A;
    private static final int RC_DELETE = 0x0C;
    private static final int RC_WRITE_SETTINGS_NOTIF = 13;
    private static final int RC_WRITE_SETTINGS_RINGTONE = 14;
    private static final int RC_WRITE_SETTINGS_ALARM = 15;
    private static final int RC_TRIM = 16;
    private static final int RC_PICK_COVER = 18;
    private static final int RC_SELECT_PRESET = 19;
    private static final int RC_CAMERA = 20;
    private static final int RC_EDIT_TAGS = 21;

    /**
     * Indexes into the boolean arrays given to showRetainOptions and MyMultiSelectAdapter. Index 0
     * is the first row, which is shown checked and disabled, so these values must line up with the
     * rows of R.array.options_retain.
     */
    private static final int RETAIN_OPTS_SPEED = 1;
    private static final int RETAIN_OPTS_VOLUME = 2;
    private static final int RETAIN_OPTS_FADE_IN = 3;
    private static final int RETAIN_OPTS_FADE_OUT = 4;
    private static final int RETAIN_OPTS_TONE = 5;
    @BindView(R.id.txtFormat)
    AppCompatTextView txtFormat;
    @BindView(R.id.txtProfile)
    AppCompatTextView txtProfile;
    @BindView(R.id.txtBitrateDepth)
    AppCompatTextView txtBitrateDepth;
    @BindView(R.id.txtStartEndTime)
    AppCompatTextView txtStartEndTime;
    @BindView(R.id.txtSaveFolder)
    AppCompatTextView txtSaveFolder;
    @BindView(R.id.txtChannel)
    AppCompatTextView txtChannel;
    @BindView(R.id.txtSample)
    AppCompatTextView txtSample;
    @BindView(R.id.tvCompressionLevel)
    AppCompatTextView tvCompressionLevel;
    @BindView(R.id.txtEditTagsLabel)
    AppCompatTextView txtEditTagsLabel;
    @BindView(R.id.txtEditTagsDesc)
    AppCompatTextView txtEditTagsDesc;
    @BindView(R.id.mChangeFName)
    View mChangeFName;
    @BindView(R.id.btnRetain)
    CheckableLinearLayout btnRetain;
    /**
     * Visible only in batch mode. Its visibility also decides whether loadCover and the cover
     * picker draw into ivCoverAll or ivCover.
     */
    @BindView(R.id.rgBatchCover)
    RadioGroup2 rgBatchCover;
    @BindView(R.id.rb_cover_option_keep)
    RadioLinearLayout rbKeepCoverAll;

    @BindView(R.id.rb_cover_option_set)
    RadioLinearLayout rbSetCoverAll;

    @BindView(R.id.rb_cover_option_none)
    RadioLinearLayout rbRemoveCoverAll;

    @BindView(R.id.ivCover)
    ImageView ivCover;

    @BindView(R.id.ivCoverAll)
    ImageView ivCoverAll;
    /**
     * Settings of the format currently shown; it is the same object as infoHolderMap's entry for
     * its name. extras is a history: entry 0 is the original cover (notes), the last entry is the
     * cover to write, and "" means no cover.
     */
    OutputInfoHolder outInfo;
    /**
     * Format names in AudioFactory.FORMATS order. The format picker shows this list and finds the
     * current selection by indexOf(outInfo.name).
     */
    private List<String> mFormats;
    /**
     * Maps format name to profile name to display labels such as "128 kb/s CBR". initData adds
     * entries only for compressed formats, so lookups here are made only when outInfo.isLoosy is
     * true.
     */
    private Map<String, Map<String, List<String>>> mBitrate;
    /**
     * Sample-rate labels ("44100 Hz"), filled for every format. An "auto" entry is placed first
     * when a profile offers more than one rate.
     */
    private Map<String, Map<String, List<String>>> mSamples;
    /**
     * Channel choices per format and profile. When there are several, AudioFactory.getAutoChannel
     * is prepended.
     */
    private Map<String, Map<String, List<AudioChannel>>> mChannels;
    /**
     * Bit-depth labels ("16-bit") filled only for non-compressed formats, the counterpart of
     * mBitrate.
     */
    private Map<String, Map<String, List<String>>> mDepths;
    /**
     * Profiles of each format in the order the format returns them. The profile picker shows their
     * names.
     */
    private Map<String, List<? extends AudioProfile>> mProfiles;
    /**
     * Holds one OutputInfoHolder per format name already visited. Switching to another format and
     * back therefore restores the earlier choices instead of the defaults.
     */
    private final Map<String, OutputInfoHolder> infoHolderMap = new LinkedHashMap<>();
    /**
     * Loaded inputs. Index 0 is the only file in single mode; in batch mode its tags are the
     * template copied to the others in convertMultiple.
     */
    final List<ConverterAudio> mFFAudios = new ArrayList<>();
    private ProgressDialogCompat progressDialog;
    /**
     * A single listener serves every reset button and branches on the view id. Each branch puts
     * one setting back to the default of the current profile or format, and onOutInfoChanged then
     * revalidates and redraws. It does nothing when outInfo or the profile lookup is null, and a
     * null format only skips the profile and compression branches.
     */
    private final View.OnClickListener onResetClicked = new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
            if (outInfo == null) return;

            final AudioFactory.AudioProfileWrapper profile = AudioFactory.getProfileWrapper(outInfo.name,
                    outInfo.profile);
            final AudioFactory.FormatWrapper format = AudioFactory.getFormatWrapper(outInfo.name);

            if (profile == null) return;

            switch (v.getId()) {
                case R.id.btn_reset_bitrate: {
                    // Bitrate and depth are reset together because outInfo.isLoosy decides which
                    // of the two the screen shows and uses.
                    outInfo.bitrate = (String) profile.getDefault("bitrate");
                    outInfo.depth = (String) profile.getDefault("depth");
                    break;
                }
                case R.id.btn_reset_channel: {
                    outInfo.channel = (AudioChannel) profile.getDefault("channel");
                    break;
                }
                case R.id.btn_reset_freq: {
                    outInfo.sample = (String) profile.getDefault("sample");
                    break;
                }
                case R.id.btn_reset_trim: {
                    // Restores the full range 0..duration and drops any trimmed intermediate file.
                    // getFormat holds the path buildCommand prefers as source. It is deleted only
                    // when it names a different file than the original input, so the input itself
                    // survives the reset.
                    final ConverterAudio ffAudio = mFFAudios.get(0);
                    ffAudio.setProgressStart(0);
                    ffAudio.setProgressEnd((int) ffAudio.getMedia().getDuration());
                    final String source = ffAudio.getFormat();

                    if (!TextUtils.isEmpty(source) && !TextUtils.equals(new File(source).getPath(), new File(ffAudio.getMedia().getPath()).getPath())) {
                        FileUtils.deleteFile(source);
                    }

                    ffAudio.setSourcePath(ffAudio.getMedia().getPath());
                    break;

                }
                case R.id.btn_reset_tags: {
                    // The tags of the first audio are also the batch template, so in batch mode
                    // this clears the tags for every file. The tag cover is switched off as well.
                    if (!mFFAudios.isEmpty()) {
                        final AudioTags tags = mFFAudios.get(0).getTags();
                        tags.reset();
                        tags.setCoverEnabled(false);
                    }
                    break;
                }
                case R.id.btn_reset_profile: {
                    if (format != null) {
                        outInfo.profile = format.defaultProfile.profile.getName();
                    }
                    break;
                }

                case R.id.btn_reset_compression: {
                    if (format != null) {
                        outInfo.compression = format.defaultCompression;
                    }
                    break;
                }
                case R.id.btn_reset_cover: {
                    // drop consecutive duplicates, then step back to the previous cover
                    for (int i = outInfo.extras.size() - 1; i >= 1; i--) {
                        if (TextUtils.equals((CharSequence) outInfo.extras.get(i), (CharSequence) outInfo.extras.get(i - 1))) {
                            outInfo.extras.remove(i);
                        }
                    }
                    // Worked example: ["orig", "c1", "c1"] first collapses to ["orig", "c1"], and
                    // the last removal gives ["orig"]. Index 0, the original cover, cannot be
                    // removed, because the loop stops at i = 1 and the final removal needs at
                    // least two entries.
                    if (outInfo.extras.size() > 1)
                        outInfo.extras.remove(outInfo.extras.size() - 1);
                    loadCover();
                    break;
                }
            }

            onOutInfoChanged();
        }
    };
    /**
     * Receives the result of the crop screen started by crop(). The cropped image's content URI is
     * resolved to a file path, checked as a valid image, and appended to outInfo.extras as the
     * newest cover. Appending a cover refreshes the preview and the reset buttons.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImage =
            registerForActivityResult(new MyCropImageContract(), new ActivityResultCallback<CropImageView.CropResult>() {
                @Override
                public void onActivityResult(CropImageView.CropResult result) {
                    if (result == null || !result.isSuccessful() || outInfo == null) {
                        return;
                    }
                    FileUtils.getPath(ConverterActivity.this, result.getOriginalUri());
                    String croppedPath = FileUtils.getPath(ConverterActivity.this, result.getUriContent());
                    if (!TextUtils.isEmpty(croppedPath)) {
                        Uri resultUri = Uri.fromFile(new File(croppedPath));

                        if (BitmapUtil.isValidImageUri(resultUri)) {
                            // Caps the history at three entries when a crop arrives. Example:
                            // ["orig", "c1", "c2"] plus a new crop c3 becomes ["orig", "c1",
                            // "c3"], while ["orig"] plus c1 simply grows to ["orig", "c1"].
                            if (outInfo.extras.size() == 3) {
                                outInfo.extras.remove(outInfo.extras.size() - 1);
                            }
                            outInfo.extras.add(croppedPath);
                            loadCover();
                            onOutInfoChanged();
                        }
                    }
                }
            });
    /**
     * Photo file handed to the camera by CropPhotoUtils.capturePhoto. The RC_CAMERA result reads
     * it, and onDestroy deletes it.
     */
    private File photoCameraFile;
    /**
     * Both branches of onDataSet set this to true. onFormatChanged combines it with format support
     * to show or hide the edit-cover row.
     */
    private boolean canShowEditCoverOption = false;
    /**
     * Set once the free-unlock dialog reports its positive button. After that, showPresetOptions
     * skips the paywall for the rest of this activity instance.
     */
    private boolean proUnlocked = false;


    /**
     * Builds one FFmpeg command for a single audio. It returns {Command, Boolean applyCoverLater,
     * String cover}, or null when no source file exists on disk or the format or profile name is
     * unknown. applyCoverLater is true when the cover must still be written after FFmpeg finishes.
     * cover is the image path to use, the source itself, or null when the cover is dropped.
     */
    public static Object[] buildCommand(ConverterAudio audio, File out, AudioFactory.CoverOptions coverOption, long duration) {
        // The trimmed intermediate file (getFormat) is used as source when it still exists;
        // otherwise the original media path is used.
        String source = audio.getFormat();
        if (TextUtils.isEmpty(source) || !new File(source).exists()) {
            source = audio.getMedia().getPath();
        }

        // A full-range selection returns to the original file even when a trimmed copy exists, so
        // the original is encoded without a needless extra step.
        if (new File(audio.getMedia().getPath()).exists() && audio.getProgressStart() == 0
                && audio.getProgressEnd() == audio.getMedia().getDuration()) {
            source = audio.getMedia().getPath();
        }

        if (TextUtils.isEmpty(source) || !new File(source).exists()) {
            return null;
        }


        final OutputInfoHolder outInfo = audio.getOutputInfo();
        final AudioFactory.FormatWrapper format = AudioFactory.getFormatWrapper(outInfo.name);
        final AudioFactory.AudioProfileWrapper profile = AudioFactory.getProfileWrapper(outInfo.name,
                outInfo.profile);
        if (format == null || profile == null) {
            return null;
        }

        final BaseFormat baseFormat = format.format;
        final StringBuilder filterBuilder = new StringBuilder();

        // FFmpeg trims the audio itself only when the source is the untouched original and the
        // range is partial. Example: start 1500 ms and end 61250 ms become start 1.5 and end 61.25
        // seconds through AppUtils.formatNumber. asetpts=PTS-STARTPTS makes the trimmed output
        // start at time zero.
        if (TextUtils.equals(audio.getMedia().getPath(), source) && (audio.getProgressStart() != 0 ||
                audio.getProgressEnd() != audio.getMedia().getDuration())) {
            final double start = audio.getProgressStart() / 1000.0;
            final double end = audio.getProgressEnd() / 1000.0;

            filterBuilder.append("atrim=start=" + AppUtils.formatNumber(start) + ":" +
                    "end=" + AppUtils.formatNumber(end) + ",asetpts=PTS-STARTPTS");
        }

        // Every chain piece ends with a comma so the next piece can be appended; any trailing
        // comma is removed just before the graph is wrapped in labels.
        if (filterBuilder.length() > 0) {
            filterBuilder.append(",");
        }

        Command.Builder builder = new Command.Builder()
                .withDefaults();

        // +genpts makes the FFmpeg demuxer generate missing presentation timestamps, and +igndts
        // makes it ignore decode timestamps. Both help with sources whose timing is broken.
        builder.addOption("-fflags", "+genpts+igndts");
        builder.addOption("-i", source);

        String outCoverPath = "";
        // the original cover is only kept for image sources or when video thumbs may be used as artwork
        coverOption = (coverOption == AudioFactory.CoverOptions.KEEP_ORIGINAL
                && !FileUtils.isAudioFile(source) && !PrefUtils.isSetVideoThumbAsArtwork() ?
                AudioFactory.CoverOptions.REMOVE_COVER : coverOption);
        // Newest entry of the cover history. An empty string means the user chose no cover.
        final String coverPath = getCoverFromList(outInfo.extras);
        // A cover is kept or replaced only when the option asks for it and the target format can
        // hold artwork; otherwise cover is null in the returned array.
        final boolean keepOrUpdateCover = (coverOption == AudioFactory.CoverOptions.KEEP_ORIGINAL ||
                coverOption == AudioFactory.CoverOptions.CUSTOM_COVER) && baseFormat.supportsArtwork();
        int coverInputIndex = 0;
        // false when the cover is embedded by this command itself
        boolean applyCoverLater = keepOrUpdateCover;
        String videoFilter = "";
        // Only MP3 embeds the cover within this command, and only when the cover path passes
        // FileUtils.isInDirectory with the app cache folder.
        if (!TextUtils.isEmpty(coverPath) && baseFormat instanceof MP3 && keepOrUpdateCover && FileUtils.isInDirectory(MyApp.getTempDir(), new File(coverPath))) {
            // The cover image becomes FFmpeg input 1, which is why the filter label and map use
            // this index.
            coverInputIndex = 1;
            applyCoverLater = false;
            builder.addOption("-i", coverPath);
            Point dimension;
            if (FileUtils.getBaseName(coverPath).startsWith("crop_")
                    && (dimension = BitmapUtil.getImageSize(Uri.fromFile(new File(coverPath)))) != null) {
                // Crop results are scaled to a square no larger than
                // SaveAudioCoverTask.getMaxImageSize() or their shorter side, e.g. 900x700 with a cap
                // of 600 gives 600x600. setdar and setsar keep the square aspect.
                int size = Math.min(SaveAudioCoverTask.getMaxImageSize(), Math.min(dimension.x, dimension.y));
                // The scaled cover is labelled [v] inside the same -filter_complex, and -map:v
                // then selects that label.
                videoFilter = String.format(Locale.US, "[" + coverInputIndex + ":v]scale=%d:%d,setdar=dar=1,setsar=sar=1/1[v]", size, size);
                outCoverPath = "[v]";
            } else {
                // Without scaling, the stream is mapped directly, e.g. "1:v".
                outCoverPath = coverInputIndex + ":v";
            }
        }

        // -vn is added when no cover stream is mapped. It drops video streams and any embedded
        // picture of the source, so only audio is written.
        if (TextUtils.isEmpty(outCoverPath)) {
            builder.addFlag("-vn");
        }

        // Effect filters (speed, volume, fades, tone) are appended after the trim. duration is the
        // rounded length in seconds passed by the caller. The tone filter and, when normalising is
        // on, dynaudnorm are passed in as a prefix string.
        filterBuilder.append(AudioFactory.buildFilters(
                outInfo.getSpeed(), outInfo.getVolume(), outInfo.getFadeIn(),
                outInfo.getFadeOut(), outInfo.getTone(),
                duration, outInfo.getTone().buildFilter() + (outInfo.isNormalizeVolume() ? "dynaudnorm," : "")));


        // The codec options come with command-line options and may also carry their own filter
        // text, which is added at the end of the audio chain.
        final AudioFactory.CodecOptions codecOptions = AudioFactory.buildCodecOptions(audio.getMedia(), baseFormat, profile.profile, outInfo);

        if (!TextUtils.isEmpty(codecOptions.filter)) {
            filterBuilder.append(codecOptions.filter);
        }

        // Example: "atrim=start=1.5:end=61.25,asetpts=PTS-STARTPTS," loses its last comma and
        // becomes "[0:a]atrim=start=1.5:end=61.25,asetpts=PTS-STARTPTS[a]". An empty builder stays
        // empty, so no audio filter graph is added.
        if (!TextUtils.isEmpty(filterBuilder)) {
            if (filterBuilder.toString().endsWith(",")) {
                filterBuilder.deleteCharAt(filterBuilder.length() - 1);
            }
            filterBuilder.insert(0, "[0:a]").append("[a]");
        }

        // The audio graph and the cover scaling graph share one -filter_complex value, joined by
        // ";" as FFmpeg's syntax for separate filter chains requires.
        String filterForOutput = filterBuilder.toString();
        if (!TextUtils.isEmpty(videoFilter)) {
            if (!TextUtils.isEmpty(filterForOutput))
                filterForOutput += ";";
            filterForOutput += videoFilter;
        }

        if (!TextUtils.isEmpty(filterForOutput)) {
            builder.addOption("-filter_complex", filterForOutput);
        }

        // Audio comes from the filter output [a] when any filter was built, otherwise straight
        // from the first input's audio.
        builder.addOption("-map:a", TextUtils.isEmpty(filterBuilder) ? "0:a" : "[a]");


        if (!TextUtils.isEmpty(outCoverPath))
            builder.addOption("-map:v", outCoverPath);

        // The codec options are added after the stream maps so they apply to the mapped output
        // streams.
        builder.addOptions(codecOptions.options);


        // These options are used only when the cover is the second FFmpeg input. A path ending in
        // "png" keeps PNG; anything else is encoded as MJPEG. ID3v2.3 tags and the attached_pic
        // disposition make the stream the embedded front cover.
        if (coverInputIndex != 0) {
            String vCodec = "mjpeg";

            if (coverPath.toLowerCase(Locale.ROOT).endsWith("png")) {
                vCodec = "png";
            }

            builder.addOption("-codec:v", vCodec);
            builder.addOption("-id3v2_version", "3");
            builder.addOption("-metadata:s:v", "title=\"Album cover\"");
            builder.addOption("-metadata:s:v", "comment=\"Cover (front)\"");
            builder.addOption("-disposition:v:0", "attached_pic");
        }

        // Global metadata is copied from the source input; the tags from audio.getTags are handed
        // to the builder next.
        builder.addOption("-map_metadata", "0");

        builder.setMetadata(audio.getTags());
        builder.setOutput(out.getPath(), false);

        final Command command = builder.build();
        final String cover;
        // When a cover is wanted but no custom path exists, the source path is returned as the
        // cover origin, so the later step can take the art from the source itself.
        if (keepOrUpdateCover) {
            cover = TextUtils.isEmpty(coverPath) ? source : coverPath;
        } else {
            cover = null;
        }

        return new Object[]{command, applyCoverLater, cover};
    }

    /**
     * Returns the newest cover in a history list, or "" when the list is null or empty. Example:
     * ["orig.jpg", ""] gives "", which means remove the cover.
     */
    public static String getCoverFromList(List<String> coverList) {
        if (coverList == null || coverList.isEmpty())
            return "";
        return coverList.get(coverList.size() - 1);
    }

    /**
     * Builds one process per loaded file with the same output settings, then starts them together.
     * The cover choice comes from the batch radio group: Keep gives KEEP_ORIGINAL; Remove, or Set
     * with no picked image, gives REMOVE_COVER; otherwise it is CUSTOM_COVER. Output names are
     * kept distinct within the batch through outPaths.
     */
    private void convertMultiple() {
        final List<String> outPaths = new ArrayList<>();
        final String ext = outInfo.format;
        final ProcessingActivity.ProcessBuilder builder = new ProcessingActivity.ProcessBuilder();
        final String covertPath = getCoverFromList(outInfo.extras);
        AudioTags batchTags = mFFAudios.get(0).getTags();
        final AudioFactory.CoverOptions coverOption = rbKeepCoverAll.isChecked() ?
                AudioFactory.CoverOptions.KEEP_ORIGINAL :
                (rbRemoveCoverAll.isChecked() || TextUtils.isEmpty(covertPath) ?
                        AudioFactory.CoverOptions.REMOVE_COVER :
                        AudioFactory.CoverOptions.CUSTOM_COVER);

        // Blank meta tags are reset through resetValue before the template is copied, and the
        // template is marked as edited.
        batchTags.edited = true;
        if (batchTags.hasMetaTags()) {
            for (MetaTag metaTag : batchTags.getMetaTags()) {
                if (TextUtils.isEmpty(metaTag.value)) {
                    metaTag.resetValue();
                }
            }
        }
        for (int i = 0, n = mFFAudios.size(); i < n; i++) {
            final ConverterAudio audio = mFFAudios.get(i);
            // File 0 owns the template tags; each other file gets a copy through copyForIndex,
            // which also receives its position.
            if (i != 0) {
                audio.getTags().copyForIndex(batchTags, i);
            }
            final File saveFolder = MyApp.getOutputDirectory(1);
            // A batch rename prefix applies to every file; when none is set, each output is named
            // after its own input below.
            String prefix = PrefUtils.getBatchRenamePrefix();

            // Without a batch prefix, the prefix comes from the input path via FileUtils.getBaseName.
            if (TextUtils.isEmpty(prefix)) {
                prefix = FileUtils.getBaseName(audio.getMedia().getPath());
            }
            File out;
            int idx = 0;

            // makeUniqueFile is retried with idx 0, 1, 2 … until the path differs from every
            // earlier output in this batch. Earlier outputs do not exist on disk yet, so the file
            // system cannot catch the clash. Example: two inputs named "song" get different paths
            // because the second try uses a higher idx.
            do {
                out = AppUtils.makeUniqueFile(saveFolder, prefix, ext, idx++);
            } while (outPaths.contains(out.toString()));

            outPaths.add(out.toString());

            // The shared settings are copied into each audio before buildCommand, which reads them
            // back with audio.getOutputInfo().
            audio.copyOutputInfo(outInfo);

            final long ms = audio.getDurationEstimate();
            // Milliseconds become seconds rounded half up by adding 0.5 before the cast truncates.
            // For example, 61,400 ms gives 61.9, which becomes 61, and 61,600 ms gives 62.1, which
            // becomes 62.
            final float sec = ms / 1000.0f + 0.5f;

            final Object[] commandAndCover = buildCommand(audio, out, coverOption, (long) (sec));
            // A file whose command cannot be built is skipped, and the rest of the batch
            // continues.
            if (commandAndCover == null) {
                continue;
            }
            final Command command = (Command) commandAndCover[0];
            final Boolean keepOrUpdateCover = (Boolean) commandAndCover[1];
            final String cover = (String) commandAndCover[2];

            if (command == null) {
                continue;
            }

            // Arguments: the command, the media, the output path, the estimated duration in ms,
            // the constant 1, whether the cover is applied after FFmpeg, the cover source, and the
            // tags to write.
            builder.add(command, audio.getMedia(), out.getAbsolutePath(),
                    (int) ms, 1, keepOrUpdateCover, cover, audio.getTags());
        }

        // When every file was skipped, the activity shows a toast and closes instead of opening an
        // empty processing screen.
        if (builder.build().length == 0) {
            AppUtils.showToast(getApplicationContext(), 2131952612, true);
            finish();
            return;
        }

        // The ConverterActivity override of startProcessing sets RESULT_OK before the base class
        // runs the processes.
        startProcessing(builder.build());
    }

    /**
     * Converts the only loaded file into a uniquely named output with the user's chosen file name.
     * Any failure to get settings or a command shows the FFmpeg error toast and finishes the
     * activity.
     */
    private void convertSingle(String fileName) {
        if (outInfo == null) {
            AppUtils.showToast(getApplicationContext(), R.string.err_processing_ffmpeg, true);
            finish();
            return;
        }
        final String ext = outInfo.format;
        // The first free name for fileName plus the extension in the output directory; idx 0
        // starts the search.
        final File out = AppUtils.makeUniqueFile(MyApp.getOutputDirectory(1), fileName, ext, 0);
        final String coverPath = getCoverFromList(outInfo.extras);
        // History length 1 means the user never changed the cover. Examples: ["orig.jpg"] keeps
        // it, ["orig.jpg", ""] removes it, and ["orig.jpg", "crop_1.jpg"] sets the custom image.
        final AudioFactory.CoverOptions coverOption = outInfo.extras.size() == 1 ?
                AudioFactory.CoverOptions.KEEP_ORIGINAL :
                (TextUtils.isEmpty(coverPath) ? AudioFactory.CoverOptions.REMOVE_COVER :
                        AudioFactory.CoverOptions.CUSTOM_COVER);

        mFFAudios.get(0).copyOutputInfo(outInfo);

        // The same round-half-up conversion as in convertMultiple, e.g. 3,499 ms gives 3.999 and
        // then 3 seconds.
        final long ms = mFFAudios.get(0).getDurationEstimate();
        final float sec = ms / 1000.0f + 0.5f;

        final Object[] commandAndCover = buildCommand(mFFAudios.get(0), out, coverOption,
                (long) (sec));

        if (commandAndCover == null) {
            AppUtils.showToast(getApplicationContext(), R.string.err_processing_ffmpeg, true);
            finish();
            return;
        }

        final Command command = (Command) commandAndCover[0];
        final Boolean keepOrUpdateCover = (Boolean) commandAndCover[1];
        final String cover = (String) commandAndCover[2];
        if (command == null) {
            AppUtils.showToast(getApplicationContext(), R.string.err_processing_ffmpeg, true);
            finish();
            return;
        }

        final FFmpegProcess[] ffmpegProcessArray = new ProcessingActivity.ProcessBuilder()
                .add(command, mFFAudios.get(0).getMedia(), out.getAbsolutePath(),
                        (int) ms, 1, keepOrUpdateCover, cover, mFFAudios.get(0).getTags())
                .build();

        startProcessing(ffmpegProcessArray);
    }

    /**
     * Opens the cropper for a local image. A null or empty path does nothing, and the result
     * arrives in the cropImage callback.
     */
    private void crop(String sourcePath) {
        if (!TextUtils.isEmpty(sourcePath)) {
            final File file = new File(sourcePath);
            CropPhotoUtils.startCrop(this, cropImage, Uri.fromFile(file));
        }
    }

    /**
     * On API level 30 only, this reads the status bar height from the current window metrics and
     * returns it as the offset; other versions get 0.
     */
    private int determineTooltipYOffset() {
        if (Build.VERSION.SDK_INT == 30) {
            return getWindowManager().getCurrentWindowMetrics().getWindowInsets()
                    .getInsets(WindowInsets.Type.statusBars()).top;
        }

        return 0;
    }

    /**
     * Used by the custom dialog buttons so that dismissing goes through AppUtils.dismissSafely
     * with this activity.
     */
    final void dismissWithTryCatch(Dialog dialog) {
        AppUtils.dismissSafely(this, dialog);
    }

    /**
     * Probes the given URIs with FFmpeg under a progress message, wraps each usable clip in a
     * ConverterAudio, and then calls onDataSet. With one input, any problem shows an error dialog
     * and stops. With several inputs, bad clips are skipped and a toast reports that some failed.
     */
    private void getFileInfo(Uri... uris) {

        FFmpegUtils.probeFiles(this, getString(2131952645), new FFmpegUtils.FileInfoListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onError() {
                AppUtils.showAlertDialog(ConverterActivity.this, getString(R.string.err), getResources()
                        .getQuantityString(R.plurals.libav_error, 1, 1));
            }

            @Override
            public void onFinished(Clip... audios) {
                FFmpegMedia audio;

                for (Clip mediaInfo : audios) {
                    // A clip whose path is set but missing on disk is rejected; an empty path
                    // passes this check.
                    if (!TextUtils.isEmpty(mediaInfo.path) && !new File(mediaInfo.path).exists()) {

                        if (audios.length == 1) {
                            AppUtils.showAlertDialog(ConverterActivity.this, getString(R.string.err), getResources().getString(R.string.err_no_such_file));
                            return;
                        }
                        continue;
                    }
                    // Checks run from most to least general: no duration and unsupported, then
                    // unsupported only, then conversion to a media object.
                    if (!mediaInfo.hasDuration() && !mediaInfo.isSupported()) {

                        if (audios.length == 1) {
                            AppUtils.showAlertDialog(ConverterActivity.this, getString(R.string.err), getResources().getQuantityString(R.plurals.libav_error, 1, 1));
                            return;
                        }

                        continue;
                    }
                    if (!mediaInfo.isSupported()) {

                        if (audios.length == 1) {
                            AppUtils.showAlertDialog(ConverterActivity.this, getString(R.string.err_unsuported_file_title),
                                    getString(R.string.err_unsuported_file_summary));
                            return;
                        }

                        continue;
                    }

                    AppLogger.logDebug(TAG, "onFinished: hasVideo? " + mediaInfo.hasVideo);
                    // Clips with a video stream become FFmpegVideo, whose cover path is used later
                    // as thumbnail; the others become FFmpegAudio.
                    if (mediaInfo.hasVideo) {
                        audio = FFmpegVideo.fromClip(ConverterActivity.this, mediaInfo);
                    } else {
                        audio = FFmpegAudio.fromClip(ConverterActivity.this, mediaInfo);
                    }

                    if (audio == null) {
                        if (audios.length == 1) {
                            AppUtils.showAlertDialog(ConverterActivity.this, getString(R.string.err),
                                    getResources().getQuantityString(R.plurals.libav_error, 1, 1));
                            return;
                        }

                        continue;
                    }
                    final ConverterAudio ffAudio = new ConverterAudio(audio.getPath(), audio);

                    // A new input starts with the full range selected, which buildCommand treats
                    // as not trimmed.
                    ffAudio.setProgressStart(0);
                    ffAudio.setProgressEnd((int) ffAudio.getMedia().getDuration());

                    mFFAudios.add(ffAudio);
                }

                // When nothing is usable, the error names how many inputs were given, through the
                // plural resource.
                if (mFFAudios.isEmpty()) {
                    AppUtils.showAlertDialog(ConverterActivity.this, getString(R.string.err),
                            getResources().getQuantityString(R.plurals.libav_error, audios.length, audios.length));
                    return;
                }

                // Some inputs were dropped; the rest still load.
                if (mFFAudios.size() != audios.length) {
                    AppUtils.showToast(getApplicationContext(), R.string.failed_load_selected_audio, true);
                }

                onDataSet();
            }
        }, uris);
    }

    /**
     * With scoped storage, the shown path is the type folder inside the format's output folder.
     * With legacy storage it is the output directory chosen for type 1. Both are turned into
     * readable text by AppUtils.getDisplayPath.
     */
    private String getOutFolderPath() {
        if (!AndroidVersions.isExternalStorageLegacy) {
            return AppUtils.getDisplayPath(ConverterActivity.this, MyApp.getFolder(MyApp.getOutputFolder(outInfo.format),
                    MyApp.getTypeFolderName(1)).toString());
        } else {
            return AppUtils.getDisplayPath(ConverterActivity.this, MyApp.getOutputDirectory(1).toString());
        }
    }

    private void handleIntent() {
        // Edit mode reloads a single, already-configured audio from the intent. Any earlier list
        // is cleared first, so index 0 is that audio.
        if (isEditMode()) {
            mFFAudios.clear();
            final ConverterAudio audio;
            // From Android 13 the typed getParcelableExtra overload is used; older versions use
            // the untyped one.
            if (AndroidVersions.isAndroid13OrHigher) {
                audio = getIntent().getParcelableExtra(CONVERTER_AUDIO, ConverterAudio.class);
            } else {
                audio = getIntent().getParcelableExtra(CONVERTER_AUDIO);
            }
            if (audio == null) {
                AppUtils.showAlertDialog(this, getString(R.string.err), getResources().getQuantityString(R.plurals.libav_error, 1, 1));

                return;
            }
            mFFAudios.add(audio);
            onDataSet();
        } else {
            // Outside edit mode, the inputs are the URIs carried by the intent. An empty list
            // shows an error and nothing loads.
            final List<Uri> uris = AppUtils.getUrisFromIntent(getIntent());

            if (uris.isEmpty()) {
                AppUtils.showAlertDialog(this, getString(R.string.err), getResources().getQuantityString(R.plurals.libav_error, 1, 1));

                return;
            }

            getFileInfo(uris.toArray(new Uri[0]));
        }
    }

    /**
     * Safe to call when no dialog is showing; the field is cleared so showProgress starts fresh.
     */
    private void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Builds the label tables the pickers show and onOutInfoChanged validates against, for every
     * format and profile. Compressed profiles list CBR, then ABR, then VBR labels. Raw profiles
     * list "N-bit" depths. Every profile also gets sample-rate and channel lists.
     */
    private void initData() {
        mFormats = new ArrayList<>();
        mBitrate = new LinkedHashMap<>();
        mDepths = new LinkedHashMap<>();
        mSamples = new LinkedHashMap<>();
        mChannels = new LinkedHashMap<>();
        mProfiles = new LinkedHashMap<>();

        for (AudioFactory.FormatWrapper wrapper : AudioFactory.FORMATS) {
            BaseFormat baseFormat = wrapper.format;

            final String format = baseFormat.getName();
            mFormats.add(format);

            Map<String, List<String>> profileOptionMap = new LinkedHashMap<>();
            Map<String, List<String>> profileDepthMap = new LinkedHashMap<>();
            Map<String, List<String>> profileSamplesMap = new LinkedHashMap<>();
            Map<String, List<String>> profileExtraMap = new LinkedHashMap<>();
            Map<String, List<AudioChannel>> profileChannelMap = new LinkedHashMap<>();
            List<String> samples;
            List<Integer> intSamples;
            List<AudioProfile> orderedProfiles = baseFormat.getProfiles();
            mProfiles.put(format, orderedProfiles);

            for (AudioProfile profile : orderedProfiles) {
                final String profileName = profile.getName();

                if (profile instanceof CompressedAudioProfile) {
                    List<Float> cbrValues = ((CompressedAudioProfile) profile).getCbrBitrates();
                    List<Float> abrValues = ((CompressedAudioProfile) profile).getAbrBitrates();
                    List<Integer> vbrTempValues = new ArrayList<>();

                    if (profile instanceof CompressedVbrAudioProfileProfile) {
                        vbrTempValues.addAll(((CompressedVbrAudioProfileProfile) profile).getVbrQualities());
                    }

                    List<String> cbrOptions = new ArrayList<>();
                    List<String> vbrOptions = new ArrayList<>();
                    List<String> abrOptions = new ArrayList<>();

                    if (cbrValues != null && !cbrValues.isEmpty()) {
                        for (float cbr : cbrValues) {
                            // Each value is formatted with two decimals, passed through
                            // AppUtils.formatNumber and then suffixed, e.g. 128.0 starts as
                            // "128.00". These exact strings are what outInfo.bitrate is compared
                            // against.
                            cbrOptions.add(String.format(Locale.US, "%s kb/s CBR", AppUtils.formatNumber(String.format(Locale.US, "%.2f", cbr))));
                        }
                    }

                    if (abrValues != null && !abrValues.isEmpty()) {
                        for (float abr : abrValues) {
                            abrOptions.add(String.format(Locale.US, "%s kb/s ABR", AppUtils.formatNumber(String.format(Locale.US, "%.2f", abr))));
                        }
                    }

                    if (!vbrTempValues.isEmpty()) {
                        for (int vbr : vbrTempValues) {
                            // VBR qualities are integers and are written as they are, e.g. 190
                            // gives "190 kb/s VBR".
                            vbrOptions.add(String.format(Locale.US, "%s kb/s VBR", vbr));
                        }
                    }


                    List<String> options = new ArrayList<>();

                    if (!cbrOptions.isEmpty()) {
                        options.addAll(cbrOptions);
                    }

                    if (!abrOptions.isEmpty()) {
                        options.addAll(abrOptions);
                    }

                    if (!vbrOptions.isEmpty()) {
                        options.addAll(vbrOptions);
                    }
                    profileOptionMap.put(profileName, options);

                } else {
                    List<Integer> bitDepths = ((RawAudioProfile) profile).getBitDepths();
                    List<String> strDepths = new ArrayList<>();

                    for (int depth : bitDepths) {
                        strDepths.add(String.format(Locale.US, "%s-bit", depth));
                    }

                    // The auto entry is added only when there is a real choice. A single-option
                    // list therefore keeps size 1, and onOutInfoChanged disables its picker
                    // through the size() > 1 test.
                    if (strDepths.size() > 1) {
                        strDepths.add(0, MyApp.AUTO_SELECT_DEFAULT());
                    }
                    profileDepthMap.put(profileName, strDepths);
                }

                samples = new ArrayList<>();
                // Rates are turned into labels such as "44100 Hz"; the MP3 frequency picker later
                // searches for the exact label "32000 Hz".
                intSamples = new ArrayList<>(profile.getSampleRates());

                for (int sample : intSamples) {
                    // OGG is not offered below 16 kHz
                    if (baseFormat instanceof OGG && sample < 16000) {
                        continue;
                    }
                    samples.add(String.format(Locale.US, "%s Hz", sample));
                }
                if (samples.size() > 1) {
                    samples.add(0, MyApp.AUTO_SELECT_DEFAULT());
                }
                profileSamplesMap.put(profileName, samples);

                // The same rule as for samples: the auto channel is prepended only when a profile
                // offers more than one channel.
                List<AudioChannel> profileChannelList = new ArrayList<AudioChannel>(profile.getChannels());
                if (profileChannelList.size() > 1) {
                    profileChannelList.add(0, AudioFactory.getAutoChannel());
                }
                profileChannelMap.put(profileName, profileChannelList);
            }

            final List<String> value = baseFormat.getCompressionLevels();
            final List<String> ctLevel = new ArrayList<>();

            for (String s : value) {
                ctLevel.add(s.split(" ")[0].trim());
            }

            // Compressed formats go into mBitrate and the others into mDepths, so each format name
            // appears in exactly one of the two maps.
            if (baseFormat instanceof CompressedFormat) {
                mBitrate.put(format, profileOptionMap);
            } else {
                mDepths.put(format, profileDepthMap);
            }

            mSamples.put(format, profileSamplesMap);
            mChannels.put(format, profileChannelMap);
        }
    }

    private boolean isEditMode() {
        // Only ACTION_EDIT counts here; ACTION_EDIT_ALL affects only the back and up handling.
        return ACTION_EDIT.equals(getIntent().getAction());
    }

    /**
     * Case-insensitive substring test: "PNG", "mjpeg" and "image/jpg" pass, while null or ""
     * return false.
     */
    private boolean isValidAlbumArtCodec(final String codec) {
        if (TextUtils.isEmpty(codec)) {
            return false;
        }

        final String name = codec.toLowerCase(Locale.ROOT);

        return name.contains("png") || name.contains("jpg") || name.contains("jpeg");
    }

    private void loadCover() {
        // Shows the newest cover, or clears the image when the newest entry is "". In batch mode
        // the picture goes to the batch image view.
        final String bestCoverSource = getCoverFromList(outInfo.extras);
        ImageView imageView = rgBatchCover.getVisibility() == View.VISIBLE ? ivCoverAll : ivCover;

        if (TextUtils.isEmpty(bestCoverSource)) {
            imageView.setImageBitmap(null);
        } else {
            GlideUtil.loadInto(this, bestCoverSource, imageView);
        }
    }

    /**
     * Stores a bitrate label and clears the depth. For MP3 at 24 kb/s or lower, a sample rate
     * fixed at 32 kHz or above is reset through the reset-frequency button. Example: "24 kb/s CBR"
     * with "44100 Hz" triggers the reset, while "32 kb/s CBR" or an auto rate leaves the rate
     * alone. The first word of the label must parse as a number.
     */
    private void onBitrateSet(String toSet) {
        outInfo.depth = "";
        outInfo.bitrate = toSet;

        if (!"mp3".equalsIgnoreCase(outInfo.format) ||
                Float.parseFloat(toSet.split(" ")[0].trim()) > 24.0f) {
            return;
        }

        if (TextUtils.equals(MyApp.AUTO_SELECT_DEFAULT(), outInfo.sample)) {
            return;
        }

        if (Float.parseFloat(outInfo.sample.split(" ")[0].trim()) < 32_000.0f) {
            return;
        }

        // low MP3 bitrates do not allow sample rates from 32 kHz up, reset the sample rate
        findViewById(R.id.btn_reset_freq).callOnClick();
    }

    /**
     * Makes the first audio's holder current and sets up the screen for single or batch mode, then
     * continues to onReady. In single mode the original cover is extracted in the background
     * first, unless an edited audio is coming back to be overwritten.
     */
    private void onDataSet() {
        if (mFFAudios.isEmpty()) {
            finish();
            return;
        }
        outInfo = mFFAudios.get(0).getOutputInfo();
        if (mFFAudios.size() == 1) {
            canShowEditCoverOption = true;
            final FFmpegMedia media = mFFAudios.get(0).getMedia();

            setTitle(media.getTitle());
            setSubTitle(FileUtils.getFileName(media.getPath()));
            txtStartEndTime.setText(AppUtils.formatTimeRange(0, media.getDuration()));
            // The row under this id and the "more" button appear only when the media has a
            // positive duration.
            findViewById(2131362189).setVisibility(media.getDuration() > 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.btn_more).setVisibility(media.getDuration() > 0 ? View.VISIBLE : View.GONE);
            findViewById(R.id.toggle_edit_cover).setVisibility(View.VISIBLE);
            findViewById(R.id.toggle_cover).setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.VISIBLE);
            rgBatchCover.setVisibility(View.GONE);

            if (isFinishing() || isDestroyed()) {
                return;
            }

            final String sourcePath = mFFAudios.get(0).getMedia().getPath();

            // A returning edit keeps its earlier cover history, so no extraction runs; onReady
            // also leaves extras alone in this case.
            if (isEditMode() && mFFAudios.get(0).isOverwrite()) {
                onReady();
                return;
            }


            showProgress(getString(R.string.loading));
            String thumbPath = null;
            if (media instanceof FFmpegVideo) {
                thumbPath = ((FFmpegVideo) media).getCoverPath();
            }
            // SaveCoverTask takes the cover from the source, or from the thumbnail for videos. The
            // callback fills outInfo.notes, which onReady then makes the first entry of the cover
            // history.
            SaveCoverTask saveCoverTask = new SaveCoverTask(ConverterActivity.this, sourcePath, thumbPath, false, new SaveCoverTask.Callback() {
                @Override
                public void onError() {
                    hideProgress();
                    AppLogger.logDebug("SaveAudioCover:", "error");
                    GlideUtil.loadInto(ConverterActivity.this, mFFAudios.get(0).getMedia().getPath(), ((ImageView) findViewById(2131362273)));
                    // Without an extracted cover the original cover is "", meaning none, and the
                    // source file itself is passed to Glide for the small image.
                    outInfo.notes = "";
                    onReady();
                }

                @Override
                public void onSaved(String outCover) {
                    // The task may finish after the user has left, so the screen is touched only
                    // while the activity is still alive.
                    if (!isDestroyed() && !isFinishing()) {
                        hideProgress();
                        // The extracted cover becomes the original cover only for sources passing
                        // FileUtils.isAudioFile, or when video thumbnails are allowed as artwork. Otherwise
                        // the original cover is "", meaning none.
                        if (FileUtils.isAudioFile(sourcePath) || PrefUtils.isSetVideoThumbAsArtwork()) {
                            outInfo.notes = outCover;
                            GlideUtil.loadInto(ConverterActivity.this, outInfo.notes, ((ImageView) findViewById(2131362273)));
                        } else {
                            outInfo.notes = "";
                            GlideUtil.loadInto(ConverterActivity.this, mFFAudios.get(0).getMedia().getPath(), ((ImageView) findViewById(2131362273)));
                        }
                        AppLogger.logDebug("SaveAudioCover:", outInfo.notes);
                        onReady();
                    }

                }
            });

            BackgroundExecutor.execute(saveCoverTask);

        } else {
            // Batch mode has no single original cover (notes is ""), shows the Keep, Set or Remove
            // radio group instead of one image, and removes the click handler of the edit-cover
            // row.
            setTitle(getString(R.string.batch_convert));
            findViewById(2131362189).setVisibility(View.GONE);
            findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
            findViewById(R.id.toggle_cover).setVisibility(View.GONE);
            findViewById(R.id.toggle_edit_cover).setOnClickListener(null);
            findViewById(R.id.toggle_edit_cover).setClickable(false);
            ivCover.setVisibility(View.GONE);
            rgBatchCover.setVisibility(View.VISIBLE);
            outInfo.notes = "";
            canShowEditCoverOption = true;
            findViewById(R.id.toggle_edit_cover).setVisibility(canShowEditCoverOption ? View.VISIBLE : View.GONE);
            onReady();
        }
    }

    /**
     * Saves the retain preset first, then finishes the job. In edit mode it returns the configured
     * audio to the caller; otherwise it converts one file or the batch. The preset copy keeps
     * every setting, but each effect whose include preference is off is reset. An unchecked retain
     * button stores null, which clears any earlier preset.
     */
    private void onDoneClicked() {
        if (outInfo == null) {
            return;
        }
        final SharedPreferences pref = PrefUtils.getPref();
        boolean speedD = pref.getBoolean("pref_retain_include_speed", false);
        boolean volumeD = pref.getBoolean("pref_retain_include_volume", false);
        boolean fadeinD = pref.getBoolean("pref_retain_include_fade_in", false);
        boolean fadeOutD = pref.getBoolean("pref_retain_include_fade_out", false);
        boolean toneD = pref.getBoolean("pref_retain_include_tone", false);
        final OutputInfoHolder copy = new OutputInfoHolder();
        copy.copyAllFrom(outInfo);

        if (!speedD) {
            copy.resetSpeed();
        }

        if (!volumeD) {
            copy.resetVolume();
        }

        if (!fadeinD) {
            copy.resetFadeIn();
        }

        if (!fadeOutD) {
            copy.resetFadeOut();
        }

        if (!toneD) {
            copy.resetTone();
        }

        PrefUtils.setRetainPreset(btnRetain.isChecked() ? copy.toJson() : null);

        if (isEditMode()) {
            if (mFFAudios.isEmpty()) {
                // An empty list gives RESULT_CANCELED, so the caller gets no audio to apply.
                setResult(Activity.RESULT_CANCELED);
            } else {
                ConverterAudio audio = mFFAudios.get(0);

                audio.copyOutputInfo(outInfo);
                // onDataSet and onReady test isOverwrite when this audio is opened again in edit
                // mode. It then skips cover extraction and keeps its cover history.
                audio.setOverwrite(true);

                setResult(Activity.RESULT_OK, new Intent()
                        .putExtra("converter_audio", audio));
            }

            finish();
            return;
        }

        if (mFFAudios.isEmpty()) {
            AppUtils.showToast(getApplicationContext(), R.string.err_processing_ffmpeg, true);
            finish();
            return;
        }

        if (mFFAudios.size() == 1) {
            final String fName = mFFAudios.get(0).getFileName();
            convertSingle(fName);
        } else {
            convertMultiple();
        }

    }

    /**
     * Switches the current holder to another format. The cover history and original cover are
     * saved first, so a newly created holder starts with copies of them. An existing holder found
     * in infoHolderMap keeps its own earlier values and history, and only gets a default profile
     * when its profile is empty. Unknown format names are ignored.
     */
    private void onFormatChanged(String newFormat) {
        if (outInfo == null) {
            return;
        }

        final AudioFactory.FormatWrapper format = AudioFactory.getFormatWrapper(newFormat);

        if (format == null) {
            return;
        }

        final List<String> covers = new ArrayList<>(outInfo.extras);
        final String originalCover = outInfo.notes;

        outInfo = infoHolderMap.get(newFormat);

        if (outInfo == null) {
            outInfo = new OutputInfoHolder();
            outInfo.name = newFormat;
            // The lower-case extension becomes the output file extension and is the value compared
            // with "mp3" in onBitrateSet.
            outInfo.format = format.format.getExtension().toLowerCase(Locale.ROOT);
            outInfo.bitrate = (String) format.defaultProfile.getDefault("bitrate");
            outInfo.depth = (String) format.defaultProfile.getDefault("depth");
            outInfo.channel = (AudioChannel) format.defaultProfile.getDefault("channel");
            outInfo.sample = (String) format.defaultProfile.getDefault("sample");
            outInfo.compression = format.defaultCompression;
            outInfo.profile = format.defaultProfile.profile.getName();
            // isLoosy chooses bitrate or bit depth everywhere else, from the validation in
            // onOutInfoChanged to the bitrate picker.
            outInfo.isLoosy = format.format instanceof CompressedFormat;
            outInfo.extras = new ArrayList<>(covers);
            outInfo.notes = originalCover;
            infoHolderMap.put(newFormat, outInfo);
        } else {
            if (TextUtils.isEmpty(outInfo.profile)) {
                outInfo.profile = format.defaultProfile.profile.getName();
            }
        }

        // The edit-cover row needs cover editing allowed for this screen, a format that holds
        // artwork, and either MP3 (embedded by FFmpeg) or JAudioTaggerHelper being enabled.
        findViewById(R.id.toggle_edit_cover).setVisibility(canShowEditCoverOption
                && format.format.supportsArtwork()
                && (format.format instanceof MP3 || JAudioTaggerHelper.isEnabled())
                ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_compression_level).setVisibility(format.format.hasCompressionLevel()
                ? View.VISIBLE : View.GONE);
        updateTxtSaveFolder();
        onOutInfoChanged();
    }

    /**
     * The central refresh after any setting changes. It first corrects values the current profile
     * does not offer: bitrate or depth, sample rate and channel fall back to the profile defaults.
     * It then updates labels, enables only pickers with more than one choice, and recomputes the
     * reset buttons. The trim label is refreshed even when outInfo is null.
     */
    private void onOutInfoChanged() {
        if (mFFAudios.size() == 1) {
            ConverterAudio audio = mFFAudios.get(0);
            txtStartEndTime.setText(AppUtils.formatTimeRange(audio.getProgressStart(),
                    audio.getProgressEnd()));
        }
        if (outInfo == null) {
            return;
        }

        final AudioFactory.FormatWrapper format = AudioFactory.getFormatWrapper(outInfo.name);
        final AudioFactory.AudioProfileWrapper profile = AudioFactory.getProfileWrapper(outInfo.name,
                outInfo.profile);
        final BaseFormat baseFormat = AudioFactory.getBaseFormat(outInfo.name);

        if (format == null || profile == null) {
            return;
        }

        txtFormat.setText(outInfo.name);
        txtProfile.setText(outInfo.profile);

        if (outInfo.isLoosy) {
            List<String> bitrateOptions = mBitrate.get(outInfo.name).get(outInfo.profile);

            // A bitrate missing from the list survives when AudioFactory.isBitrateValid accepts
            // it, as with user-defined bitrates; a null list leaves the value untouched.
            if (!(bitrateOptions == null || bitrateOptions.contains(outInfo.bitrate))) {
                if (!AudioFactory.isBitrateValid(outInfo.format, outInfo.bitrate)) {
                    AppLogger.logDebug("ConverterActivity", "SET Bitrate default");
                    outInfo.bitrate = (String) profile.getDefault("bitrate");
                }
            }
        } else {
            List<String> bitDepthOptions = mDepths.get(outInfo.name).get(outInfo.profile);
            if (!(bitDepthOptions == null || bitDepthOptions.contains(outInfo.depth))) {
                outInfo.depth = (String) profile.getDefault("depth");
            }
        }

        List<String> sampleOptions = mSamples.get(outInfo.name).get(outInfo.profile);
        if (!(sampleOptions == null || sampleOptions.contains(outInfo.sample))) {
            outInfo.sample = (String) profile.getDefault("sample");
        }

        List<AudioChannel> channelOptions = mChannels.get(outInfo.name).get(outInfo.profile);
        if (channelOptions != null) {
            boolean exists = false;
            AppLogger.logDebug("onOutInfoChanged", "1");
            // Channels are matched by name here, while the channel picker's handler compares ids.
            for (AudioChannel c : channelOptions) {
                if (TextUtils.equals(c.getName(), outInfo.channel.getName())) {
                    AppLogger.logDebug("onOutInfoChanged", "2");
                    exists = true;
                }
            }
            if (!exists) {
                outInfo.channel = (AudioChannel) profile.getDefault("channel");
                AppLogger.logDebug("onOutInfoChanged", "3, " + outInfo.channel.getId());
            }
        }

        if (outInfo.isLoosy) {
            ((TextView) findViewById(R.id.textView__heading)).setText(getString(R.string.bitrate));
            txtBitrateDepth.setText(AppUtils.formatLabel(outInfo.bitrate));
            txtSample.setText(AppUtils.formatLabel(outInfo.sample));
            txtChannel.setText(AppUtils.formatLabel(outInfo.channel.getName()));
        } else {
            ((TextView) findViewById(R.id.textView__heading)).setText(getString(R.string.depth));
            txtBitrateDepth.setText(AppUtils.formatLabel(outInfo.depth));
            txtSample.setText(AppUtils.formatLabel(outInfo.sample));
            txtChannel.setText(AppUtils.formatLabel(outInfo.channel.getName()));
        }

        // The compression label is updated only for formats with compression levels; the button is
        // hidden for the others at the end of this method.
        if (baseFormat != null && baseFormat.hasCompressionLevel()) {
            tvCompressionLevel.setText(AppUtils.formatLabel(outInfo.compression));
        }

        if (profile.profile instanceof CompressedAudioProfile) {
            List<String> bitrateOptions = mBitrate.get(outInfo.name).get(outInfo.profile);
            // The bitrate or depth row disappears when the profile has no options, and its picker
            // is disabled when there is exactly one.
            findViewById(R.id.btn_bitrate).setVisibility((bitrateOptions == null || bitrateOptions.isEmpty())
                    ? View.GONE : View.VISIBLE);
            findViewById(R.id.button_change_bitrate).setEnabled(bitrateOptions != null && bitrateOptions.size() > 1);
        } else {
            List<String> bitDepthOptions = mDepths.get(outInfo.name).get(outInfo.profile);
            findViewById(R.id.btn_bitrate).setVisibility((bitDepthOptions == null || bitDepthOptions.isEmpty())
                    ? View.GONE : View.VISIBLE);
            findViewById(R.id.button_change_bitrate).setEnabled(bitDepthOptions != null && bitDepthOptions.size() > 1);
        }

        List<AudioChannel> audioChannelOptions = mChannels.get(outInfo.name).get(outInfo.profile);
        sampleOptions = mSamples.get(outInfo.name).get(outInfo.profile);

        findViewById(R.id.button_channel).setEnabled(audioChannelOptions != null && audioChannelOptions.size() > 1);
        findViewById(R.id.button_frequency).setEnabled(sampleOptions != null && sampleOptions.size() > 1);

        findViewById(R.id.btn_channel).setVisibility(format.format.supportsChannels() ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_compression_level).setVisibility(!format.format.hasCompressionLevel()
                ? View.GONE : View.VISIBLE);
        updateResetButtons();
    }

    /**
     * Registers the current holder and sets its starting cover history to [original cover], unless
     * an edited audio returned for overwrite keeps its own. It then applies the format and
     * preview. For batch mode it resets the cover images and selects the Remove radio. A retained
     * preset, when one is saved, then replaces the settings while keeping the current cover state.
     */
    private void onReady() {
        if (outInfo == null) return;
        infoHolderMap.put(outInfo.name, outInfo);
        if (outInfo.extras == null) {
            outInfo.extras = new ArrayList<>();
        }
        if (!isEditMode() || !mFFAudios.get(0).isOverwrite()) {
            outInfo.extras.clear();
            outInfo.extras.add(outInfo.notes);
        }
        onFormatChanged(outInfo.name);
        loadCover();
        if (mFFAudios.size() == 1) {
            txtEditTagsLabel.setText(getString(R.string.edit_audio_tags));
            txtEditTagsDesc.setText(getString(R.string.tag_embeds));

        } else {
            ivCover.setImageBitmap(null);
            ivCoverAll.setImageBitmap(null);
            rgBatchCover.check(R.id.rb_cover_option_none);
            ((ImageView) findViewById(2131362273)).setImageResource(R.drawable.ic_album_24px);
            txtEditTagsLabel.setText(getString(R.string.edit_tags_for_all_files));
            txtEditTagsDesc.setText(getString(R.string.embeds_into_all));
        }

        // apply the retained output settings
        OutputInfoHolder savedRetain = PrefUtils.getRetainPreset();

        if (savedRetain != null) {
            // The preset holder takes over, but the cover history and original cover belong to
            // this input, not to the preset, so they are carried across.
            List<String> savedCovers = new ArrayList<>(outInfo.extras);
            String originalCover = outInfo.notes;
            outInfo = savedRetain;
            outInfo.notes = originalCover;
            outInfo.extras = new ArrayList<>(savedCovers);
            infoHolderMap.put(outInfo.name, outInfo);
            onFormatChanged(outInfo.name);
        }

        if (findViewById(R.id.btn_more).getVisibility() == View.VISIBLE) {
            // Posted to this thread's looper, so the tooltip is considered only after the current
            // work on the main thread has finished.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    showToolTipIfNecessary();
                }
            });
        }
    }


    private void onSave() {
        onDoneClicked();
    }

    private void pickAudioCover() {
        CropPhotoUtils.pickImage(this, RC_PICK_COVER);
    }

    /**
     * Tries to make the media the default alarm sound. A null media or a failed call shows the
     * failure toast; success shows the confirmation. The notification and ringtone variants below
     * work the same way.
     */
    private void setAsDefaultAlarm(FFmpegMedia audio) {
        if (audio != null && MediaUtils.setAlarmSoundFromPath(this, audio.getPath())) {
            AppUtils.showToast(getApplicationContext(), R.string.txt_alarm_set_ok, true);
        } else {
            AppUtils.showToast(getApplicationContext(), R.string.txt_alarm_set_fail, true);
        }
    }

    private void setAsDefaultNotification(FFmpegMedia audio) {
        if (audio != null && MediaUtils.setNotificationSoundFromPath(this, audio.getPath())) {
            AppUtils.showToast(getApplicationContext(), R.string.txt_notif_set_ok, true);
        } else {
            AppUtils.showToast(getApplicationContext(), R.string.txt_notif_set_fail, true);
        }
    }

    private void setAsDefaultRingtone(FFmpegMedia audio) {
        if (audio != null && MediaUtils.setRingtoneFromPath(this, audio.getPath())) {
            AppUtils.showToast(getApplicationContext(), R.string.txt_rint_set_ok, true);
        } else {
            AppUtils.showToast(getApplicationContext(), R.string.txt_rint_set_fail, true);
        }
    }

    /**
     * Wires the buttons to the pickers, the reset actions, the retain options and the preset menu.
     * Every button uses a DebouncingOnClickListener.
     */
    private void setUpListeners() {
        btnRetain.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                ((Checkable) v).toggle();
                findViewById(R.id.btn_animation_retain_options).setEnabled(btnRetain.isChecked());
            }
        });

        findViewById(R.id.btn_animation_preset_options).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                showPresetOptions();
            }
        });


        // The format row opens the output-name dialog with the whole name selected and the
        // keyboard shown; mChangeFName opens it without that.
        findViewById(R.id.btn_change_format).setOnClickListener(new OnChangeOutFNameClickListener(true));
        findViewById(R.id.button_change_format).setOnClickListener(new OnEditClicked());
        findViewById(R.id.button_change_bitrate).setOnClickListener(new OnEditClicked());
        findViewById(R.id.button_frequency).setOnClickListener(new OnEditClicked());
        findViewById(R.id.button_channel).setOnClickListener(new OnEditClicked());
        findViewById(R.id.button_profile).setOnClickListener(new OnEditClicked());
        findViewById(R.id.button_start_end).setOnClickListener(new OnEditClicked());
        findViewById(R.id.button_cover).setOnClickListener(new OnEditClicked());
        findViewById(R.id.button_cover2).setOnClickListener(new OnEditClicked());
        findViewById(R.id.btn_edit_tags).setOnClickListener(new OnEditClicked());
        findViewById(R.id.button_compression_level).setOnClickListener(new OnEditClicked());
        findViewById(R.id.btn_more).setOnClickListener(new MoreClickedListener());

        // The cover button is shown only while Set is checked. INVISIBLE keeps its space in the
        // layout.
        rgBatchCover.setOnCheckedChangeListener(new RadioGroup2.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup2 group, int checked) {
                switch (checked) {
                    case R.id.rb_cover_option_keep: {
                        findViewById(R.id.button_cover2).setVisibility(View.INVISIBLE);
                        break;
                    }
                    case R.id.rb_cover_option_set: {
                        findViewById(R.id.button_cover2).setVisibility(View.VISIBLE);
                        break;
                    }
                    case R.id.rb_cover_option_none: {
                        findViewById(R.id.button_cover2).setVisibility(View.INVISIBLE);
                        break;
                    }
                }
            }
        });

        // reset out info
        findViewById(R.id.btn_reset_bitrate).setOnClickListener(onResetClicked);
        findViewById(R.id.btn_reset_channel).setOnClickListener(onResetClicked);
        findViewById(R.id.btn_reset_freq).setOnClickListener(onResetClicked);
        findViewById(R.id.btn_reset_trim).setOnClickListener(onResetClicked);
        findViewById(R.id.btn_reset_profile).setOnClickListener(onResetClicked);
        findViewById(R.id.btn_reset_tags).setOnClickListener(onResetClicked);
        findViewById(R.id.btn_reset_cover).setOnClickListener(onResetClicked);
        findViewById(R.id.btn_reset_compression).setOnClickListener(onResetClicked);
        findViewById(R.id.btn_animation_retain_options).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                final SharedPreferences pref = PrefUtils.getPref();
                // Index 0 is a fixed, checked and disabled row; indices 1 to 5 follow
                // RETAIN_OPTS_SPEED to RETAIN_OPTS_TONE.
                final boolean[] currentValues = {true,
                        pref.getBoolean("pref_retain_include_speed", false), // speed
                        pref.getBoolean("pref_retain_include_volume", false), // volume
                        pref.getBoolean("pref_retain_include_fade_in", false), // fade in
                        pref.getBoolean("pref_retain_include_fade_out", false), // fade out
                        pref.getBoolean("pref_retain_include_tone", false) // tone
                };
                final boolean[] enabledValues = {false, true, true, true, true, true};
                // The Done listener stores whatever currentValues holds when it fires. It is the
                // same array that was given to the adapter.
                showRetainOptions(currentValues, enabledValues, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pref.edit()
                                .putBoolean("pref_retain_include_speed", currentValues[1]) // speed
                                .putBoolean("pref_retain_include_volume", currentValues[2]) // volume
                                .putBoolean("pref_retain_include_fade_in", currentValues[3]) // fade in
                                .putBoolean("pref_retain_include_fade_out", currentValues[4]) // fade out
                                .putBoolean("pref_retain_include_tone", currentValues[5]) // tone
                                .apply();
                    }
                });
            }
        });
    }


    /**
     * Opens the tag editor on a copy of the tags, so cancelling leaves the originals untouched.
     * The edited tags come back through the request code rc and are applied in onActivityResult.
     */
    public static void showEditTagAlert(Activity activity, String sourcePath, AudioTags tags, boolean showSharedButton, int rc) {
        final AudioTags _tags = new AudioTags();
        _tags.copyFrom(tags);
        EditTagsActivity.startAsPick(activity, sourcePath, _tags, null, false, showSharedButton, rc);
    }

    /**
     * Warns that space is running low. Ignore closes the dialog and runs onDoneClicked, Settings
     * opens the app settings, and Cancel only closes it. The dialog cannot be cancelled by
     * touching outside; Back closes it.
     */
    private void showNoLeftSpaceAlert() {
        final View view = LayoutInflater.from(this).inflate(R.layout.service_dialog_more_space, null);
        ((TextView) view.findViewById(R.id.text_hint)).setText(getString(R.string.prompt_more_space, getString(R.string.cache_directory)));
        final Dialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setTitle(R.string.not_enough_space)
                .setPositiveButton(R.string.ignore, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setNeutralButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false).create();

        // Click listeners are replaced in onShow because AlertDialog creates its buttons only when
        // shown. Setting the button's own listener also stops the automatic dismissal, so each
        // handler decides when to close.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                final AlertDialog alertDialog = (AlertDialog) dialog;
                final View btnPositive = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                final View btnNegative = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                final View btnNeutral = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

                btnPositive.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        dismissWithTryCatch(alertDialog);
                        onDoneClicked();
                    }
                });

                btnNegative.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        dismissWithTryCatch(alertDialog);
                    }
                });

                btnNeutral.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        AppUtils.openAppSettings(ConverterActivity.this);
                        dismissWithTryCatch(alertDialog);
                    }
                });
            }
        });

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Back is handled on key-up only, so one press closes the dialog once.
                if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismissWithTryCatch((Dialog) dialogInterface);
                    return true;
                }

                return false;
            }
        });

        if (!isFinishing() && !isDestroyed())
            dialog.show();
    }

    /**
     * Offers loading or saving an output preset. When the paywall applies and the feature is not
     * unlocked yet, the free-unlock dialog is shown instead. Its positive answer sets proUnlocked
     * and calls this method again. Nothing happens while outInfo is null.
     */
    private void showPresetOptions() {
        if (outInfo == null) {
            return;
        }

        if (InApp.getInstance().shouldShowPaywall() && !proUnlocked) {
            // Handler on the main looper: the unlock dialog sends the message back, and its what
            // field holds the chosen dialog button.
            Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == DialogInterface.BUTTON_POSITIVE) {
                        proUnlocked = true;
                        showPresetOptions();
                    }

                    return true;
                }
            });

            PremiumFeatureFreeUnlockDialog.show(this, getString(R.string.output_info), handler.obtainMessage());
            return;
        }

        try {
            final Dialog dialog = new AlertDialog.Builder(this, R.style.Ui_AlertDialogStyle)
                    .setItems(R.array.converter_preset_options, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0: // load
                                    final Intent intent = new Intent(ConverterActivity.this, SelectPresetActivity.class);
                                    startActivityForResult(intent, RC_SELECT_PRESET);
                                    break;
                                case 1: // save
                                    showSavePresetDialog();
                                    break;
                            }
                        }
                    }).create();
            dialog.show();
        } catch (WindowManager.BadTokenException ignored) {

        }
    }

    /**
     * Any dialog already showing is dismissed first, so at most one progress dialog is open. Back
     * cannot close it; hideProgress must.
     */
    private void showProgress(String message) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialogCompat(this);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);
        progressDialog.progressStyle = 0;
        progressDialog.show();
    }

    /**
     * Multi-select list built over R.array.options_retain. enabledValues greys out rows, and the
     * Done button runs listener, which may be null.
     */
    final void showRetainOptions(boolean[] currentValues, boolean[] enabledValues, DialogInterface.OnClickListener listener) {
        MyMultiSelectAdapter adapter = new MyMultiSelectAdapter(this, getResources().getStringArray(R.array.options_retain),
                currentValues, enabledValues);
        new AlertDialog.Builder(this)
                .setTitle(R.string.retained_options)
                .setAdapter(adapter, null)
                .setPositiveButton(R.string.done, listener)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create().show();
    }


    /**
     * Asks for a preset name and saves a copy of the current settings under it through
     * PrefUtils.addInfoPreset. Effects are reset in the copy unless their row is ticked in the
     * options dialog. By default only index 0 is true, so speed, volume, fades and tone are not
     * saved. Save stays disabled while the trimmed name is empty.
     */
    private void showSavePresetDialog() {
        final View view = LayoutInflater.from(this).inflate(R.layout.service_enter_preset_name, null);
        // The text watcher exists before the dialog is created, so it reaches the dialog through
        // this reference and does nothing until it is set.
        final AtomicReference<AlertDialog> alertDialogRef = new AtomicReference<>();
        final FixedKeyboardEditText editText = view.findViewById(R.id.edit_text);

        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);

                final AlertDialog alertDialog = alertDialogRef.get();

                if (alertDialog != null) {
                    String text = s.toString().trim();
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(text));
                }
            }
        });

        final boolean[] currentValues = {true, false, false, false, false, false};
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.save_preset)
                .setView(view)
                .setPositiveButton(R.string.done, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNeutralButton(R.string.reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                final AlertDialog alertDialog = (AlertDialog) dialogInterface;
                final View btnSave = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                final View btnCancel = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                final View btnOptions = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);

                btnSave.setEnabled(!TextUtils.isEmpty(editText.getText().toString().trim()));
                btnSave.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        final String name = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(name) || outInfo == null) {
                            return;
                        }

                        final OutputInfoHolder copy = new OutputInfoHolder();
                        copy.copyAllFrom(outInfo);

                        if (!currentValues[RETAIN_OPTS_SPEED]) {
                            copy.resetSpeed();
                        }
                        if (!currentValues[RETAIN_OPTS_VOLUME]) {
                            copy.resetVolume();
                        }
                        if (!currentValues[RETAIN_OPTS_FADE_IN]) {
                            copy.resetFadeIn();
                        }
                        if (!currentValues[RETAIN_OPTS_FADE_OUT]) {
                            copy.resetFadeOut();
                        }
                        if (!currentValues[RETAIN_OPTS_TONE]) {
                            copy.resetTone();
                        }

                        PrefUtils.addInfoPreset(name, copy);
                        dismissWithTryCatch(alertDialog);
                    }
                });

                btnOptions.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // Passes the same currentValues array and no Done listener, so Save reads
                        // whatever that array holds afterwards.
                        showRetainOptions(currentValues, new boolean[]{false, true, true, true, true, true}, null);
                    }
                });

                btnCancel.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        dismissWithTryCatch(alertDialog);
                    }
                });
            }
        });
        alertDialogRef.set(dialog);

        // The keyboard is requested only while the activity is alive, just before the dialog is
        // shown.
        if (!isFinishing() && !isDestroyed()) {
            editText.requestFocusAndShowKeyboard();
            dialog.show();
        }
    }

    /**
     * Shows the hint tooltip above the anchor view at most twice; a counter in the package-named
     * preferences counts how often it was shown. Nothing is shown when the anchor is missing or
     * hidden, and any exception from the tooltip library is swallowed.
     */
    private void showToolTipIfNecessary() {
        final View anchorView = findViewById(2131362582);
        if (anchorView == null || anchorView.getVisibility() != View.VISIBLE) {
            return;
        }

        SharedPreferences sharedPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        int count = sharedPrefs.getInt("more_options_tooltip_count", 0);

        if (count < 2) {
            try {
                Tooltip.make(this,
                        new Tooltip.Builder(102)
                                .anchor(anchorView, Tooltip.Gravity.TOP)
                                .withStyleId(R.style.ToolTipLayoutDefaultStyle)
                                .closePolicy(new Tooltip.ClosePolicy()
                                        .insidePolicy(true, false)
                                        .outsidePolicy(true, false), 3000L)
                                .activateDelay(800L)
                                .showDelay(300L)
                                .text(getString(R.string.tap_to_retry_failed))
                                .withArrow(true)
                                .withOverlay(true)
                                .floatingAnimation(Tooltip.AnimationBuilder.DEFAULT).build()
                ).show();

                // commit writes the count at once, so a quick restart does not show the tooltip
                // again beyond the limit.
                sharedPrefs.edit().putInt("more_options_tooltip_count", count + 1).commit();

            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Enables each reset button according to the current values. Sample, channel, bitrate and
     * depth follow what profile.isSupported returns for the current value. Compression and profile
     * reset become active when they differ from the format defaults. Trim reset needs a partial
     * range, and tag reset needs tags that are not at their default.
     */
    private void updateResetButtons() {
        if (outInfo == null) {
            return;
        }
        final AudioFactory.FormatWrapper format = AudioFactory.getFormatWrapper(outInfo.name);
        final AudioFactory.AudioProfileWrapper profile = AudioFactory.getProfileWrapper(outInfo.name, outInfo.profile);

        if (format == null || profile == null) {
            return;
        }

        findViewById(R.id.btn_reset_freq).setEnabled(profile.isSupported("sample", outInfo.sample));
        findViewById(R.id.btn_reset_channel).setEnabled(profile.isSupported("channel", outInfo.channel));
        findViewById(R.id.btn_reset_compression).setEnabled(!TextUtils.equals(format.defaultCompression,
                outInfo.compression));

        if (outInfo.isLoosy) {
            findViewById(R.id.btn_reset_bitrate).setEnabled(profile.isSupported("bitrate", outInfo.bitrate));
        } else {
            findViewById(R.id.btn_reset_bitrate).setEnabled(profile.isSupported("depth", outInfo.depth));
        }

        if (mFFAudios.isEmpty()) {
            findViewById(R.id.btn_reset_trim).setEnabled(false);
        } else {
            final ConverterAudio audio = mFFAudios.get(0);

            findViewById(R.id.btn_reset_trim).setEnabled(audio.getProgressStart() != 0 ||
                    audio.getProgressEnd() != audio.getMedia().getDuration());
        }

        // Any cover history other than the single original entry counts as changed, including [""]
        // after removing a cover from a file that had none.
        findViewById(R.id.btn_reset_cover).setEnabled(outInfo.extras.size() != 1);

        findViewById(R.id.btn_reset_profile).setEnabled(!TextUtils.equals(outInfo.profile, format.defaultProfile.profile.getName()));

        if (!mFFAudios.isEmpty()) {
            findViewById(R.id.btn_reset_tags).setEnabled(!mFFAudios.get(0).getTags().isDefault());
        }
    }

    /**
     * For a batch, the label shows the output folder. For one file, it shows the output file name.
     * Both modes keep the name button visible.
     */
    final void updateTxtSaveFolder() {
        if (mFFAudios.size() > 1) {
            ((TextView) findViewById(R.id.lblSaveTo)).setText(R.string.files_save_to);
            findViewById(R.id.btn_change_format).setVisibility(View.VISIBLE);

            txtSaveFolder.setText(getOutFolderPath());

        } else {
            ((TextView) findViewById(R.id.lblSaveTo)).setText(R.string.save_as);
            findViewById(R.id.btn_change_format).setVisibility(View.VISIBLE);

            if (!mFFAudios.isEmpty()) {
                txtSaveFolder.setText(mFFAudios.get(0).getFileName());
            }
        }
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // The window flags are set before super.onCreateActivity, so content is laid out behind a
        // transparent status bar. The toolbar then takes the system bar inset as its top margin.
        Window w = getWindow();
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams attrs = w.getAttributes();
        attrs.flags &= ~(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        w.setAttributes(attrs);
        w.setStatusBarColor(Color.TRANSPARENT);
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_audio_converter);
        ButterKnife.bind(this);
        // Leaving without saving gives the caller RESULT_CANCELED; onDoneClicked and
        // startProcessing overwrite it on success.
        setResult(RESULT_CANCELED);
        final Toolbar toolbar = this.toolbar;
        if (toolbar != null) {
            ViewCompat.setOnApplyWindowInsetsListener(toolbar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // The toolbar's top margin follows the system bar inset; e.g. a 63 px status
                    // bar gives a 63 px margin, so the toolbar sits below it. The insets are
                    // returned unconsumed for other views.
                    androidx.core.graphics.Insets insetsCompat = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

                    mlp.topMargin = insetsCompat.top;
                    toolbar.setLayoutParams(mlp);

                    return insets;
                }
            });
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        setTitle(null);

        // Edit mode returns straight to the caller, so no interstitial is loaded for it.
        if (!isEditMode()) {
            loadInterstitial();
        }

        ((TextView) findViewById(R.id.button_save_cap)).setText(isEditMode() ? R.string.ok : R.string.save);
        findViewById(R.id.button_save).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                onSave();
            }
        });
        mChangeFName.setOnClickListener(new OnChangeOutFNameClickListener(false));
        btnRetain.setChecked(PrefUtils.getRetainPreset() != null);
        findViewById(R.id.btn_animation_retain_options).setEnabled(btnRetain.isChecked());
        ((TextView) findViewById(R.id.button_quality_cap)).setText(getString(JAudioTaggerHelper.isEnabled() ?
                R.string.album_art_on_all_audio : R.string.save_album_art_on_all));

        // The option tables must exist before inputs load, because onOutInfoChanged reads them as
        // soon as the first holder becomes current.
        initData();
        setUpListeners();
        findViewById(2131362189).setVisibility(View.GONE);
        findViewById(R.id.btn_more).setVisibility(View.GONE);

        // Without media permissions, loading waits for the RC_GRANT_PERMISSION result, which
        // either calls handleIntent or finishes.
        if (PermissionsRequestActivity.hasPermissions(this, PermissionsRequestActivity.getMediaPermissions())) {
            handleIntent();
        } else {
            PermissionsRequestActivity.requestPermissions(this, getString(R.string.prompt_need_audio_permission_for_editor), RC_GRANT_PERMISSION, PermissionsRequestActivity.getMediaPermissions());
        }
    }


    /**
     * Explains why write-settings access is needed and opens the system screen for it with request
     * code rc. The matching branch in onActivityResult checks the permission again and sets the
     * sound. A finishing activity shows nothing.
     */
    public void askSettingsWritePermission(String message, final int rc) {
        if (isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this)
                .setTitle(R.string.title_allow_modify_settings)
                .setMessage(message)
                .setPositiveButton(getString(R.string.allow), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.openWriteSettingsForResult(ConverterActivity.this, rc);
                    }
                })
                .setNegativeButton(getString(2131952461), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setCancelable(true).create().show();
    }

    /**
     * Dispatches results from the cover picker, folder picker, preset list, permissions, trimming,
     * deletion, write-settings screens, camera and tag editor to the matching update of outInfo or
     * mFFAudios.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_PICK_COVER) {
            if (data != null) {
                // A picked gallery image is not used directly: it goes through the cropper, whose
                // result is added to the cover history.
                final String last = FileUtils.getPath(this, data.getData());
                crop(last);
            }
        } else if (requestCode == RC_CHANGE_OUT_FOLDER) {
            if (txtSaveFolder != null) {
                updateTxtSaveFolder();
            }
        } else if (requestCode == RC_SELECT_PRESET) {
            if (resultCode == RESULT_OK && data != null) {
                InfoPreset preset;
                if (AndroidVersions.isAndroid13OrHigher) {
                    preset = data.getParcelableExtra("EXTRA_INFO_PRESET", InfoPreset.class);
                } else {
                    preset = data.getParcelableExtra("EXTRA_INFO_PRESET");
                }
                if (preset != null) {
                    // A loaded preset replaces the whole settings holder while keeping this
                    // input's cover history and original cover. It is registered under its own
                    // format name, and onFormatChanged then makes that format current.
                    List<String> savedCovers = new ArrayList<>(outInfo.extras);
                    String originalCover = outInfo.notes;
                    outInfo = preset.output;

                    outInfo.extras = new ArrayList<>(savedCovers);
                    outInfo.notes = originalCover;

                    infoHolderMap.put(outInfo.name, outInfo);

                    onFormatChanged(outInfo.name);
                }
            }
        } else if (requestCode == RC_GRANT_PERMISSION) {
            if (resultCode == RESULT_OK) {
                handleIntent();
            } else {
                finish();
            }
        } else if (requestCode == RC_TRIM) {
            if (resultCode == RESULT_OK && data != null && !mFFAudios.isEmpty()) {
                final int start;
                final int end;
                try {
                    // -1 is the default for a missing extra, so a negative start or end means the
                    // trimmer sent no range and nothing changes.
                    start = data.getIntExtra("EXTRA_START_POS", -1);
                    end = data.getIntExtra("EXTRA_END_POS", -1);

                    if (start < 0 || end < 0) return;
                } catch (NullPointerException ignore) {
                    return;
                }

                final ConverterAudio audio = mFFAudios.get(0);

                // The previous trimmed file is deleted before it is replaced, unless it is the
                // original input.
                if (!TextUtils.isEmpty(audio.getFormat()) && !TextUtils.equals(new File(audio.getFormat())
                        .toString(), new File(audio.getMedia().getPath()).toString())) {
                    FileUtils.deleteFile(audio.getFormat());
                }

                audio.setProgressStart(start);
                audio.setProgressEnd(end);
                // The trimmer's output becomes the new source path, and onOutInfoChanged redraws
                // the range label.
                audio.setSourcePath(FileUtils.getPath(this, data.getData()));

                onOutInfoChanged();
            }
        } else if (requestCode == RC_DELETE) {
            AppLogger.logDebug(TAG, "RC_DELETE: " + resultCode);
            // After a confirmed delete the input no longer exists, so the editor closes.
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == RC_WRITE_SETTINGS_RINGTONE) {
            if (!mFFAudios.isEmpty()) {
                // Permission is checked again on return, because the user may have left the
                // settings screen without granting it.
                if (PermissionsRequestActivity.canWriteSettings(this)) {
                    setAsDefaultRingtone(mFFAudios.get(0).getMedia());
                } else {
                    AppUtils.showToast(getApplicationContext(), R.string.txt_rint_set_fail, true);
                }
            }
        } else if (requestCode == RC_WRITE_SETTINGS_NOTIF) {
            if (!mFFAudios.isEmpty()) {
                if (PermissionsRequestActivity.canWriteSettings(this)) {
                    setAsDefaultNotification(mFFAudios.get(0).getMedia());
                } else {
                    AppUtils.showToast(getApplicationContext(), R.string.txt_notif_set_fail, true);
                }
            }
        } else if (requestCode == RC_WRITE_SETTINGS_ALARM) {
            if (!mFFAudios.isEmpty()) {
                if (PermissionsRequestActivity.canWriteSettings(this)) {
                    setAsDefaultAlarm(mFFAudios.get(0).getMedia());
                } else {
                    AppUtils.showToast(getApplicationContext(), R.string.txt_alarm_set_fail, true);
                }
            }
        } else if (requestCode == RC_CAMERA) {
            if (resultCode == RESULT_OK) {
                String path = null;

                // The camera file is preferred when it holds a valid image; some camera apps
                // return the picture only as a data URI.
                if (photoCameraFile != null && BitmapUtil.isValidImageUri(Uri.fromFile(photoCameraFile)))
                    path = photoCameraFile.getAbsolutePath();
                else if (data != null && data.getData() != null) {
                    path = FileUtils.getPath(this, data.getData());
                }

                crop(path);
            }
        } else if (requestCode == RC_EDIT_TAGS) {
            if (resultCode == RESULT_OK && data != null) {
                AudioTags tags;
                if (AndroidVersions.isAndroid13OrHigher) {
                    tags = data.getParcelableExtra("extra_tags", AudioTags.class);
                } else {
                    tags = data.getParcelableExtra("extra_tags");
                }
                // Tags are applied to the first audio, which in batch mode is the template for all
                // files.
                if (tags != null && !mFFAudios.isEmpty()) {
                    mFFAudios.get(0).setTags(tags);
                    onOutInfoChanged();
                }
            }
        }
    }

    /**
     * In both edit actions Back just closes without a result other than the one already set;
     * otherwise the base class handles it.
     */
    @Override
    public void handleBackPress() {
        if (isEditMode() || ACTION_EDIT_ALL.equals(getIntent().getAction())) {
            finish();
        } else {
            super.handleBackPress();
        }
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the window goes away, and the temporary camera
        // photo is deleted.
        hideProgress();
        if (photoCameraFile != null)
            FileUtils.deleteFile(photoCameraFile.getAbsolutePath());
        super.onDestroy();
    }

    /**
     * Click handler for option rows, chosen by each row's tag. It forwards the click to the
     * matching button inside the row. The cover row is ignored in batch mode, where the radio
     * group handles covers.
     */
    public void onOptionClicked(View view) {
        final Object tag = view.getTag();

        if ("edit_format".equals(tag)) {
            view.findViewById(R.id.button_change_format).callOnClick();
        } else if ("edit_bitrate_depth".equals(tag)) {
            view.findViewById(R.id.button_change_bitrate).callOnClick();
        } else if ("edit_frequency".equals(tag)) {
            view.findViewById(R.id.button_frequency).callOnClick();
        } else if ("edit_channel".equals(tag)) {
            view.findViewById(R.id.button_channel).callOnClick();
        } else if ("edit_start_end_time".equals(tag)) {
            view.findViewById(R.id.button_start_end).callOnClick();
        } else if ("edit_profile".equals(tag)) {
            view.findViewById(R.id.button_profile).callOnClick();
        } else if ("edit_tags".equals(tag)) {
            view.findViewById(R.id.btn_edit_tags).callOnClick();
        } else if ("edit_compression_level".equals(tag)) {
            view.findViewById(R.id.button_compression_level).callOnClick();
        } else if ("edit_cover".equals(tag)) {
            if (rgBatchCover.getVisibility() != View.VISIBLE) {
                view.findViewById(R.id.button_cover).callOnClick();
            }
        }

    }

    /**
     * The up arrow closes edit screens directly, like handleBackPress; other cases go to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (isEditMode() || ACTION_EDIT_ALL.equals(getIntent().getAction())) {
                finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The output folder can change outside this screen, e.g. in settings, so the label is
        // refreshed on every resume once inputs are loaded.
        if (!mFFAudios.isEmpty()) {
            updateTxtSaveFolder();
        }
    }

    public void setSubTitle(String subtitle) {

    }

    /**
     * Both setTitle overloads hand an empty title to the base class, so the text passed in is not
     * shown.
     */
    @Override
    public void setTitle(int titleId) {
        super.setTitle("");
    }

    @Override
    public void startProcessing(FFmpegProcess[] commands) {
        // The result tells the caller that processing has started, under "finish" = true, before
        // the base class runs the processes.
        setResult(Activity.RESULT_OK, new Intent().putExtra("finish", true));
        super.startProcessing(commands);
    }

    public void setTitle(String title) {
        super.setTitle("");
    }

    /**
     * With several files this opens the batch rename dialog; with one, it edits the output name.
     * The neutral button opens the folder picker or the app settings, depending on
     * AndroidVersions.isExternalStorageLegacy.
     */
    class OnChangeOutFNameClickListener extends DebouncingOnClickListener {
        final ConverterActivity activity = ConverterActivity.this;
        private final boolean selectAllOnShow;

        public OnChangeOutFNameClickListener(boolean selectAllOnShow) {
            this.selectAllOnShow = selectAllOnShow;
        }

        @Override
        public void doClick(View v) {
            // Ignored while the activity is closing; with no inputs the user is told to select
            // files and the screen closes.
            if (isFinishing() || isDestroyed()) {
                return;
            }

            if (mFFAudios.isEmpty()) {
                AppUtils.showToast(getApplicationContext(), R.string.prompt_select_files, true);
                finish();
                return;
            }

            final AlertDialog.Builder adb = new AlertDialog.Builder(ConverterActivity.this);

            // With several inputs the batch rename dialog handles naming and this method returns;
            // the prefix is read from preferences in convertMultiple.
            if (mFFAudios.size() > 1) {
                final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == -1) {
                            String prefix = (String) msg.obj;
                        }
                        return true;
                    }
                });

                BatchRenameDialog.show(ConverterActivity.this, txtSaveFolder.getText().toString(), outInfo.format, handler.obtainMessage());

                return;
            }

            final View layoutRoot = LayoutInflater.from(ConverterActivity.this).inflate(R.layout.service_enter_name, null);
            ((TextView) layoutRoot.findViewById(R.id.text_save_location)).setText(getOutFolderPath());
            final FixedKeyboardEditText edtOutput = layoutRoot.findViewById(R.id.edit_output);
            // For one input, the dialog edits that audio's file name and shows the save location
            // above the field.
            final String path = mFFAudios.get(0).getFileName();

            edtOutput.setText(path);

            if (selectAllOnShow) {
                edtOutput.setSelection(0, path.length());
                edtOutput.requestFocusAndShowKeyboard();
            }
            adb.setTitle(R.string.save_as);
            adb.setView(layoutRoot);
            adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })

                    .setNeutralButton(R.string.settings, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });

            final AlertDialog dialog = adb.create();

            // OK is disabled while the trimmed name is empty.
            edtOutput.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(!TextUtils.isEmpty(s.toString().trim()));
                }
            });

            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialogInterface) {
                    // The button listener is replaced in onShow so OK closes the dialog only after
                    // a non-empty name. The name is stored and the label refreshed only when it
                    // actually changed.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View view) {
                            final String name = edtOutput.getText().toString().trim();
                            if (TextUtils.isEmpty(name)) {
                                return;
                            }
                            if (!mFFAudios.get(0).getFileName().equals(name)) {
                                mFFAudios.get(0).setFileName(name);
                                updateTxtSaveFolder();
                            }
                            dismissWithTryCatch(dialog);
                        }
                    });

                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View view) {
                            dismissWithTryCatch(dialog);

                        }
                    });

                    dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            if (AndroidVersions.isExternalStorageLegacy) {
                                final Intent intent = new Intent(ConverterActivity.this, OutDirPickerActivity.class);
                                intent.putExtra(OutDirPickerActivity.EXTRA_SCAN_TREE, true);
                                intent.putExtra(OutDirPickerActivity.EXTRA_MEDIA_TYPE, MyApp.getOutputFolder(outInfo.format));
                                startActivityForResult(intent, RC_CHANGE_OUT_FOLDER);
                            } else {
                                AppUtils.openAppSettings(ConverterActivity.this);
                            }
                        }
                    });
                }
            });

            dialog.show();
        }
    }


    /**
     * Shared listener for all picker buttons. It opens the picker for the clicked button and
     * applies the choice when the picker answers. The answer arrives as one Message: what holds
     * the button id, arg1 the chosen position, and obj the chosen label.
     */
    private class OnEditClicked extends DebouncingOnClickListener {

        public OnEditClicked() {
        }

        @Override
        public void doClick(View v) {
            if (mFFAudios.isEmpty()) {
                finish();
                return;
            }

            if (outInfo == null) {
                return;
            }

            // the selection dialogs report back through this message, its "what" is the clicked view id
            final Message message = Message.obtain(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // arg1 indexes into the list the picker was shown with, which for channels is
                    // the channel list itself.
                    final int currentSelectedPos = msg.arg1;
                    final String selectedValue = (String) msg.obj;
                    switch (msg.what) {
                        case R.id.button_compression_level: {
                            if (!TextUtils.equals(outInfo.compression, selectedValue)) {
                                outInfo.compression = selectedValue;
                                onOutInfoChanged();
                            }
                            break;
                        }
                        case R.id.button_change_format: {
                            if (!TextUtils.equals(outInfo.name, selectedValue))
                                onFormatChanged(selectedValue);
                            break;
                        }
                        case R.id.button_channel: {
                            final Map<String, List<AudioChannel>> metaData = mChannels.get(outInfo.name);
                            if (metaData != null) {
                                final List<AudioChannel> channelOptions = metaData.get(outInfo.profile);
                                // Channels are compared by id, and the new one is taken from the
                                // same list the picker showed, by position.
                                if (channelOptions != null && outInfo.channel.getId() != channelOptions.get(currentSelectedPos).getId()) {
                                    outInfo.channel = channelOptions.get(currentSelectedPos);
                                    onOutInfoChanged();
                                }
                            }
                            break;
                        }
                        case R.id.button_frequency: {
                            if (!TextUtils.equals(outInfo.sample, selectedValue)) {
                                outInfo.sample = selectedValue;
                                onOutInfoChanged();
                            }
                            break;
                        }

                        case R.id.button_profile: {
                            if (!TextUtils.equals(outInfo.profile, selectedValue)) {
                                outInfo.profile = selectedValue;
                                onOutInfoChanged();
                            }
                            break;
                        }

                        case R.id.button_change_bitrate: {
                            AppLogger.logDebug("ConverterActivity", "Change bitrate: " + selectedValue);
                            boolean changed;
                            if (outInfo.isLoosy) {
                                boolean isVbr = AudioFactory.getProfileWrapper(outInfo.name, outInfo.profile).profile.supportsCustomBitrate;
                                final List<String> bitrates = mBitrate.get(outInfo.name).get(outInfo.profile);

                                // The choice is stored when the profile has no custom bitrates,
                                // when the position lies within the listed labels, or when
                                // AudioFactory.isBitrateValid accepts it. Example: 10 listed, 2
                                // saved customs and the final entry give positions 10 and 11 for
                                // the customs and 12 for the final one. A position that fails
                                // these tests opens CustomBitrateDialog.
                                if (!isVbr || (currentSelectedPos < bitrates.size() || AudioFactory.isBitrateValid(outInfo.format, selectedValue))) {
                                    changed = !TextUtils.equals(outInfo.bitrate, selectedValue);
                                    onBitrateSet(selectedValue);
                                } else {
                                    // the entry past the listed bitrates asks for a user defined one
                                    final Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                                        @Override
                                        public boolean handleMessage(Message msg) {
                                            if (msg.what == DialogInterface.BUTTON_POSITIVE) {
                                                // The dialog returns kb/s in arg1, e.g. 150 gives
                                                // "150 kb/s CBR". A value not already listed is
                                                // saved for this extension and labelled with
                                                // txt_custom_bitrate; the explanation dialog is
                                                // shown once.
                                                String customBitrate = String.format(Locale.US, "%s kb/s CBR", msg.arg1);

                                                if (!bitrates.contains(customBitrate)) {
                                                    PrefUtils.saveCustomBitrate(outInfo.format, msg.arg1);

                                                    customBitrate = getString(R.string
                                                            .txt_custom_bitrate, msg.arg1);

                                                    if (PrefUtils.showCustomBitrateInfo()) {
                                                        new AlertDialog.Builder(ConverterActivity.this)
                                                                .setTitle(R.string.user_defined_bitrate)
                                                                .setMessage(R.string.prompt_custom_bitrate)
                                                                .setPositiveButton(R.string.ignore, new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                    }
                                                                }).create().show();
                                                        PrefUtils.setCustomBitrateInfoAsShown();
                                                    }
                                                }
                                                onBitrateSet(customBitrate);
                                                onOutInfoChanged();
                                            }

                                            return true;
                                        }
                                    });

                                    CustomBitrateDialog.show(ConverterActivity.this, outInfo.format, mHandler.obtainMessage());

                                    return;
                                }
                            } else {
                                // For raw formats the choice is a depth label, and the bitrate is
                                // cleared, the reverse of onBitrateSet.
                                changed = !TextUtils.equals(outInfo.depth, selectedValue);
                                outInfo.depth = selectedValue;
                                outInfo.bitrate = "";
                            }
                            if (changed)
                                onOutInfoChanged();
                            break;
                        }
                    }
                }
            });
            // The button id travels in what so the shared handler knows which picker answered.
            message.what = v.getId();

            switch (v.getId()) {
                case R.id.button_change_bitrate: {
                    if (outInfo.isLoosy) {
                        boolean isVbr = AudioFactory.getProfileWrapper(outInfo.name, outInfo.profile).profile.supportsCustomBitrate;
                        final Map<String, List<String>> batchTemp = mBitrate.get(outInfo.name);
                        if (batchTemp == null || !batchTemp.containsKey(outInfo.profile)) {
                            return;
                        }

                        final List<String> bitrates = batchTemp.get(outInfo.profile);

                        if (bitrates == null) {
                            return;
                        }

                        // The list is copied so the saved custom bitrates and the final entry do
                        // not change the cached table in mBitrate.
                        final List<String> finalBitrates = new ArrayList<>(bitrates);

                        if (isVbr) {
                            final List<Integer> customBitrates = PrefUtils.getCustomBitrateList(outInfo.format);

                            if (!customBitrates.isEmpty()) {
                                for (Integer i : customBitrates) {
                                    finalBitrates.add(getString(R.string.txt_custom_bitrate, i));
                                }
                            }

                            finalBitrates.add(getString(2131951870));
                        }

                        // indexOf returns -1 when the current bitrate is not in the list, e.g. a
                        // custom label, and is passed on as the selected position.
                        ConverterSheetDialog.show(ConverterActivity.this, finalBitrates,
                                finalBitrates.indexOf(outInfo.bitrate), message);
                    } else {
                        final Map<String, List<String>> batchDepth = mDepths.get(outInfo.name);

                        if (batchDepth != null && batchDepth.containsKey(outInfo.profile)) {
                            final List<String> depths = batchDepth.get(outInfo.profile);

                            if (depths != null) {
                                ConverterSheetDialog.show(ConverterActivity.this, depths,
                                        depths.indexOf(outInfo.depth), message);
                            }
                        }

                    }
                    break;
                }
                case R.id.button_change_format: {
                    ConverterSheetDialog.show(ConverterActivity.this, mFormats,
                            mFormats.indexOf(outInfo.name), message);
                    break;
                }
                case R.id.button_channel: {
                    final Map<String, List<AudioChannel>> metaData = mChannels.get(outInfo.name);
                    if (metaData != null) {
                        final List<AudioChannel> channelOptions = metaData.get(outInfo.profile);
                        if (channelOptions != null) {
                            ConverterSheetDialog.show(ConverterActivity.this, AudioChannel.getNames(channelOptions),
                                    AudioChannel.indexOf(channelOptions, outInfo.channel),
                                    message);
                        }
                    }
                    break;
                }
                case R.id.button_frequency: {
                    final Map<String, List<String>> batchSamples = mSamples.get(outInfo.name);

                    if (batchSamples != null) {
                        List<String> samples = batchSamples.get(outInfo.profile);

                        if (samples != null) {
                            // low MP3 bitrates only allow sample rates below 32 kHz
                            if ("MP3".equalsIgnoreCase(outInfo.name)
                                    && Float.parseFloat(outInfo.bitrate.split(" ")[0].trim()) <= 24.0f) {
                                // Example: ["Auto", "8000 Hz", "22050 Hz", "32000 Hz", "44100 Hz"]
                                // becomes ["Auto", "8000 Hz", "22050 Hz"]. The list must contain
                                // the exact label "32000 Hz" for the cut to work.
                                samples = new ArrayList<>(samples.subList(0, samples.indexOf(String.format(Locale.US, "%s Hz", "32000"))));
                            }

                            ConverterSheetDialog.show(ConverterActivity.this, samples,
                                    samples.indexOf(outInfo.sample),
                                    message);
                        }
                    }
                    break;
                }
                case R.id.button_compression_level: {
                    final BaseFormat baseFormat = AudioFactory.getBaseFormat(outInfo.name);

                    final List<String> ctLevels = baseFormat.getCompressionLevels();
                    final List<String> ctLevels2 = baseFormat.getCompressionLevels();

                    if (ctLevels != null) {
                        // The shown position is the leading number of the current compression plus
                        // one, and an empty value gives 0. Example: "5" gives position 6.
                        ConverterSheetDialog.show(ConverterActivity.this, ctLevels2,
                                AppUtils.isEmptyValue(outInfo.compression) ? 0 :
                                        (Integer.parseInt(outInfo.compression.trim().split(" ")[0]
                                                .trim())) + 1, message);
                    }
                    break;
                }
                case R.id.button_profile: {
                    final List<? extends AudioProfile> profiles = mProfiles.get(outInfo.name);

                    if (profiles != null) {
                        final List<String> profileNames = new ArrayList<>();
                        for (AudioProfile p : profiles) {
                            profileNames.add(p.getName());
                        }
                        // The profile is matched by name; a name no longer listed gives position
                        // -1.
                        ConverterSheetDialog.show(ConverterActivity.this, profileNames, profileNames.indexOf(outInfo.profile),
                                message);
                    }


                    break;
                }
                case R.id.button_cover:
                case R.id.button_cover2: {
                    final List<String> artworkResOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.artwork_res_options)));
                    // The batch cover button draws into the batch image, the single one into
                    // ivCover.
                    final ImageView target = message.what == R.id.button_cover2 ? ivCoverAll : ivCover;

                    final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            // The artwork sheet answers with an action code. 1 picks an image, 2
                            // takes a photo (the file is kept for RC_CAMERA), 3 re-crops the
                            // newest cover, 4 removes the cover, and 5 saves the cover to storage.
                            // Other codes do nothing.
                            switch (msg.what) {
                                case 1: {
                                    pickAudioCover();
                                    break;
                                }
                                case 2: {
                                    photoCameraFile = CropPhotoUtils.capturePhoto(ConverterActivity.this, RC_CAMERA);
                                    break;
                                }
                                case 3: {
                                    crop(getCoverFromList(outInfo.extras));
                                    break;
                                }


                                case 4: {
                                    // Example: original "a.jpg" gives ["a.jpg", ""], so the cover
                                    // is removed. An original of "" gives [""], which leaves
                                    // nothing to remove and keeps the reset button off.
                                    outInfo.extras.clear();
                                    outInfo.extras.add(outInfo.notes);
                                    if (!"".equals(outInfo.notes))
                                        outInfo.extras.add("");
                                    target.setImageBitmap(null);
                                    onOutInfoChanged();
                                    break;
                                }
                                case 5: {
                                    SaveCoverTask.Callback saveCoverCallback = new SaveCoverTask.Callback() {
                                        @Override
                                        public void onError() {
                                            hideProgress();

                                            AppUtils.showToastMessage(getApplicationContext(), getString(R.string.err_try_again), true);
                                        }

                                        @Override
                                        public void onSaved(String coverSourcePath) {
                                            hideProgress();

                                            AppUtils.showToastMessage(getApplicationContext(), getString(R.string.cover_saved), true);
                                        }
                                    };

                                    showProgress(getString(2131952645));

                                    // With no history the cover is extracted from the media itself
                                    // (or the video thumbnail); otherwise the newest cover file is
                                    // saved. Both report through saveCoverCallback.
                                    if (outInfo.extras.isEmpty()) {
                                        FFmpegMedia mediaItem = mFFAudios.get(0).getMedia();
                                        String thumbPath = null;
                                        if (mediaItem instanceof FFmpegVideo) {
                                            thumbPath = ((FFmpegVideo) mediaItem).getCoverPath();
                                        }
                                        String path = mediaItem.getPath();

                                        final SaveCoverTask coverTask = new SaveCoverTask(ConverterActivity.this,
                                                path, thumbPath, true, saveCoverCallback);
                                        BackgroundExecutor.execute(coverTask);
                                        return true;
                                    }

                                    final SaveCoverTask coverTask = new SaveCoverTask(ConverterActivity.this,
                                            getCoverFromList(outInfo.extras), true, saveCoverCallback);

                                    BackgroundExecutor.execute(coverTask);
                                    break;
                                }

                                default: {
                                    break;
                                }
                            }
                            return true;
                        }
                    });

                    // The sheet is told whether the target image is empty, which cover is newest,
                    // and a title that depends on JAudioTaggerHelper.isEnabled.
                    ArtworkSheetOptionsSheetDialog.show(ConverterActivity.this, !AppUtils.hasDrawable(target), getCoverFromList(outInfo.extras),
                            getString(JAudioTaggerHelper.isEnabled() ? R.string.artwork_options : R.string.cover_option_selection_disabled), handler.obtainMessage());
                    break;
                }
                case R.id.button_start_end: {
                    if (mFFAudios.isEmpty()) {
                        break;
                    }

                    final ConverterAudio audio = mFFAudios.get(0);
                    // The trimmer opens on the original file, not on an earlier trimmed copy, with
                    // the current range and the temp folder for output. Its result comes back as
                    // RC_TRIM.
                    final Uri uri = Uri.fromFile(new File(audio.getMedia().getPath()));
                    final Intent intent = AudioCutterActivity.getStartIntent(ConverterActivity.this,
                            uri, Uri.fromFile(MyApp.getTempDir()),
                            audio.getProgressStart(),
                            audio.getProgressEnd(),
                            false, false);

                    startActivityForResult(intent, RC_TRIM);
                    break;
                }
                case R.id.btn_edit_tags: {
                    if (mFFAudios.isEmpty()) {
                        break;
                    }

                    // In batch mode no source path is given, and the shared-tags flag is set,
                    // because the template tags apply to every file.
                    showEditTagAlert(ConverterActivity.this, mFFAudios.size() == 1 ?
                                    mFFAudios.get(0).getSourcePath() : null, mFFAudios.get(0).getTags(),
                            mFFAudios.size() > 1, RC_EDIT_TAGS);
                    break;
                }
            }
        }
    }

    /**
     * The "more" menu for the first input: play, open, edit tags, set as ringtone, notification or
     * alarm, delete, and audio controls. The bottom sheet answers with codes 0 to 7.
     */
    private class MoreClickedListener extends DebouncingOnClickListener {
        MoreClickedListener() {
        }

        @Override
        public void doClick(View view) {
            final ConverterAudio firstAudio = mFFAudios.get(0);

            final Handler handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (firstAudio == null) {
                        return;
                    }

                    final ConverterAudio audio = firstAudio;

                    switch (msg.what) {
                        case 0:
                            // Video files are opened with another app; audio files get the
                            // play-options dialog.
                            if (FileUtils.isVideoFile(audio.getMedia().getPath())) {
                                final Intent intent = AppUtils.buildOpenIntent(ConverterActivity.this, firstAudio.getMedia().getPath());
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    AppUtils.showToast(getApplicationContext(), R.string.err_no_audio_player, true);
                                }
                            } else
                                PlayOptionsDialog.show(ConverterActivity.this, firstAudio.getMedia().getPath(), null);
                            break;
                        case 1:
                            final Intent intent = AppUtils.buildOpenIntent(ConverterActivity.this, audio.getMedia().getPath());
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                AppUtils.showToast(getApplicationContext(), R.string.err_no_view, true);
                            }
                            break;
                        case 2:
                            if (!mFFAudios.isEmpty()) {
                                showEditTagAlert(ConverterActivity.this, mFFAudios.size() == 1 ?
                                                mFFAudios.get(0).getSourcePath() : null, mFFAudios.get(0).getTags(), mFFAudios.size() > 1,
                                        RC_EDIT_TAGS);
                            }
                            break;
                        case 3:
                            // Setting a system sound needs write-settings access. Without it, the
                            // user is sent to grant it, and onActivityResult retries with the
                            // matching request code.
                            if (PermissionsRequestActivity.canWriteSettings(ConverterActivity.this)) {
                                setAsDefaultRingtone(firstAudio.getMedia());
                            } else {
                                askSettingsWritePermission(getString(R.string.prompt_set_ringtone), RC_WRITE_SETTINGS_RINGTONE);
                            }
                            break;
                        case 4:
                            if (PermissionsRequestActivity.canWriteSettings(ConverterActivity.this)) {
                                setAsDefaultNotification(firstAudio.getMedia());
                            } else {
                                askSettingsWritePermission(getString(R.string.prompt_set_notification), RC_WRITE_SETTINGS_NOTIF);
                            }
                            break;
                        case 5:
                            if (PermissionsRequestActivity.canWriteSettings(ConverterActivity.this)) {
                                setAsDefaultAlarm(firstAudio.getMedia());
                            } else {
                                askSettingsWritePermission(getString(R.string.prompt_set_alarm), RC_WRITE_SETTINGS_ALARM);
                            }
                            break;
                        case 6:
                            // Deletion runs in DeleteFileActivity; a RESULT_OK for RC_DELETE
                            // closes this screen.
                            DeleteFileActivity.startDeleteForResult(ConverterActivity.this, false, audio.getMedia().getPath(), RC_DELETE);
                            break;
                        case 7:
                            // The controls sheet receives the current outInfo, the first file's
                            // range, and for a single file its path; in batch mode the path is
                            // null.
                            ConverterAudioControlsBottomSheet.show(ConverterActivity.this, mFFAudios.size() > 1 ?
                                            null : firstAudio.getMedia().getPath(), firstAudio.getProgressStart(), firstAudio.getProgressEnd(),
                                    outInfo);
                            break;
                    }
                }
            };

            // The menu opens only when a first audio exists; in batch mode no path is passed.
            if (firstAudio != null) {
                ConverterAudioOptionsBottomSheet.show(ConverterActivity.this, handler.obtainMessage(),
                        mFFAudios.size() > 1 ? null : firstAudio.getMedia().getPath());
            }
        }
    }
}
