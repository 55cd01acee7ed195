/*
 * Shows a dialog where the user chooses how a cut section of an audio file is saved: file name,
 * output format, bitrate or bit depth, sample rate, channels, fade in, fade out and volume. show()
 * sets the path, the time interval, the reply Message and a preferred format before the fragment
 * is added. onActivityCreated then builds the option tables in initSpinners. Choosing a format
 * refills the dependent spinners from those tables. Save copies every choice into one
 * AudioCutterActivity.OutFileInfo and sends it through the reply Message. The neutral button opens
 * the tag editor, and its result is merged back through onActivityResult.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.activity.EditTagsActivity;
import com.calvoto.audiomediaconverter.dialog.base.BaseDialogFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.SimpleOnSeekBarChangeListener;
import com.calvoto.audiomediaconverter.helper.SimpleTextWatcher;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.format.audio.AudioProfile;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.format.audio.CompressedAudioProfile;
import com.calvoto.ffmpeg.format.audio.CompressedFormat;
import com.calvoto.ffmpeg.format.audio.CompressedVbrAudioProfileProfile;
import com.calvoto.ffmpeg.format.audio.RawAudioProfile;
import com.calvoto.ffmpeg.format.audio.compressed.AACFdk;
import com.calvoto.ffmpeg.format.audio.compressed.AC3;
import com.calvoto.ffmpeg.format.audio.compressed.AMR_NB;
import com.calvoto.ffmpeg.format.audio.compressed.AMR_WB;
import com.calvoto.ffmpeg.format.audio.compressed.MP3;
import com.calvoto.ffmpeg.format.audio.compressed.OGG;
import com.calvoto.ffmpeg.format.audio.compressed.OPUS;
import com.calvoto.ffmpeg.format.audio.compressed.WMA;
import com.calvoto.ffmpeg.format.audio.raw.AIFF;
import com.calvoto.ffmpeg.format.audio.raw.FLAC;
import com.calvoto.ffmpeg.format.audio.raw.WAV;
import com.calvoto.ffmpeg.model.AudioChannel;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * All state lives in fields that the static show() sets before the fragment is added, and in
 * lookup maps that initSpinners() fills once the views are bound.
 */
public class CutAudioSaveDialog extends BaseDialogFragment {

    /**
     * Used as the fragment tag by both show() and dismissIfNecessary(), so that at most one
     * instance is found and replaced.
     */
    private static final String TAG = "CutAudioSaveDialog";

    /**
     * Request code for the tag editor; onActivityResult ignores any result that carries a
     * different code.
     */
    private static final int RC_EDIT_TAGS = 11;

    /**
     * The caller's reply. Its obj may hold a String used to prefill the file name, and on save obj
     * is replaced by the output settings and what is set to RESULT_OK.
     */
    private Message mReply;
    private String mPath;
    /**
     * Each seek step is worth VOLUME_STEP percent, so progress 0..50 maps to a volume of 0..500%.
     */
    @BindView(R.id.volume_seek)
    AppCompatSeekBar mVolumeSeek;
    @BindView(R.id.volume_txt)
    AppCompatTextView mVolumeTxt;
    private static final int VOLUME_STEP = 10;

    @BindView(R.id.file_name)
    EditText mFileName;

