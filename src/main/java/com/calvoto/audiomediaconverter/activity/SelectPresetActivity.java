/*
 * Fills presets from PrefUtils and shows each as two lines: the preset name and the summary from
 * describe. presets is the adapter's backing list, so loadPresets refills it in place and then
 * notifies the adapter. It runs when the screen opens and after every delete. A tap ends the
 * screen at once, while a long press only opens a confirmation.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.model.InfoPreset;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.format.audio.AudioFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved output presets. A tap returns the preset with RESULT_OK (-1) in the extra
 * "EXTRA_INFO_PRESET"; a long press offers to delete it.
 */
public class SelectPresetActivity extends ToolBarActivity {

    /**
     * The adapter reads this same instance, so it is only changed in place with clear and addAll,
     * never replaced.
     */
    public final List<InfoPreset> presets = new ArrayList<>();
    public ArrayAdapter<InfoPreset> adapter;

    /**
     * Whether the format offers more than one profile, so that the profile is worth naming.
     */
    public static boolean isProfileSupported(String formatName) {
        // An empty or null name skips the lookup. An unknown format, a null profile list or a
        // single profile all give false.
        BaseFormat format = TextUtils.isEmpty(formatName) ? null : AudioFactory.getFormat(formatName);
        return format != null && format.getProfiles() != null && format.getProfiles().size() > 1;
    }

    /**
     * Format, profile where it has a choice, bitrate or depth, sample rate and channels, joined
     * with " • ".
     */
    public static String describe(OutputInfoHolder holder) {
        List<String> parts = new ArrayList<>();
        parts.add(holder.name);
        if (isProfileSupported(holder.name)) parts.add(holder.profile);
        // isLoosy true adds the bitrate, false adds the depth. An empty value is dropped by the
        // filter below.
        parts.add(holder.isLoosy ? holder.bitrate : holder.depth);
        parts.add(holder.sample);
        if (holder.channel != null) parts.add(holder.channel.name);
        List<String> shown = new ArrayList<>();
        for (String part : parts) {
            // Only non-empty parts are kept, so a missing profile or sample rate leaves no doubled
            // separator. Each part goes through AppUtils.formatLabel first.
            if (!TextUtils.isEmpty(part)) shown.add(AppUtils.formatLabel(part));
        }
        // Three shown labels a, b, c give "a • b • c". A single label comes back alone, with no
        // separator.
        return TextUtils.join(" \u2022 ", shown);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_preset);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setToolbarTitle(getString(R.string.presets));
        // Set first, so leaving by back or up without a tap reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        ListView listView = findViewById(R.id.preset_list);
        listView.setEmptyView(findViewById(R.id.preset_empty));
        // super.getView fills text1 with the item's toString, and that text is then overwritten
        // with presetName, while text2 gets the summary.
        adapter = new ArrayAdapter<InfoPreset>(this, android.R.layout.simple_list_item_2, android.R.id.text1, presets) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                InfoPreset preset = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(preset.presetName);
                ((TextView) view.findViewById(android.R.id.text2)).setText(describe(preset.output));
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The InfoPreset object itself is the extra, so it must be Parcelable or
                // Serializable for putExtra to accept it.
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_INFO_PRESET", presets.get(position)));
                finish();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                confirmDelete(presets.get(position));
                // Returning true consumes the long press, so the item click does not fire as well.
                return true;
            }
        });
        // Must follow the adapter's creation, since loadPresets notifies it.
        loadPresets();
    }

    public final void loadPresets() {
        presets.clear();
        presets.addAll(PrefUtils.getInfoPresets());
        adapter.notifyDataSetChanged();
    }

    public final void confirmDelete(final InfoPreset preset) {
        new AlertDialog.Builder(this)
                .setTitle(preset.presetName)
                .setMessage(R.string.preset_delete_confirm)
                .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletion goes by preset name, and the list is then reloaded from storage
                        // instead of being edited locally.
                        PrefUtils.removeInfoPreset(preset.presetName);
                        loadPresets();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes, so the result stays RESULT_CANCELED. A tap would already have set
        // RESULT_OK and finished.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
