/*
 * Saves the retain-settings dialog's choices by writing six flags from the boolean array into
 * SharedPreferences in a single apply. The array is the one the dialog edits, so the values stored
 * are the checks at click time. The which argument is ignored.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;

class RetainSettingsSaveListener implements DialogInterface.OnClickListener {
    public final SharedPreferences preferences;
    public final boolean[] flags;

    public RetainSettingsSaveListener(SharedPreferences preferences, boolean[] flags) {
        this.preferences = preferences;
        this.flags = flags;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // apply puts the values in this preferences object at once and writes them to disk in the
        // background.
        SharedPreferences.Editor editor = this.preferences.edit();
        // Indices must match the item order built in RetainSettingsClickListener: 1 speed, 2 volume,
        // 3 fade in, 4 fade out, 5 normalize, 6 tone. Index 0 is never stored.
        editor.putBoolean("pref_retain_include_speed", this.flags[1]).putBoolean("pref_retain_include_volume", this.flags[2]).putBoolean("pref_retain_include_fade_in", this.flags[3]).putBoolean("pref_retain_include_fade_out", this.flags[4]).putBoolean("pref_retain_include_tone", this.flags[6]).putBoolean("pref_retain_include_normalize_volume", this.flags[5]).apply();
    }
}
