/*
 * On click, reads from the shared preferences which optional settings are marked to be retained,
 * builds the checked state for a seven-item multi-select dialog and shows it through
 * OutputSettingsActivity. RetainSettingsSaveListener holds the same preferences and array so it
 * can write the choices back.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.SharedPreferences;
import android.view.View;

import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.PrefUtils;

class RetainSettingsClickListener extends DebouncingOnClickListener {
    public final OutputSettingsActivity activity;

    public RetainSettingsClickListener(OutputSettingsActivity outputSettingsActivity) {
        this.activity = outputSettingsActivity;
    }

    @Override
    public final void doClick(View view) {
        // Each flag defaults to false when it has never been saved, so on a first run only the
        // first item is checked.
        SharedPreferences sharedPreferences = PrefUtils.getPref();
        boolean retainInculdeSpeed = sharedPreferences.getBoolean("pref_retain_include_speed", false);
        boolean retainInculdeVolume = sharedPreferences.getBoolean("pref_retain_include_volume", false);
        boolean retainInculdeFadeIn = sharedPreferences.getBoolean("pref_retain_include_fade_in", false);
        boolean retainInculdeFadeOut = sharedPreferences.getBoolean("pref_retain_include_fade_out", false);
        boolean retainInculdeTone = sharedPreferences.getBoolean("pref_retain_include_tone", false);
        // This order fixes the dialog item indices that RetainSettingsSaveListener reads back.
        // The first item is always checked. Normalize sits at 5 and tone at 6, unlike the read
        // order above.
        boolean[] isChecked = new boolean[]{true, retainInculdeSpeed, retainInculdeVolume, retainInculdeFadeIn, retainInculdeFadeOut, sharedPreferences.getBoolean("pref_retain_include_normalize_volume", false), retainInculdeTone};
        // A second array is passed alongside the checked state: false for the first item and true
        // for the other six.
        boolean[] defaultChecked = new boolean[]{false, true, true, true, true, true, true};
        // The listener is built with the same array object that is passed to the dialog below.
        RetainSettingsSaveListener itemClickListener = new RetainSettingsSaveListener(sharedPreferences,
                isChecked);

        OutputSettingsActivity.showMultiSelectDialog(this.activity, isChecked, defaultChecked, itemClickListener);
    }
}
