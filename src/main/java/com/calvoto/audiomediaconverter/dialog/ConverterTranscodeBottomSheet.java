/*
 * Shows a bottom sheet with two seek bars, one for volume gain in dB and one for playback speed in
 * percent, each with minus and plus buttons that step it by one. On open, the bars are filled from
 * the given ConverterAudio, or from 100% speed and 0 dB when there is none, and their labels
 * follow every change. OK writes both values back into that same audio object; Cancel and Back
 * close the sheet without saving. Preview hands the current, still unsaved values and the audio's
 * source path and trim range to TranscodePreviewDialog.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.dialog.base.RoundedBottomSheetDialogFragment;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.SimpleOnSeekBarChangeListener;
import com.calvoto.audiomediaconverter.model.ConverterAudio;

import java.util.List;
import java.util.Locale;

/**
 * show() is the entry point: it puts the audio into a fresh instance and adds it under TAG, so at
 * most one sheet is attached at a time.
 */
public class ConverterTranscodeBottomSheet extends RoundedBottomSheetDialogFragment {

    /**
     * The gain range is symmetric, and the conversions below rely on MIN_AMPLIFY being
     * -MAX_AMPLIFY: progress 0 means -20 dB and progress 40 means +20 dB.
     */
    public static final int MIN_AMPLIFY = -20;
    public static final int MAX_AMPLIFY = 20;
    /**
     * Speed is a percentage, so 100 is normal speed. The seek bar covers 50..200 as progress
     * 0..150.
     */
    private static final int MIN_SPEED = 50;
    private static final int MAX_SPEED = 200;
    private static final String TAG = "ConverterTranscodeBottomSheet";

    @BindView(R.id.amplify_value) TextView mAmplifyValue;
    @BindView(R.id.seek_amplify) SeekBar mSeekAmplify;

    @BindView(R.id.speed_value) TextView mSpeedValue;
    @BindView(R.id.seek_speed) SeekBar mSeekSpeed;

    @BindViews({R.id.minus_speed, R.id.plus_speed, R.id.minus_amplify, R.id.plus_amplify}) List<FrameLayout> controls;

    @BindView(R.id.btn_preview) Button mPreview;
    @BindView(R.id.btn_cancel) Button mCancel;
    @BindView(R.id.btn_ok) Button mOk;

    /**
     * Kept only in this field, not in the fragment arguments. It is both the source of the initial
     * values and the target that OK writes to.
     */
    private ConverterAudio mAudio;
    /**
     * A single debounced listener serves all four step buttons; the view id chooses the seek bar
     * and the direction.
     */
    private View.OnClickListener onControlClicked = new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
            SeekBar seekBar = null;
            boolean isPlus = false;
            switch (view.getId()) {
                case R.id.minus_speed:
                    seekBar = mSeekSpeed;
                    break;
                case R.id.plus_speed:
                    seekBar = mSeekSpeed;
                    isPlus = true;
                    break;
                case R.id.minus_amplify:
                    seekBar = mSeekAmplify;
                    break;
                case R.id.plus_amplify:
                    seekBar = mSeekAmplify;
                    isPlus = true;
                    break;
            }

