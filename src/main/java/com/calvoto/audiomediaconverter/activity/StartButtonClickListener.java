/*
 * Handles the start button of OutputSettingsActivity. It first stores or clears the retained
 * preset, then branches on the activity's mode. Pick mode returns a copy of the settings and edit
 * mode returns the first configured item. Otherwise it acts on the operation read from the intent.
 * A multi-item convert builds one command per item with distinct output paths, and type 3 builds a
 * single ffmpeg concat command over all items, optionally embedding a cover. Both of these pass
 * the commands to startProcessing.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.CropPhotoUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.MetaTag;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.model.audiotask.EditAudio;
import com.calvoto.audiomediaconverter.model.audiotask.EditConfigAudio;
import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.format.audio.compressed.MP3;
import com.calvoto.ffmpeg.model.Command;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import unnamed.StringBuildingUtils;
import unnamed.CommonUtils2;

class StartButtonClickListener extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public StartButtonClickListener(OutputSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View v) {
        // Every branch needs the activity's outputHolder; while it is null the click does nothing.
        if (this.activity.outputHolder != null) {
            // The retained preset is touched only when the checkbox is visible (0 is
            // View.VISIBLE). A hidden box leaves the stored preset as it was.
            if (this.activity.retainPresetCheck.getVisibility() == 0) {
                if (this.activity.retainPresetCheck.checked) {
                    SharedPreferences prefs = PrefUtils.getPref();
                    // Each keep setting defaults to false, so with none saved all six parts are
                    // reset before storing.
                    boolean keepSpeed = prefs.getBoolean("pref_retain_include_speed", false);
                    boolean keepVolume = prefs.getBoolean("pref_retain_include_volume", false);
                    boolean keepFadeIn = prefs.getBoolean("pref_retain_include_fade_in", false);
                    boolean keepFadeOut = prefs.getBoolean("pref_retain_include_fade_out", false);
                    boolean keepTone = prefs.getBoolean("pref_retain_include_tone", false);
                    boolean keepNormalize = prefs.getBoolean("pref_retain_include_normalize_volume", false);
                    // The resets are done on a copy, so the steps below still use the full
                    // outputHolder.
                    OutputInfoHolder presetHolder = new OutputInfoHolder();
                    presetHolder.copyAllFrom(this.activity.outputHolder);
                    if (!keepSpeed) {
                        presetHolder.resetSpeed();
                    }
                    if (!keepVolume) {
                        presetHolder.resetVolume();
                    }
                    if (!keepFadeIn) {
                        presetHolder.resetFadeIn();
                    }
                    if (!keepFadeOut) {
                        presetHolder.resetFadeOut();
                    }
                    if (!keepTone) {
                        presetHolder.resetTone();
                    }
                    if (!keepNormalize) {
                        presetHolder.resetNormalizeVolume();
                    }
                    PrefUtils.setRetainPreset(this.activity.retainPresetCheck.checked ? presetHolder.toJson() : null);
                } else {
                    // An unchecked box clears the retained preset.
                    PrefUtils.setRetainPreset(null);
                }
            }
            if (this.activity.isPickMode()) {
                Intent data = new Intent();
                OutputInfoHolder outputHolder = this.activity.outputHolder;
                // The result carries a separate copy of the settings with RESULT_OK (-1).
                OutputInfoHolder result = new OutputInfoHolder();
                result.copyAllFrom(outputHolder);
                this.activity.setResult(-1, data.putExtra("ConverterActivity.extra_configure", result));
                this.activity.finish();
            } else if (this.activity.isEditMode()) {
                // With no item the caller gets RESULT_CANCELED (0). Otherwise only the first item
                // is configured, flagged to overwrite, and returned with RESULT_OK.
                if (this.activity.audioList.isEmpty()) {
                    this.activity.setResult(0);
                } else {
                    EditConfigAudio audio = (EditConfigAudio) this.activity.audioList.get(0);
                    audio.overwrite = true;
                    audio.applyOutputInfo(this.activity.outputHolder);
                    this.activity.setResult(-1, new Intent().putExtra("ConverterActivity.converter_audio", audio));
                }
                this.activity.finish();
            } else {
                // The operation picks both the empty-list toast and the branch. OPERATION_CONVERT,
                // 3 and 2 are handled, and any other value just finishes.
                int convertType = ConvertService.getOperation(this.activity.getIntent());
                if (this.activity.audioList.isEmpty()) {
                    AppUtils.showToast(this.activity.getApplicationContext(), convertType == 2 ? R.string.toast_no_items_to_convert_cover : convertType == 3 ? R.string.toast_no_items_to_join : R.string.toast_no_items_to_convert, true);
                    this.activity.finish();
                } else if (ConvertService.OPERATION_CONVERT == convertType) {
                    // A single item goes through startConversion with the chosen output name
                    // instead of the batch path below.
                    if (this.activity.audioList.size() == 1) {
                        this.activity.startConversion(this.activity.outputHolder.outputFileName);
                        return;
                    }
                    // Output paths already claimed in this batch, used to keep two items from
                    // sharing a file.
                    ArrayList<String> outputFiles = new ArrayList<>();
                    // Every item is written in the format of the shared outputHolder.
                    String fileExtension = this.activity.outputHolder.format;
                    ProcessingActivity.ProcessBuilder processBuilder = new ProcessingActivity.ProcessBuilder();
                    // One cover choice covers the whole batch. The keep-original option wins
                    // first. Next, the no-cover option or an empty cover path from the last extra
                    // removes the cover. Otherwise the custom cover is used.
                    String firstCoverPath = OutputSettingsActivity.lastItem(this.activity.outputHolder.extras);
                    AudioTags batchTags = this.activity.outputHolder.tags;
                    AudioFactory.CoverOptions batchCoverOption = this.activity.coverOption.checked ? AudioFactory.CoverOptions.KEEP_ORIGINAL : (this.activity.noCoverOption.checked || TextUtils.isEmpty(firstCoverPath)) ? AudioFactory.CoverOptions.REMOVE_COVER : AudioFactory.CoverOptions.CUSTOM_COVER;
                    batchTags.edited = true;
                    // Tags with an empty or null value become explicit removals with value "".
                    // This is done once, before the per-item copies are made.
                    if (batchTags.hasMetaTags()) {
                        Iterator it = batchTags.getMetaTags().iterator();
                        while (it.hasNext()) {
                            MetaTag tag = (MetaTag) it.next();
                            if (TextUtils.isEmpty(tag.value)) {
                                tag.value = "";
                                tag.state = MetaTag.State.REMOVE;
                            }
                        }
                    }
                    // Each item gets the shared settings, then its own tags. Item 0 keeps what
                    // applyOutputInfo gave it, and later items copy batchTags for their index.
                    for (int i = 0; i < this.activity.audioList.size(); i++) {
                        EditConfigAudio audio = (EditConfigAudio) this.activity.audioList.get(i);
                        audio.applyOutputInfo(this.activity.outputHolder);
                        OutputInfoHolder itemHolder = audio.outputInfo;
                        if (i != 0) {
                            itemHolder.tags.copyForIndex(batchTags, i);
                        }
                        File outDir = MyApp.getOutputDirectory(1);
                        String prefix = PrefUtils.getBatchRenamePrefix();
                        // With no batch rename prefix, FileUtils.getBaseName of the source path is used as
                        // the prefix.
                        if (TextUtils.isEmpty(prefix)) {
                            prefix = FileUtils.getBaseName(audio.fileName);
                        }
                        // restNumber counts up from 0 until makeUniqueFile returns a path not yet
                        // claimed here. For example, two sources named song.mp3 with no prefix
                        // both start from "song", and the second goes on to restNumber 1 or
                        // beyond.
                        int restNumber = 0;
                        while (true) {
                            File willSaved = AppUtils.makeUniqueFile(outDir, prefix, fileExtension, restNumber);
                            if (!outputFiles.contains(willSaved.toString())) {
                                outputFiles.add(willSaved.toString());
                                // The trim length is also passed as whole seconds, rounded to
                                // nearest: 2600 ms gives 2.6 + 0.5 = 3.1, truncated to 3.
                                long durationMs = audio.getTrimDuration();
                                Object[] convertArgs = OutputSettingsActivity.buildConvertArgs(audio, willSaved, itemHolder.tags, batchCoverOption, (long) (durationMs / 1000.0f + 0.5f), this.activity.artworkChanged);
                                // An item with no args or no command is skipped, but its output
                                // path stays claimed in outputFiles.
                                if (convertArgs != null) {
                                    Command command = (Command) convertArgs[0];
                                    if (command != null) {
                                        // convertArgs[1] and [2] are passed on as a Boolean and a
                                        // String, together with the item's own tags.
                                        processBuilder.add(command, audio.media, willSaved.getAbsolutePath(), durationMs, convertType, (Boolean) convertArgs[1], (String) convertArgs[2], itemHolder.tags);
                                    }
                                }
                                break;
                            }
                            restNumber++;
                        }
                    }
                    // If every item was skipped, a toast is shown and the screen closes instead of
                    // starting an empty run.
                    if (processBuilder.build().length == 0) {
                        AppUtils.showToast(this.activity.getApplicationContext(), 2131952811, true);
                        this.activity.finish();
                        return;
                    }
                    this.activity.startProcessing(processBuilder.build());
                } else if (3 == convertType) {
                    if (this.activity.outputHolder == null) {
                        AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_no_items_to_join, true);
                        this.activity.finish();
                        return;
                    }
                    String fileExt = this.activity.outputHolder.format;
                    // The join writes one output file in output directory 3, named from
                    // outputFileName with the holder's format as extension.
                    File outputFile = AppUtils.makeUniqueFile(MyApp.getOutputDirectory(3), this.activity.outputHolder.outputFileName, fileExt, 0);
                    // The single join entry is given the duration from getTotalDuration.
                    long totalDuration = this.activity.getTotalDuration();
                    AudioFactory.FormatWrapper formatWrapper = AudioFactory.getFormatWrapper(this.activity.outputHolder.name);
                    AudioFactory.AudioProfileWrapper profileWrapper = AudioFactory.getProfileWrapper(this.activity.outputHolder.name, this.activity.outputHolder.profile);
                    // An unknown format name or profile ends the join with the no-items toast.
                    if (formatWrapper == null || profileWrapper == null) {
                        AppUtils.showToast(this.activity.getApplicationContext(), R.string.toast_no_items_to_join, true);
                        this.activity.finish();
                        return;
                    }
                    BaseFormat format = formatWrapper.format;
                    String coverPath = OutputSettingsActivity.lastItem(this.activity.outputHolder.extras);
                    // The join has no keep-original option: a cover path from the last extra means
                    // a custom cover, and none means removal.
                    AudioFactory.CoverOptions coverOpt = TextUtils.isEmpty(coverPath) ? AudioFactory.CoverOptions.REMOVE_COVER : AudioFactory.CoverOptions.CUSTOM_COVER;
                    // coverAttached needs both a custom cover and a format whose supportsCover
                    // returns true.
                    boolean coverAttached = coverOpt == AudioFactory.CoverOptions.CUSTOM_COVER && format.supportsCover();
                    String coverStream;
                    String coverFilter;
                    boolean attachCoverLater;
                    // Cover goes into the join command itself as an extra input stream.
                    boolean embedCover;
                    // The cover is embedded in the join command only for MP3 and a file passing
                    // FileUtils.isInDirectory. It is added as the last input, so its index equals the audio
                    // count: three tracks give "3:v:0".
                    if (!TextUtils.isEmpty(coverPath) && (format instanceof MP3) && coverAttached && FileUtils.isInDirectory(MyApp.getTempDir(), new File(coverPath))) {
                        coverStream = this.activity.audioList.size() + ":v:0";
                        Point imageSize = CropPhotoUtils.getImageSize(coverPath);
                        // Saved crops are scaled to the image size. Crop style 0 passes width and
                        // height, and other styles pass the width with -2, which lets ffmpeg
                        // choose an even height that keeps the aspect ratio. The output is
                        // labelled [v] and mapped by that label.
                        if (CropPhotoUtils.isSavedCrop(coverPath)) {
                            if (PrefUtils.getCropStyle() == 0) {
                                StringBuilder scale = StringBuildingUtils.concatThreeToBuilder("[", coverStream, "]scale=").append(imageSize.x).append(":");
                                coverFilter = CommonUtils2.prependAndBuild(imageSize.y, "[v]", scale);
                            } else {
                                StringBuilder scale = StringBuildingUtils.concatThreeToBuilder("[", coverStream, "]scale=");
                                coverFilter = CommonUtils2.prependAndBuild(imageSize.x, ":-2[v]", scale);
                            }
                            coverStream = "[v]";
                        } else if (PrefUtils.getCoverQuality() == 3) {
                            // With cover quality 3 there is no filter, so the raw cover stream
                            // "n:v:0" is mapped directly.
                            coverFilter = "";
                        } else {
                            // Other covers are scaled by width, with the -2 height.
                            StringBuilder scale = StringBuildingUtils.concatThreeToBuilder("[", coverStream, "]scale=");
                            coverFilter = CommonUtils2.prependAndBuild(imageSize.x, ":-2[v]", scale);
                            coverStream = "[v]";
                        }
                        embedCover = true;
                        attachCoverLater = false;
                    } else {
                        coverFilter = "";
                        coverStream = "";
                        // A cover that is not embedded is still handed to processBuilder, with
                        // attachCoverLater set when coverAttached is true.
                        attachCoverLater = coverAttached;
                        embedCover = false;
                    }
                    StringBuilder concatAudio = new StringBuilder();
                    StringBuilder audioWithFilter = new StringBuilder();
                    Command.Builder builder = new Command.Builder();
                    builder.reset();
                    builder.addArg("-fflags", "+genpts+igndts");
                    int itemsCount = this.activity.audioList.size();
                    // Inputs are added in list order, so input i is audioList item i, and an
                    // embedded cover becomes input itemsCount.
                    for (int audioIndex = 0; audioIndex < itemsCount; audioIndex++) {
                        EditAudio audio = (EditAudio) this.activity.audioList.get(audioIndex);
                        builder.addArg("-i", audio.fileName);
                        StringBuilder joinTrim = new StringBuilder();
                        long startMs = audio.startMs;
                        long endMs = audio.endMs;
                        long durationMs = audio.getMediaDuration();
                        // Only trimmed items get an atrim chain. Its output label [a<i>_atrim]
                        // replaces [i:a] in the concat list.
                        String trimFilter = audio.isTrimmed() ? AudioFactory.trimFilter(startMs, endMs, durationMs, audio.trimMode, audioIndex) : null;
                        String label;
                        if (!TextUtils.isEmpty(trimFilter)) {
                            label = "[a" + audioIndex + "_atrim]";
                            joinTrim.append("");
                            StringBuildingUtils.appendThreeStrings(trimFilter, label, joinTrim, ";");
                        } else {
                            label = "";
                        }
                        if (joinTrim.length() > 0) {
                            audioWithFilter.append("[").append(audioIndex).append(":a]").append(joinTrim);
                            concatAudio.append(label);
                        } else {
                            concatAudio.append("[").append(audioIndex).append(":a]");
                        }
                    }
                    // Two untrimmed items give "[0:a][1:a]concat=n=2:a=1:v=0[a];", and with no
                    // cover filter the trailing ";" is cut below.
                    audioWithFilter.append(concatAudio);
                    // n equals the audio count, matching the one label added per item above.
                    audioWithFilter.append("concat=n=").append(this.activity.audioList.size()).append(":a=1:v=0[a];");
                    if (embedCover) {
                        builder.addArg("-i", coverPath);
                        if (!TextUtils.isEmpty(coverFilter)) {
                            audioWithFilter.append(coverFilter).append(";");
                        }
                    } else {
                        // Without an embedded cover, -vn drops video streams from the output.
                        builder.addFlag("-vn");
                    }
                    // The trailing separator is removed so the graph ends with its last filter.
                    if (audioWithFilter.toString().endsWith(";")) {
                        audioWithFilter.deleteCharAt(audioWithFilter.length() - 1);
                    }
                    builder.addArg("-filter_complex", audioWithFilter.toString());
                    builder.addArg("-map", "[a]");
                    if (embedCover) {
                        builder.addArg("-map:v", coverStream);
                    }
                    // Encoder args come from the format, profile and holder settings and are
                    // appended after the mappings.
                    ArrayList encodeArgs = AudioFactory.getArgs(null, format, profileWrapper.profile, this.activity.outputHolder).args;
                    builder.arguments.addAll(encodeArgs);
                    if (embedCover) {
                        // The cover codec is png only when the lowercased path ends in "png", and
                        // mjpeg otherwise.
                        builder.addArg("-codec:v", !coverPath.toLowerCase(Locale.ROOT).endsWith("png") ? "mjpeg" : "png");
                        builder.addArg("-id3v2_version", "3");
                        builder.addArg("-metadata:s:v", "title=\"Album cover\"");
                        builder.addArg("-metadata:s:v", "comment=\"Cover (front)\"");
                        builder.addArg("-disposition:v", "attached_pic");
                    }
                    // Global metadata is copied from input 0, the first audio item, and the
                    // holder's tags are then added.
                    builder.addArg("-map_metadata", "0");
                    builder.addTags(this.activity.outputHolder.tags);
                    builder.addOutput(outputFile.getPath(), false);
                    ProcessingActivity.ProcessBuilder processBuilder = new ProcessingActivity.ProcessBuilder();
                    // One process entry covers the whole join. The cover path is passed only when
                    // coverAttached is true, together with attachCoverLater for a cover not
                    // embedded in the command.
                    processBuilder.add(builder.build(), null, outputFile.getAbsolutePath(), totalDuration, convertType, attachCoverLater, coverAttached ? coverPath : null, this.activity.outputHolder.tags);
                    this.activity.startProcessing(processBuilder.build());
                } else if (2 == convertType) {
                    // Type 2 goes through startConversion with the chosen output name, like the
                    // single-item convert.
                    this.activity.startConversion(this.activity.outputHolder.outputFileName);
                } else {
                    this.activity.finish();
                }
            }
        }
    }
}