    /**
     * The fade spinners are built from this array, so a spinner position is also an index into it:
     * position 3 reads FADE_DURATION[3], which is 3.
     */
    private static final int[] FADE_DURATION = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10};

    /**
     * Bounds of the cut section; they are only passed on to the preview.
     */
    private long startTime, endTime;

    // Output formats offered in the format spinner
    private static final List<String> FORMATS = Arrays.asList(
            "mp3", "aac", "m4a", "wma", "opus", "ac3",
            "ogg", "amr nb", "amr wb",
            "wav", "flac", "aiff"
    );

    /**
     * Preferred format from the caller. When null, the first format in the spinner is preselected
     * and no item is marked as default.
     */
    @Nullable
    private BaseFormat<AudioProfile> baseFormat;

    /**
     * The setters must run before the transaction is committed, because onCreateDialog and
     * onActivityCreated read these fields. commitAllowingStateLoss lets the dialog be shown even
     * after the activity has saved its state.
     */
    public static void show(AppCompatActivity activity, String filePath, long startTime, long endTime,
                            BaseFormat<AudioProfile> baseFormat, Message reply) {
        final CutAudioSaveDialog dialog = new CutAudioSaveDialog();
        dialog.setReplyMessage(reply);
        dialog.setDefaultAudio(baseFormat);
        dialog.setPath(filePath);
        dialog.setInterval(startTime, endTime);
        FragmentManager fm = activity.getSupportFragmentManager();
        dismissIfNecessary(fm);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(dialog, TAG);
        ft.commitAllowingStateLoss();
    }

    /**
     * Dismisses and removes any earlier dialog under the same tag, so a second call to show()
     * replaces it instead of stacking a second copy.
     */
    private static void dismissIfNecessary(@NonNull FragmentManager fm) {
        final Fragment frag = fm.findFragmentByTag(TAG);
        if (frag != null) {
            ((DialogFragment) frag).dismissAllowingStateLoss();
            fm.beginTransaction().remove(frag).commitAllowingStateLoss();
        }
    }

    private void setInterval(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    private void setPath(String filePath) {
        this.mPath = filePath;
    }

    private void setReplyMessage(Message reply) {
        mReply = reply;
    }

    private void setDefaultAudio(@Nullable BaseFormat<AudioProfile> baseFormat) {
        this.baseFormat = baseFormat;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 2132017154);
        outputInfoHolder.tags = new AudioTags();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // No parent is passed because the AlertDialog takes ownership of the view through setView.
        @SuppressLint("InflateParams") View root = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_configure_audio_output, null, false);
        ButterKnife.bind(this, root);
        root.findViewById(R.id.markdown_main_content_switch).setVisibility(View.VISIBLE);

        // give the sample rate label the same width as the format label
        final int minEms = ((TextView) root.findViewById(R.id.formatLabel)).getMinEms();
        ((TextView) root.findViewById(R.id.sampleRateLabel)).setMinEms(minEms);

        final View previewBtn = root.findViewById(R.id.btnPreview);
        previewBtn.setEnabled(AndroidVersions.isAndroid8OrHigher);
        // The debouncing listener ignores rapid repeat clicks. The seek bar also triggers this
        // listener when a drag ends, so the preview replays automatically after each volume
        // change.
        previewBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (activity == null)
                    return;
                // Checked again here because callOnClick from the seek bar reaches this listener
                // even while the button is disabled.
                if (!AndroidVersions.isAndroid8OrHigher)
                    return;

                // The preview takes the gain in dB; the volume here is a percentage.
                final int volume = Math.max(1, progressToAmplify(mVolumeSeek.getProgress()));
                TranscodePreviewDialog.show(activity, mPath, 100,
                        (int) Math.round(20 * Math.log10(volume / 100.0)), startTime, endTime);
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(getString(R.string.configureAudioOutputDialogTitle))
                .setView(root)
                .setPositiveButton(R.string.saveButtonTitle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sendResultAndDismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setNeutralButton(R.string.resetButtonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Buttons exist only once the dialog is shown, which is why their listeners and
                // initial enabled state are set here rather than in the builder.
                AlertDialog dialog = ((AlertDialog) dialogInterface);
                Button btnTag = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
                btnTag.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        showEditTagAlert();
                    }
                });
                // Matches the rule enforced by the text watcher: Save is usable only while the
                // trimmed file name is non-empty, so a name made only of spaces still disables it.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(
                        !TextUtils.isEmpty(mFileName.getText().toString().trim()));
            }
        });

        // The soft keyboard stays hidden at first even though the file name field can take focus.
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return dialog;
    }

    /**
     * The editor is started for a result using RC_EDIT_TAGS. If it is cancelled, the copy is
     * simply dropped and outputInfoHolder.tags keeps its earlier values.
     */
    private void showEditTagAlert() {
        // Edit a copy so the current tags stay untouched until a result comes back.
        final AudioTags clone = new AudioTags();
        clone.copyFrom(outputInfoHolder.tags);
        EditTagsActivity.startAsPick(this, mPath, clone,
                outputInfoHolder.artworkPath, true, false, RC_EDIT_TAGS);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The watcher is attached before the name is prefilled, so setText below also passes
        // through it. Before the dialog is shown the button may still be null, which is why it is
        // checked.
        mFileName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final Dialog dialog = getDialog();
                if (!(dialog instanceof AlertDialog))
                    return;
                final Button btnPositive = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                if (btnPositive == null)
                    return;
                btnPositive.setEnabled(!TextUtils.isEmpty(s.toString().trim()));
            }
        });
        // Only a String payload is taken as the initial file name; any other obj leaves the field
        // empty, and Save then stays disabled until the user types a name.
        if (mReply != null && mReply.obj != null) {
            if (mReply.obj instanceof String) {
                String streamTitle = (String) mReply.obj;
                mFileName.setText(streamTitle);
            }
        }
        // Puts the cursor after the prefilled name so that typing appends to it.
        mFileName.setSelection(mFileName.getText().length());
        initAmplifySeekBar();
        initSpinners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_EDIT_TAGS)
            return;
        if (resultCode != Activity.RESULT_OK)
            return;
        if (data == null)
            return;
        final AudioTags tags;
        // Android 13 and higher use the type-safe overload of getParcelableExtra; older versions
        // use the untyped form.
        if (AndroidVersions.isAndroid13OrHigher) {
            tags = data.getParcelableExtra("extra_tags", AudioTags.class);
        } else tags = data.getParcelableExtra("extra_tags");
        // The fragment may have been removed while the editor was open; in that case the result is
        // dropped.
        if (!isAdded() || isDetached())
            return;
        // The tags are copied into the existing object rather than assigned, so outputInfoHolder
        // keeps one AudioTags instance. The artwork path is always overwritten and becomes null
        // when the extra is absent.
        if (tags != null)
            outputInfoHolder.tags.copyFrom(tags);
        outputInfoHolder.artworkPath = data.getStringExtra("extra_artwork");
    }

    /**
     * Holds the output settings. It is updated live by the bitrate spinner and by the tag editor
     * result, completed in sendResultAndDismiss, and sent as the reply's obj.
     */
    private final AudioCutterActivity.OutFileInfo outputInfoHolder = new AudioCutterActivity.OutFileInfo();

    /**
     * Without a reply or a handler target there is nowhere to deliver the settings, so the dialog
     * just closes.
     */
    private void sendResultAndDismiss() {
        if (mReply == null || mReply.getTarget() == null) {
            dismiss();
            return;
        }

        // The spinner item is the raw name string; MySpinnerAdapter formats only what is
        // displayed, so this lookup sees the same key used in initSpinners. Only the first profile
        // of a format is ever used.
        final BaseFormat<AudioProfile> selectedFormat = AudioFactory.getByExtension((String) mSpinFormat.getSelectedItem());
        final AudioProfile selectedProfile = selectedFormat.getProfiles().get(0);

        // Position 0 is the "disable fade" entry; any other position is used as an index into
        // FADE_DURATION.
        final int fadeInDuration = mSpinFadeIn.getSelectedItemPosition() > 0 ?
                FADE_DURATION[mSpinFadeIn.getSelectedItemPosition()] : 0;
        final int fadeOutDuration = mSpinFadeOut.getSelectedItemPosition() > 0 ?
                FADE_DURATION[mSpinFadeOut.getSelectedItemPosition()] : 0;

        outputInfoHolder.formatName = selectedFormat.getName();
        outputInfoHolder.extension = selectedFormat.getExtension();
        outputInfoHolder.profileName = selectedProfile.getName();
        outputInfoHolder.isCompressed = selectedProfile instanceof CompressedAudioProfile;
        // Bitrate
        if (outputInfoHolder.isCompressed) {
            outputInfoHolder.bitrate = (String) mSpinBitrate.getSelectedItem();
            outputInfoHolder.bitDepth = MyApp.AUTO_SELECT_DEFAULT();
        } else {
            // bit depth
            outputInfoHolder.bitDepth = (String) mSpinBitrate.getSelectedItem();
            outputInfoHolder.bitrate = MyApp.AUTO_SELECT_DEFAULT();
        }
        outputInfoHolder.sampleRate = (String) mSpinSampleRate.getSelectedItem();
        // The channel is looked up by position in the same list that filled mSpinChannel. That
        // list may include the auto channel at index 0, which keeps positions aligned.
        outputInfoHolder.channel = mChannels.get(selectedFormat.getName()).get(selectedProfile.getName()).get(mSpinChannel.getSelectedItemPosition());
        // Custom fields, the comment and the encoder are reset on every save, so nothing from an
        // earlier save carries over.
        outputInfoHolder.customFields.clear();
        outputInfoHolder.comment = "";
        outputInfoHolder.encoder = MyApp.AUTO_SELECT_DEFAULT();
        outputInfoHolder.fileName = mFileName.getText().toString().trim();
        outputInfoHolder.fadeIn = fadeInDuration;
        outputInfoHolder.fadeOut = fadeOutDuration;
        outputInfoHolder.volume = progressToAmplify(mVolumeSeek.getProgress());

        mReply.obj = outputInfoHolder;
        mReply.what = Activity.RESULT_OK;
        // If sending throws, a new Message is taken from the same handler, the fields are copied
        // over and it is sent once more. A second failure is swallowed, and the dialog closes in
        // every case.
        try {
            mReply.sendToTarget();
        } catch (Throwable ignore) {
            // Retry with a fresh message obtained from the same target
            Handler target = mReply.getTarget();
            if (target != null) {
                Message result = target.obtainMessage();
                result.copyFrom(mReply);
                try {
                    result.sendToTarget();
                } catch (Throwable ignoreEvenThis) {
                    // ignored
                }
            }
        }

        dismiss();
    }

    /**
     * Converts seek progress to a volume percentage: progress 10 gives 100.
     */
    private int progressToAmplify(int progress) {
        return progress * VOLUME_STEP;
    }

    /**
     * Integer division drops any remainder: 100 gives 10, and 105 would also give 10.
     */
    private int amplifyToProgress(int amplify) {
        return amplify / VOLUME_STEP;
    }

    private void initAmplifySeekBar() {
        // A maximum of 50 steps allows volumes up to 500%; the bar starts at progress 10, which is
        // 100%, so the volume is unchanged by default.
        mVolumeSeek.setMax(50);
        mVolumeSeek.setProgress(amplifyToProgress(100));
        // set first seek text
        mVolumeTxt.setText(activity.getString(R.string.volume, String.format(Locale.getDefault(), "%d%%",
                progressToAmplify(mVolumeSeek.getProgress()))));

        mVolumeSeek.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mVolumeTxt.setText(activity.getString(R.string.volume,
                        String.format(Locale.getDefault(), "%d%%", progressToAmplify(progress))));
            }

            // Releasing the thumb starts the preview through the button's own listener, so the
            // same version and activity checks apply.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (getView() != null)
                    getView().findViewById(R.id.btnPreview).callOnClick();
            }
        });

    }

    @BindView(R.id.spin_format)
    AppCompatSpinner mSpinFormat;
    private List<String> mFormats;
    @BindView(R.id.txt_bitrate)
    AppCompatTextView txtBitrate;
    @BindView(R.id.spin_bitrate)
    AppCompatSpinner mSpinBitrate;
    @BindView(R.id.spin_sample_rate)
    AppCompatSpinner mSpinSampleRate;
    @BindView(R.id.spin_channel)
    AppCompatSpinner mSpinChannel;
    @BindView(R.id.spin_fade_in)
    AppCompatSpinner mSpinFadeIn;
    @BindView(R.id.spin_fade_out)
    AppCompatSpinner mSpinFadeOut;

    /**
     * Each map is keyed first by format name and then by profile name. mBitrate holds only
     * compressed formats, mDepths only the others, and mSamples and mChannels hold every format.
     */
    private Map<String, Map<String, List<String>>> mBitrate, mDepths, mSamples;
    private Map<String, Map<String, List<AudioChannel>>> mChannels;

    private Map<String, List<? extends AudioProfile>> mProfiles;

    /**
     * Builds a new auto-select channel on each call; it is placed at the head of channel lists and
     * used as the fallback selection.
     */
    private AudioChannel DEFAULT_CHANNEL() {
        return new AudioChannel(0, MyApp.AUTO_SELECT_DEFAULT());
    }

    /**
     * Every table is rebuilt from the factory. The first pass fills the lookup maps and finds the
     * index of the preferred format; the spinners are then filled from the first format, and
     * finally the format listener is attached and the preferred format is selected.
     */
    private void initSpinners() {
        mBitrate = new LinkedHashMap<>();
        mDepths = new LinkedHashMap<>();
        mSamples = new LinkedHashMap<>();
        mChannels = new LinkedHashMap<>();
        mProfiles = new LinkedHashMap<>();

        mFormats = new ArrayList<>();

        int defPos = 0;
        int pos = -1;
        // Initialize Bitrate, Sample Rate and Channel
        final List<AudioFactory.FormatWrapper> wrapper = AudioFactory.wrapFormats(FORMATS);
        for (AudioFactory.FormatWrapper rf : wrapper) {
            BaseFormat<AudioProfile> format = rf.format;
            // pos counts formats in the same order as mFormats, so defPos is the spinner index of
            // the preferred format, matched by name with case ignored.
            pos++;
            String extension = format.getName();
            mFormats.add(extension);
            if (baseFormat != null && extension.equalsIgnoreCase(baseFormat.getName()))
                defPos = pos;

            final Map<String, List<String>> bitrates = new LinkedHashMap<>();
            final Map<String, List<String>> depths = new LinkedHashMap<>();
            final Map<String, List<String>> samples = new LinkedHashMap<>();
            final Map<String, List<AudioChannel>> channels = new LinkedHashMap<>();

            List<? extends AudioProfile> profiles = format.getProfiles();
            // The profile list is stored per format. Only the first profile later seeds the
            // spinners.
            mProfiles.put(extension, profiles);
            for (AudioProfile profile : profiles) {
                String name = profile.getName();

                if (profile instanceof CompressedAudioProfile) {
                    CompressedAudioProfile compressedProfile = (CompressedAudioProfile) profile;
                    List<Float> cbr = compressedProfile.getCbrBitrates();
                    List<String> bitrateCBR = new ArrayList<>();
                    if (cbr != null && !cbr.isEmpty()) {
                        for (Float bitrate : cbr) {
                            // A bitrate of 128.0 is first formatted as "128.00" and then passed
                            // through AppUtils.formatNumber before the "kb/s CBR" suffix is added.
                            // The MP3 handler later reads the number back from the first
                            // space-separated token.
                            bitrateCBR.add(String.format(Locale.US, "%s kb/s CBR",
                                    AppUtils.formatNumber(String.format(Locale.US, "%.2f", bitrate))));
                        }
                    }

                    List<Float> abr = compressedProfile.getAbrBitrates();
                    List<String> bitrateABR = new ArrayList<>();
                    if (abr != null && !abr.isEmpty()) {
                        for (Float bitrate : abr) {
                            bitrateABR.add(String.format(Locale.US, "%s kb/s ABR",
                                    AppUtils.formatNumber(String.format(Locale.US, "%.2f", bitrate))));
                        }
                    }

                    List<String> bitrateVBR = new ArrayList<>();
                    if (profile instanceof CompressedVbrAudioProfileProfile) {
                        CompressedVbrAudioProfileProfile vbrProfile = (CompressedVbrAudioProfileProfile) profile;
                        for (Integer quality : vbrProfile.getVbrBitrates()) {
                            bitrateVBR.add(String.format(Locale.US, "%s kb/s VBR", quality));
                        }
                    }

                    // The order is always CBR, then ABR, then VBR, so the bitrate spinner groups
                    // its entries by mode.
                    final List<String> bitratesList = new ArrayList<>();
                    if (!bitrateCBR.isEmpty())
                        bitratesList.addAll(bitrateCBR);
                    if (!bitrateABR.isEmpty())
                        bitratesList.addAll(bitrateABR);
                    if (!bitrateVBR.isEmpty())
                        bitratesList.addAll(bitrateVBR);

                    bitrates.put(name, bitratesList);
                } else {
                    RawAudioProfile rawProfile = (RawAudioProfile) profile;
                    List<Integer> calculatedDepths = rawProfile.getBitDepths();
                    List<String> displayDepths = new ArrayList<>();
                    for (int bitDepth : calculatedDepths) {
                        displayDepths.add(String.format(Locale.US, "%s-bit", bitDepth));
                    }
                    // Raw profiles always get the auto entry at index 0, even when there is only
                    // one real depth.
                    displayDepths.add(0, MyApp.AUTO_SELECT_DEFAULT());
                    depths.put(name, displayDepths);
                }

                List<String> sampleRates = new ArrayList<>();
                for (Integer sampleRate : new ArrayList<>(profile.getSampleRates())) {
                    // OGG drops rates below 16000 Hz. For example, a list of 8000, 16000 and 44100
                    // becomes 16000 and 44100.
                    if (format instanceof OGG && sampleRate < 16000)
                        continue;
                    sampleRates.add(String.format(Locale.US, "%s Hz", sampleRate));
                }
                // The auto entry is added only when there is more than one real rate to choose
                // from. A single rate is shown by itself.
                if (sampleRates.size() > 1)
                    sampleRates.add(0, MyApp.AUTO_SELECT_DEFAULT());
                samples.put(name, sampleRates);

                final List<AudioChannel> newChannels = new ArrayList<>(profile.getChannels());
                // The same rule applies to channels: the auto channel is prepended only when more
                // than one real channel exists.
                if (newChannels.size() > 1)
                    newChannels.add(0, DEFAULT_CHANNEL());
                channels.put(name, newChannels);
            }

            if (format instanceof CompressedFormat)
                mBitrate.put(extension, bitrates);
            else mDepths.put(extension, depths);
            mSamples.put(extension, samples);

            mChannels.put(extension, channels);
        }

        // One label per FADE_DURATION entry in the same order, so spinner positions match array
        // indexes. 0 becomes the "disable" text, and 5 is labelled as the default.
        final List<String> fadeOption = new ArrayList<>();
        for (int duration : FADE_DURATION) {
            if (duration == 0)
                fadeOption.add(getString(R.string.disableFade));
            else if (duration == 5) {
                fadeOption.add(String.format(Locale.getDefault(), getString(R.string.default_s),
                        MyApp.getAppResources().getQuantityString(R.plurals.duration, duration, duration)));
            } else
                fadeOption.add(MyApp.getAppResources().getQuantityString(R.plurals.duration, duration, duration));
        }

        // This seeds the spinners from the first format. It assumes that format has an entry in
        // mBitrate, since only compressed formats are stored there. The later setSelection(defPos)
        // refills them for the preferred format.
        final String defaultFormat = mFormats.get(0);
        final List<? extends AudioProfile> profileList = mProfiles.get(defaultFormat);
        String profileName = profileList.get(0).getName();
        initSpinner(mSpinBitrate, mBitrate.get(defaultFormat).get(profileName));
        initSpinner(mSpinSampleRate, mSamples.get(defaultFormat).get(profileName));
        initSpinner(mSpinChannel, AudioChannel.toNames(mChannels.get(defaultFormat).get(profileName)));
        // Each fade spinner gets its own copy of the labels, so the two adapters do not share one
        // backing list.
        initSpinner(mSpinFadeIn, new ArrayList<>(fadeOption));
        initSpinner(mSpinFadeOut, new ArrayList<>(fadeOption));
        // indexOf returns -1 when the list has no "44100 Hz" entry.
        mSpinSampleRate.setSelection(mSamples.get(defaultFormat).get(profileName)
                .indexOf(String.format(Locale.US, "%s Hz", "44100")));
        mSpinChannel.setSelection(0);

        // the format spinner uses a custom adapter to mark the default format.
        final ArrayAdapter<String> formatAdapter;
        // The format adapter is set only while the fragment has an activity, just as initSpinner
        // returns early without one.
        if (activity != null) {
            formatAdapter = new FormatAdapter(activity, Collections.unmodifiableList(mFormats));
            mSpinFormat.setAdapter(formatAdapter);
        }

        // Selecting a format picks a default bitrate or depth, a sample rate and a channel for
        // that format. It rebuilds the dependent spinners from the cached tables, then selects
        // those defaults by matching their display strings.
        mSpinFormat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                final String extension = (String) mSpinFormat.getItemAtPosition(position);
                final BaseFormat<AudioProfile> output = AudioFactory.getByExtension(extension);
                if (output == null)
                    return;
                // The tag button is enabled only for formats that support tags.
                final Dialog dialog = getDialog();
                if (dialog instanceof AlertDialog) {
                    Button btnView = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEUTRAL);
                    if (btnView != null)
                        btnView.setEnabled(output.supportsTags());
                }
                String bitrate = "";
                String bitDepth = "";
                String sampleRate = "";
                AudioChannel selectedChannel = null;

                // Defaults are held as the exact strings built in initSpinners, because they are
                // found with indexOf. For example, MP3 looks for "192 kb/s CBR" in its bitrate
                // list, and AMR NB looks for "8000 Hz" together with the mono channel.
                if (output instanceof AC3) {
                    bitrate = String.format(Locale.US, "%s kb/s CBR", "192");
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                } else if (output instanceof MP3) {
                    bitrate = String.format(Locale.US, "%s kb/s CBR", "192");
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                } else if (output instanceof AACFdk) {
                    bitrate = String.format(Locale.US, "%s kb/s CBR", "160");
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                } else if (output instanceof WMA) {
                    bitrate = String.format(Locale.US, "%s kb/s CBR", "160");
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                } else if (output instanceof OGG) {
                    bitrate = String.format(Locale.US, "%s kb/s VBR", "160");
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                } else if (output instanceof OPUS) {
                    bitrate = String.format(Locale.US, "%s kb/s CBR", "48");
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                } else if (output instanceof WAV) {
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                    bitrate = MyApp.AUTO_SELECT_DEFAULT();
                } else if (output instanceof FLAC) {
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                    bitrate = MyApp.AUTO_SELECT_DEFAULT();
                } else if (output instanceof AIFF) {
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    sampleRate = MyApp.AUTO_SELECT_DEFAULT();
                    selectedChannel = DEFAULT_CHANNEL();
                    bitrate = MyApp.AUTO_SELECT_DEFAULT();
                } else if (output instanceof AMR_NB) {
                    bitrate = String.format(Locale.US, "%s kb/s CBR", "10.2");
                    sampleRate = String.format(Locale.US, "%s Hz", "8000");
                    selectedChannel = AudioChannel.MONO;
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                } else if (output instanceof AMR_WB) {
                    bitrate = String.format(Locale.US, "%s kb/s CBR", "8.85");
                    sampleRate = String.format(Locale.US, "%s Hz", "16000");
                    selectedChannel = AudioChannel.MONO;
                    bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                }

                // set default
                if (selectedChannel == null)
                    selectedChannel = DEFAULT_CHANNEL();

                // Only the first profile of the chosen format is shown. The label switches between
                // bitrate and bit depth to match which table fills the shared spinner.
                String profileName = output.getProfiles().get(0).getName();
                boolean isCompressed = output instanceof CompressedFormat;
                txtBitrate.setText(isCompressed ? R.string.bitrate : R.string.bitdepth);
                List<String> formatBitrate = (isCompressed ? mBitrate : mDepths)
                        .get(output.getName()).get(profileName);
                initSpinner(mSpinBitrate, formatBitrate);
                // The compressed default is used when the format is compressed and the depth
                // default otherwise; a string that is not found yields index -1.
                mSpinBitrate.setSelection(formatBitrate.indexOf(isCompressed ? bitrate : bitDepth));

                List<String> formatSampleRate = mSamples.get(output.getName()).get(profileName);
                final List<AudioChannel> channelList = mChannels.get(output.getName()).get(profileName);
                initSpinner(mSpinSampleRate, formatSampleRate);
                initSpinner(mSpinChannel, AudioChannel.toNames(channelList));

                mSpinSampleRate.setSelection(formatSampleRate.indexOf(sampleRate));
                mSpinChannel.setSelection(AudioChannel.indexOf(channelList, selectedChannel));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Triggers onItemSelected, which replaces the first-format contents set above with those
        // of the preferred format.
        mSpinFormat.setSelection(defPos);
    }

    /**
     * Replaces the spinner's adapter with a MySpinnerAdapter over the given list. Only the bitrate
     * spinner also gets a selection listener, so refilling the sample rate spinner from inside
     * that listener does not re-enter it.
     */
    private void initSpinner(AppCompatSpinner spinner, List<String> list) {
        if (activity == null)
            return;

        ArrayAdapter<String> adapter = new MySpinnerAdapter(activity,
                android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        if (spinner == mSpinBitrate) {
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // Every bitrate or depth change is stored at once in outputInfoHolder;
                    // sendResultAndDismiss writes the same fields again on save.
                    String tagProfile = (String) mSpinBitrate.getItemAtPosition(position);
                    BaseFormat<AudioProfile> format = AudioFactory.getByExtension((String) mSpinFormat.getSelectedItem());
                    AudioProfile profile = format.getProfiles().get(0);
                    if (profile instanceof CompressedAudioProfile) {
                        outputInfoHolder.bitrate = tagProfile;
                        outputInfoHolder.bitDepth = MyApp.AUTO_SELECT_DEFAULT();
                    } else {
                        outputInfoHolder.bitDepth = tagProfile;
                        outputInfoHolder.bitrate = MyApp.AUTO_SELECT_DEFAULT();
                    }
                    // adjust samplerate
                    if (format instanceof MP3) {
                        String newBitrate = tagProfile;
                        // The first space-separated token is the number, so "192 kb/s CBR" gives
                        // 192.
                        float kbps = Float.parseFloat(newBitrate.split(" ")[0].trim());
                        final String defaultSampleRate = (String) mSpinSampleRate.getItemAtPosition(0);
                        final String selectedSampleRate = (String) mSpinSampleRate.getSelectedItem();
                        String profileName = format.getProfiles().get(0).getName();
                        List<String> sampleRates = mSamples.get(format.getName()).get(profileName);
                        // The auto entry at position 0 shows that the full list is currently
                        // shown. At 24 kb/s or less, the list is cut down to the entries after the
                        // auto entry and before "32000 Hz". The previous choice is kept when it is
                        // still listed; otherwise the last entry is selected.
                        if (kbps <= 24) {
                            // low bitrates only offer sample rates below 32000 Hz
                            if (MyApp.AUTO_SELECT_DEFAULT().equals(defaultSampleRate)) {
                                // subList returns a view backed by the cached list in mSamples, so
                                // the stored table keeps its full contents.
                                sampleRates = sampleRates.subList(
                                        1, sampleRates.indexOf(String.format(Locale.US, "%s Hz", "32000")));
                                int pos = selectedSampleRate != null ? sampleRates.indexOf(selectedSampleRate) : -1;
                                initSpinner(mSpinSampleRate, sampleRates);
                                mSpinSampleRate.setSelection(pos >= 0 ? pos : sampleRates.size() - 1); // set highest supported sample rate
                            }
                        } else if (!MyApp.AUTO_SELECT_DEFAULT().equals(defaultSampleRate)) {
                            int pos = selectedSampleRate != null ? sampleRates.indexOf(selectedSampleRate) : -1;
                            initSpinner(mSpinSampleRate, sampleRates);
                            mSpinSampleRate.setSelection(pos >= 0 ? pos : 0);
                        }
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        }

    }

    /**
     * Displays format names in upper case and marks the preferred format with the "default" label,
     * both in the closed spinner and in its drop-down.
     */
    private class FormatAdapter extends ArrayAdapter<String> {

        private final LayoutInflater inflater;

        private FormatAdapter(@NonNull Context context, List<String> objects) {
            // Resource 0 is passed because both getView and getDropDownView inflate their own
            // layouts instead of using the default one.
            super(context, 0, objects);
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Recycled views are reused and only their text is replaced.
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
            final String name = getItem(position);
            if (name != null) {
                final TextView tv = convertView.findViewById(android.R.id.text1);
                if (baseFormat != null && name.equalsIgnoreCase(baseFormat.getName()))
                    tv.setText(getString(R.string.isDefaultFormat, name.toUpperCase(Locale.ROOT)));
                else tv.setText(name.toUpperCase(Locale.ROOT));
            }
            return convertView;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            if (convertView == null)
                convertView = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
            final String name = getItem(position);
            if (name != null) {
                final TextView tv = convertView.findViewById(android.R.id.text1);
                if (baseFormat != null && name.equalsIgnoreCase(baseFormat.getName()))
                    tv.setText(getString(R.string.isDefaultFormat, name.toUpperCase(Locale.ROOT)));
                else tv.setText(name.toUpperCase(Locale.ROOT));
            }
            return convertView;
        }
    }

    /**
     * Passes each item through AppUtils.formatLabel only for display. getItem still returns the
     * raw string, so getSelectedItem and getItemAtPosition give the values used as keys elsewhere.
     */
    public static class MySpinnerAdapter extends ArrayAdapter<String> {

        public MySpinnerAdapter(Context context, int resource, List<String> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The framework's default view for the dropdown layout is cast to TextView, which
            // assumes that layout's root is a text view.
            View view = super.getDropDownView(position, convertView, parent);

            TextView tv = (TextView) view;
            tv.setText(AppUtils.formatLabel(getItem(position)));
            return view;
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);

            TextView tv = (TextView) view;
            tv.setText(AppUtils.formatLabel(getItem(position)));
            return view;
        }

        /**
         * A null item is returned as an empty string, so neither display formatting nor the string
         * comparisons in the listeners receive null.
         */
        @Override
        public String getItem(int position) {
            final String item = super.getItem(position);
            return item == null ? "" : item;
        }

    }

}