            if(seekBar != null) {
                // SeekBar keeps progress within 0..max, so stepping past either end has no effect.
                // The change still reaches the seek bar's listener, which refreshes the label.
                seekBar.incrementProgressBy(isPlus? 1 : -1);
            }
        }
    };

    /**
     * Example: progress 15 gives 15 - 20 = -5 dB, and progress 40 gives +20 dB.
     */
    private int progressToAmplify(int p){
        return p- MAX_AMPLIFY;
    }

    /**
     * Example: progress 50 gives 100%, and progress 0 gives 50%.
     */
    private int progressToSpeed(int p){
        return p + MIN_SPEED;
    }

    private int amplifyToProgress(int amplify){
        return amplify + MAX_AMPLIFY;
    }

    private int speedToProgress(int speed){
        return speed - MIN_SPEED;
    }

    /**
     * The max must be set before the progress, or a value above the default max would be cut off.
     * The label is written directly here because the listener is attached only after setProgress
     * and would miss the first value. Example: amplify 3 gives progress 23, shown as "3dB".
     */
    private void initAmplifySeekBar(int amplify){
        mSeekAmplify.setMax(MAX_AMPLIFY*2);
        mSeekAmplify.setProgress(amplifyToProgress(amplify));
        mAmplifyValue.setText(getContext()
                .getString(R.string.adjust_amplify_value, String.format(Locale.getDefault(),
                        "%ddB", progressToAmplify(mSeekAmplify.getProgress()))));
        mSeekAmplify.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAmplifyValue.setText(getContext()
                        .getString(R.string.adjust_amplify_value, String.format(Locale.getDefault(),
                                "%ddB", progressToAmplify(progress))));
            }
        });
    }

    /**
     * Same setup as the gain bar, with a max of 150. Example: speed 150 gives progress 100, shown
     * as "150%".
     */
    private void initSpeedSeekBar(int speed){
        mSeekSpeed.setMax(MAX_SPEED - MIN_SPEED);
        mSeekSpeed.setProgress(speedToProgress(speed));
        mSpeedValue.setText(getContext()
                .getString(R.string.adjust_speed_value, String.format(Locale.getDefault(),
                        "%d%%", progressToSpeed(mSeekSpeed.getProgress()))));
        mSeekSpeed.setOnSeekBarChangeListener(new SimpleOnSeekBarChangeListener(){
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mSpeedValue.setText(getContext()
                        .getString(R.string.adjust_speed_value, String.format(Locale.getDefault(),
                                "%d%%", progressToSpeed(progress))));
            }
        });
    }

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottomsheet_converter_transcode, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Making the dialog non-cancelable stops taps outside it from closing the sheet. The key
        // listener then brings back Back by dismissing on key release and consuming the event.
        getDialog().setCancelable(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        mCancel.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                dismiss();
            }
        });
        // Preview needs a source path and trim range from mAudio, so the button stays hidden but
        // keeps its space when there is no audio.
        mPreview.setVisibility(mAudio == null? View.INVISIBLE : View.VISIBLE);
        mPreview.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // activity is inherited from the base class; without an attached activity there is
                // nothing to show the preview on.
                if(activity == null)return;
                AppCompatActivity compatActivity = (AppCompatActivity) activity;
                String path = mAudio.getSourcePath();
                // The current bar positions are sent as they are, so a user can hear a setting
                // before confirming it with OK.
                TranscodePreviewDialog.show(compatActivity, path,
                        progressToSpeed(mSeekSpeed.getProgress()),
                        progressToAmplify(mSeekAmplify.getProgress()),
                    mAudio.getProgressStart(), mAudio.getProgressEnd());
            }
        });
        mOk.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This changes the caller's ConverterAudio in place, and only here. Cancel, Back
                // and Preview leave it unchanged.
                if(mAudio != null){
                    mAudio.setSpeed(progressToSpeed(mSeekSpeed.getProgress()));
                    mAudio.setAmplify(progressToAmplify(mSeekAmplify.getProgress()));
                }
                dismiss();
            }
        });

        // These defaults mean no change: 100% speed, which is progress 50, and 0 dB, which is
        // progress 20.
        int speed = mAudio != null? mAudio.getSpeed() : 100;
        int amplify = mAudio != null? mAudio.getAmplify() : 0;
        initSpeedSeekBar(speed);
        initAmplifySeekBar(amplify);
        // The four step buttons are bound as one list, so each one gets the shared debounced
        // listener.
        for(FrameLayout frameLayout : controls){
            frameLayout.setOnClickListener(onControlClicked);
        }
    }

    /**
     * Any sheet already registered under TAG is dismissed and removed first. The commit allows
     * state loss, so calling this after the activity has saved its state does not throw.
     */
    public static void show(@NonNull AppCompatActivity activity, ConverterAudio audio){
        ConverterTranscodeBottomSheet fragment = new ConverterTranscodeBottomSheet();
        fragment.setAudio(audio);
        FragmentManager fm = activity.getSupportFragmentManager();
        dismissIfNecessary(fm, TAG);
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(fragment, TAG);
        ft.commitAllowingStateLoss();
    }

    private static void dismissIfNecessary(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            // The cast assumes that whatever is registered under this tag is a DialogFragment.
            DialogFragment dialogFragment = (DialogFragment) fragment;
            dialogFragment.dismiss();
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void setAudio(ConverterAudio audio) {
        this.mAudio = audio;
    }

    /**
     * Every dismissal path comes through here. It uses the state-loss variant and ignores any
     * exception, so closing after the activity has saved its state, or a second close, does not
     * crash.
     */
    @Override
    public void dismiss() {
        try{
            dismissAllowingStateLoss();
        } catch (Exception e){}
    }

}
