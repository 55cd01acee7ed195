/*
 * Edits a conversion's speed, volume, normalizing, fades and tone on a bottom sheet. Until OK
 * copies them into the holder, the values live only in the sheet's views and the tone field. show
 * hands the path, range and holder over in fields, and onCreateView loads the holder's values into
 * seek bars and switches and wires every control. updateLabels redraws all readouts after any
 * change. One volume seek bar serves two units, so setVolumeRange and getVolumeOffset convert
 * between the shown value and the bar's progress, and the tone changes through a main-thread
 * Handler that the tone picker answers.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.SimpleOnSeekBarChangeListener;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.audiomediaconverter.tone.BuiltInTone;
import com.calvoto.audiomediaconverter.tone.Tone;
import com.calvoto.audiomediaconverter.tone.ToneSelectionDialog;

import java.util.Locale;

import unnamed.StringBuildingUtils;

/**
 * The audio controls of a conversion: speed, volume in % or dB, normalizing, fade in and out and
 * the tone. The values are edited on the sheet and written into outputHolder only by OK. Preview
 * plays the selected range of path with the edited values; without a path there is no preview.
 */
public class ConverterAudioControlsBottomSheet extends RoundedBottomSheetDialogFragment {

    /**
     * Speed is kept as a whole percent. The speed bar's progress is the percent minus MIN_SPEED,
     * so its range 0..150 covers 50 % to 200 %.
     */
    public static final int MIN_SPEED = 50;
    public static final int MAX_SPEED = 200;
    public static final int MAX_VOLUME = 200;
    /**
     * In dB mode the volume bar runs from -MAX_GAIN_DB to +MAX_GAIN_DB as progress 0..40, with 20
     * standing for 0 dB.
     */
    public static final int MAX_GAIN_DB = 20;
    /**
     * Fade lengths are whole seconds, from 0 to MAX_FADE.
     */
    public static final int MAX_FADE = 10;

    public String path;
    public OutputInfoHolder outputHolder;
    public long startTime;
    public long endTime;
    /**
     * Read only by the preview, which uses it as the end when no kept range applies.
     */
    public long duration;
    public AudioCutterActivity.TrimMode trimMode;

    public SeekBar speedSeek;
    public SeekBar volumeSeek;
    public SeekBar fadeInSeek;
    public SeekBar fadeOutSeek;
    public SwitchCompat volumeDbSwitch;
    public SwitchCompat normalizeSwitch;
    public TextView speedText;
    public TextView volumeText;
    public TextView fadeInText;
    public TextView fadeOutText;
    public TextView toneText;
    /**
     * The tone picked on the sheet; only applyToHolder writes it to the holder.
     */
    public Tone tone;

