/*
 * Builds the flat list of rows for choosing a tone: every built-in tone in enum order, then a
 * section header and the saved user presets only when at least one exists, and a single custom
 * entry last.
 */
package com.calvoto.audiomediaconverter.tone;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.PrefUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper class providing static method for getting a list of tone options.
 */
public abstract class ToneHelper {

    public static ArrayList<ToneListItem> getToneListItems() {
        ArrayList<ToneListItem> list = new ArrayList<>();

        for (BuiltInTone builtInTone : BuiltInTone.values()) {
            list.add(new ToneListItem.BuiltIn(builtInTone, builtInTone.label));
        }

        List<ToneListItem.User> presets = PrefUtils.getAllToneUserPresets();
        if (!presets.isEmpty()) {
            // The header text is read through MyApp.instance, so the application must already be
            // created when this runs.
            list.add(new ToneListItem.Section(MyApp.instance.getString(R.string.tone_section_user_presets)));
            for (ToneListItem.User preset : presets) {
                list.add(new ToneListItem.User(preset.presetId, preset.name));
            }
        }

        list.add(new ToneListItem.Custom());

        return list;
    }

}
