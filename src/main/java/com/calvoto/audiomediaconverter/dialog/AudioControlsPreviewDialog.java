package com.calvoto.audiomediaconverter.dialog;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.calvoto.audiomediaconverter.tone.Tone;
import com.calvoto.ffmpeg.format.audio.AudioFactory;

/**
 * The preview of ConverterPreviewDialog with every audio control applied: speed, volume (% or
 * dB), fades and tone, through the same filter chain the conversion uses.
 */
public class AudioControlsPreviewDialog extends ConverterPreviewDialog {

    /**
     * speed is a factor (1 unchanged), volume a percentage or, with volumeDb, a gain in dB; fades
     * are in seconds and times in milliseconds. tone may be null.
     */
    public static void show(AppCompatActivity activity, String path, float speed, int volume, boolean volumeDb,
                            float fadeIn, float fadeOut, long startTime, long endTime, Tone tone) {
        // The preview covers at most 15 s, so the fades are fitted to that length.
        long seconds = Math.max(1L, Math.min(endTime - startTime, 15000L) / 1000L);
        String filter = AudioFactory.buildFilterChain(volume, volumeDb, fadeIn, fadeOut, speed, seconds);
        if (tone != null) {
            filter += tone.buildFilter();
        }
        if (filter.endsWith(",")) {
            filter = filter.substring(0, filter.length() - 1);
        }
        AudioControlsPreviewDialog dialog = new AudioControlsPreviewDialog();
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putInt("speed", 100);
        args.putInt("amplify", 0);
        args.putLong("start_time", startTime);
        args.putLong("end_time", endTime);
        args.putString("filter", TextUtils.isEmpty(filter) ? null : filter);
        dialog.setArguments(args);

        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag("ConverterPreviewDialog");
        if (fragment != null) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        fragmentManager.beginTransaction().add(dialog, "ConverterPreviewDialog").commitAllowingStateLoss();
    }
}