    /**
     * The fields are set before the sheet is added, so onCreateView can read them. The sheet goes
     * under the tag "ConverterTranscodeBottomSheet", and a fragment already under that tag is
     * dismissed first so only one is shown.
     */
    public static void show(AppCompatActivity activity, String path, long startTime, long endTime, OutputInfoHolder holder) {
        ConverterAudioControlsBottomSheet sheet = new ConverterAudioControlsBottomSheet();
        sheet.path = path;
        sheet.startTime = startTime;
        sheet.endTime = endTime;
        sheet.outputHolder = holder;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("ConverterTranscodeBottomSheet");
        if (fragment != null) {
            StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) fragment, fragmentManager, fragment);
        }
        fragmentManager.beginTransaction().add(sheet, "ConverterTranscodeBottomSheet").commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_converter_audio_controls, container, false);
        // The holder is handed over in a field, so a recreated sheet has nothing to edit.
        if (outputHolder == null) {
            dismissSafely();
            return view;
        }
        speedSeek = view.findViewById(R.id.seek_speed);
        speedText = view.findViewById(R.id.speed_value);
        volumeSeek = view.findViewById(R.id.volume_seek);
        volumeText = view.findViewById(R.id.volume_txt);
        volumeDbSwitch = view.findViewById(R.id.volume_unit_db);
        normalizeSwitch = view.findViewById(R.id.normalize_switch);
        fadeInSeek = view.findViewById(R.id.seek_fade_in);
        fadeInText = view.findViewById(R.id.fade_in_value);
        fadeOutSeek = view.findViewById(R.id.seek_fade_out);
        fadeOutText = view.findViewById(R.id.fade_out_value);
        toneText = view.findViewById(R.id.tone_value);

        SimpleOnSeekBarChangeListener labelUpdater = new SimpleOnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLabels();
            }
        };
        // Example: a holder speed of 1.5 gives round(150) - 50 = 100 as progress, and getSpeed
        // turns 100 back into (100 + 50) / 100 = 1.5.
        speedSeek.setMax(MAX_SPEED - MIN_SPEED);
        speedSeek.setProgress(Math.round(outputHolder.getSpeed() * 100) - MIN_SPEED);
        speedSeek.setOnSeekBarChangeListener(labelUpdater);
        // The switch is set before its listener is attached, so loading a dB holder doesn't reset
        // the volume to a neutral value.
        volumeDbSwitch.setChecked(outputHolder.isVolumeUnitDb());
        setVolumeRange(outputHolder.isVolumeUnitDb(), outputHolder.getVolume());
        volumeSeek.setOnSeekBarChangeListener(labelUpdater);
        volumeDbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A new unit starts from its neutral value: 0 dB or 100 %.
                setVolumeRange(isChecked, isChecked ? 0 : 100);
                updateLabels();
            }
        });
        normalizeSwitch.setChecked(outputHolder.isNormalizeVolume());
        fadeInSeek.setMax(MAX_FADE);
        // Fades are rounded to whole seconds, the bar's step.
        fadeInSeek.setProgress(Math.round(outputHolder.getFadeIn()));
        fadeInSeek.setOnSeekBarChangeListener(labelUpdater);
        fadeOutSeek.setMax(MAX_FADE);
        fadeOutSeek.setProgress(Math.round(outputHolder.getFadeOut()));
        fadeOutSeek.setOnSeekBarChangeListener(labelUpdater);
        tone = outputHolder.getTone();

        // The tone picker answers through a message from this Handler on the main looper. A reply
        // whose obj isn't a Tone is ignored and keeps the current tone.
        final Handler toneHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.obj instanceof Tone) {
                    tone = (Tone) msg.obj;
                    updateLabels();
                }
            }
        };
        view.findViewById(R.id.tone_row).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (activity != null) {
                    ToneSelectionDialog.show(activity, tone, toneHandler.obtainMessage());
                }
            }
        });
        View preview = view.findViewById(R.id.btn_preview);
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        preview.setVisibility(TextUtils.isEmpty(path) ? View.INVISIBLE : View.VISIBLE);
        preview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (activity == null || TextUtils.isEmpty(path)) return;
                // A removed selection is previewed from the start; a kept one from its start.
                boolean keepRange = trimMode != AudioCutterActivity.TrimMode.REMOVE_SELECTION && endTime > startTime;
                long start = keepRange ? startTime : 0L;
                // keepRange also needs endTime > startTime, so an empty or reversed range falls
                // back to the whole length. Example: with duration 0 the preview runs 0 to max(0,
                // 15000) = 15000 ms; with a duration of 60000 it runs all 60000 ms.
                long end = keepRange ? endTime : Math.max(duration, start + 15000L);
                // The volume passed is the shown value rather than the bar's progress, so progress
                // 15 in dB mode is sent as -5.
                AudioControlsPreviewDialog.show(activity, path, getSpeed(), volumeSeek.getProgress() + getVolumeOffset(),
                        volumeDbSwitch.isChecked(), fadeInSeek.getProgress(), fadeOutSeek.getProgress(), start, end, tone);
            }
        });
        view.findViewById(R.id.btn_reset).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                speedSeek.setProgress(100 - MIN_SPEED);
                // Unchecking fires the switch listener only when the switch was checked, so
                // setVolumeRange follows to restore 100 % in either case.
                volumeDbSwitch.setChecked(false);
                setVolumeRange(false, 100);
                normalizeSwitch.setChecked(false);
                fadeInSeek.setProgress(0);
                fadeOutSeek.setProgress(0);
                tone = Tone.createBuiltIn(BuiltInTone.DEFAULT);
                updateLabels();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Cancel dismisses without touching the holder, so all edits are dropped.
                dismissSafely();
            }
        });
        view.findViewById(R.id.btn_ok).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Values are copied before dismissing, while the views are still bound.
                applyToHolder();
                dismissSafely();
            }
        });
        updateLabels();
        return view;
    }

    /**
     * The max is set before the progress because a bar clamps progress to its current max: moving
     * from dB (max 40) to 150 % would otherwise stick at 40. Progress is value + MAX_GAIN_DB in dB
     * mode (-5 dB gives 15) and the value itself in percent.
     */
    public final void setVolumeRange(boolean db, int value) {
        volumeSeek.setMax(db ? MAX_GAIN_DB * 2 : MAX_VOLUME);
        volumeSeek.setProgress(value - (db ? -MAX_GAIN_DB : 0));
    }

    /**
     * The offset added to progress to get the shown volume. It follows the switch, so it must
     * match the unit setVolumeRange was last called with.
     */
    public final int getVolumeOffset() {
        return volumeDbSwitch.isChecked() ? -MAX_GAIN_DB : 0;
    }

    public final float getSpeed() {
        // Dividing by 100f keeps the fraction, so progress 25 gives 0.75.
        return (speedSeek.getProgress() + MIN_SPEED) / 100f;
    }

    public final void updateLabels() {
        // Locale.US keeps ASCII digits. %+d always prints a sign, so 0 dB reads "+0 dB" and -5
        // reads "-5 dB".
        speedText.setText(String.format(Locale.US, "%d%%", speedSeek.getProgress() + MIN_SPEED));
        int volume = volumeSeek.getProgress() + getVolumeOffset();
        volumeText.setText(volumeDbSwitch.isChecked() ? String.format(Locale.US, "%+d dB", volume) : String.format(Locale.US, "%d%%", volume));
        fadeInText.setText(String.format(Locale.US, "%d s", fadeInSeek.getProgress()));
        fadeOutText.setText(String.format(Locale.US, "%d s", fadeOutSeek.getProgress()));
        // The tone label is skipped when there is no tone or the sheet has no context.
        if (tone != null && getContext() != null) {
            toneText.setText(tone.getDisplayName(getContext()));
        }
    }

    public final void applyToHolder() {
        outputHolder.setSpeed(getSpeed());
        // The unit and volume are written together; the volume is the shown value, -20..20 in dB
        // or 0..200 in %.
        outputHolder.setVolumeUnit(volumeDbSwitch.isChecked());
        outputHolder.setVolume(volumeSeek.getProgress() + getVolumeOffset());
        outputHolder.setNormalizeVolume(normalizeSwitch.isChecked());
        outputHolder.setFadeIn(fadeInSeek.getProgress());
        outputHolder.setFadeOut(fadeOutSeek.getProgress());
        outputHolder.setTone(tone);
    }
}
