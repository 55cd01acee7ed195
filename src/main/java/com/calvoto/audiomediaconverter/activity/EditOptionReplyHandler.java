/*
 * Applies a choice made in one of the option pickers of OutputSettingsActivity to its
 * outputHolder. message.what tells which picker replied, obj carries the chosen value and arg1 its
 * index, and a message whose arg1 equals arg2 is dropped without any change. Template and format
 * choices go through selectFormat, and a bitrate choice may open a custom bitrate dialog whose
 * reply comes back through CustomBitrateReplyCallback. The other branches edit one field and
 * refresh the UI, mostly only when the value changed. An unknown what does nothing.
 */
package com.calvoto.audiomediaconverter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.dialog.CustomBitrateDialog;
import com.calvoto.audiomediaconverter.helper.ConversionTemplate;
import com.calvoto.audiomediaconverter.model.AudioTags;
import com.calvoto.audiomediaconverter.model.OutputInfoHolder;
import com.calvoto.ffmpeg.format.audio.AudioFactory;
import com.calvoto.ffmpeg.format.audio.BaseFormat;
import com.calvoto.ffmpeg.model.AudioChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import unnamed.StringBuildingUtils;

// Handler
class EditOptionReplyHandler extends Handler {
    public final OutputSettingsActivity.OnEditClicked clicked;

    public EditOptionReplyHandler(final OutputSettingsActivity.OnEditClicked clicked, final Looper looper) {
        super(looper);
        this.clicked = clicked;
    }

    // android.os.Handler
    @Override
    public final void handleMessage(final Message message) {
        final OutputSettingsActivity activity = this.clicked.activity;
        final int arg1 = message.arg1;
        if (arg1 == message.arg2) {
            return;
        }
        final Object selected = message.obj;
        final int what = message.what;
        // For a template choice, an obj that is not a ConversionTemplate is ignored, and nothing
        // happens when there is no current holder.
        if (what == 2131362218) {
            if (selected instanceof ConversionTemplate) {
                final ConversionTemplate conversionTemplate = (ConversionTemplate)selected;
                final LinkedHashMap presetCache = activity.presetCache;
                if (activity.outputHolder == null) {
                    return;
                }
                // Covers are copied into a new list so the new holder does not share the old
                // holder's list; tags, default cover and output name carry over too.
                final ArrayList<String> list = new ArrayList<String>(activity.outputHolder.extras);
                final OutputInfoHolder currentHolder = activity.outputHolder;
                final String defaultCover = currentHolder.notes;
                final AudioTags audioTags = currentHolder.tags;
                final String displayName = currentHolder.outputFileName;
                final ConversionTemplate.ConversionTemplateConfig config = conversionTemplate.config;
                final String key = config.formatName;
                OutputInfoHolder holder;
                // The holder cached under the template's format name is reused and overwritten, or
                // a new one is made, so each format name keeps one holder in presetCache.
                // selectFormat then switches to it by that key.
                if ((holder = (OutputInfoHolder)presetCache.get(key)) == null) {
                    holder = new OutputInfoHolder();
                }
                holder.format = config.extension;
                holder.name = key;
                holder.profile = config.codec;
                holder.isLoosy = config.enabled;
                holder.bitrate = config.bitrate;
                holder.sample = config.sampleRate;
                holder.depth = config.vbrMode;
                final AudioChannel channel = config.channel;
                // The channel is copied into a new AudioChannel so the holder and the template do
                // not share one channel object.
                holder.channel = new AudioChannel(channel.count, channel.name, channel.layout);
                holder.compression = config.complexity;
                holder.audioType = config.application;
                holder.extras = list;
                holder.notes = defaultCover;
                holder.setTags(audioTags);
                holder.setOutputFileName(displayName);
                presetCache.put(key, holder);
                activity.selectFormat(key);
            }
        }
        else if (what == 2131362224) {
            // For a format choice, the switch happens only when the chosen name differs from the
            // current holder's name.
            final String formatKey = activity.outputHolder.name;
            final String selectedFormat = (String)selected;
            if (!TextUtils.equals(formatKey, selectedFormat)) {
                activity.selectFormat(selectedFormat);
            }
        }
        else if (what == 2131362211) {
            Objects.toString(selected);
            final OutputInfoHolder outputHolder = activity.outputHolder;
            boolean changed;
            // Compressed formats edit the bitrate; uncompressed ones edit the depth and
            // reset the bitrate label to the default.
            if (outputHolder.isLoosy) {
                // A custom bitrate is asked for only when three things hold: the profile allows
                // it, the index lies at or past the end of the preset list, and the value is not
                // itself a valid bitrate for the format. For example, with 5 presets, index 5
                // qualifies.
                final boolean allowCustomBitrate = AudioFactory.getProfileWrapper(outputHolder.name, outputHolder.profile).profile.supportsCustomBitrate;
                // The presets are looked up in compressedOptionsMap by format name, then by
                // profile.
                final List bitratePresets = (List)((Map)activity.compressedOptionsMap.get(activity.outputHolder.name)).get(activity.outputHolder.profile);
                if (allowCustomBitrate && arg1 >= bitratePresets.size() && !AudioFactory.isValidBitrate(activity.outputHolder.format, (String)selected)) {
                    // The reply is delivered on the main thread to CustomBitrateReplyCallback,
                    // which gets the presets so it can tell a preset value from a new one.
                    final Handler handler = new Handler(Looper.getMainLooper(), new CustomBitrateReplyCallback(this, bitratePresets));
                    final String format = activity.outputHolder.format;
                    final Message replyMessage = handler.obtainMessage();
                    final CustomBitrateDialog dialog = new CustomBitrateDialog();
                    final Bundle args = new Bundle();
                    if (replyMessage != null) {
                        args.putParcelable("ARG_REPLY_MSG", replyMessage);
                    }
                    args.putString("ARG_FORMAT", format);
                    dialog.setArguments(args);
                    final FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // An open dialog under the same tag is removed first so two custom bitrate
                    // dialogs are not stacked.
                    final Fragment existing = fragmentManager.findFragmentByTag("CustomBitrateDialog");
                    if (existing != null) {
                        StringBuildingUtils.dismissAndReplaceFragment((DialogFragment)existing, fragmentManager, existing);
                    }
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(dialog, "CustomBitrateDialog");
                    transaction.commit();
                    // Returning here leaves the holder untouched until the dialog replies.
                    return;
                }
                // The change is measured before applyBitrate so the comparison still sees the old
                // bitrate.
                changed = !TextUtils.equals(activity.outputHolder.bitrate, (CharSequence)selected);
                OutputSettingsActivity.applyBitrate(activity, (String)selected);
            }
            else {
                changed = !TextUtils.equals(outputHolder.depth, (CharSequence)selected);
                outputHolder.depth = (String)selected;
                outputHolder.bitrate = "Auto Select (Default)";
            }
            if (changed) {
                activity.updateUi();
            }
        }
        else if (what == 2131362231) {
            // Sample rate, like profile below, stores the chosen string and refreshes the UI only
            // on a change.
            final String sample = activity.outputHolder.sample;
            final String selectedSample = (String)selected;
            if (!TextUtils.equals(sample, selectedSample)) {
                activity.outputHolder.sample = selectedSample;
                activity.updateUi();
            }
        }
        else if (what == 2131362209) {
            // Audio type and compression level are taken by index from the format's own lists, and
            // the entry's id is stored. These two branches refresh the UI even when the value is
            // the same.
            activity.outputHolder.audioType = ((BaseFormat.AudioType)AudioFactory.getFormat(activity.outputHolder.name).getAudioTypes().get(arg1)).id;
            activity.updateUi();
        }
        else if (what == 2131362216) {
            activity.outputHolder.compression = ((BaseFormat.CompressionLevel)AudioFactory.getFormat(activity.outputHolder.name).getCompressionLevels().get(arg1)).id;
            activity.updateUi();
        }
        else if (what == 2131362227) {
            final String profile = activity.outputHolder.profile;
            final String selectedProfile = (String)selected;
            if (!TextUtils.equals(profile, selectedProfile)) {
                activity.outputHolder.profile = selectedProfile;
                activity.updateUi();
            }
        }
        else if (what == 2131362214) {
            // Channels are looked up by format, then profile; a missing map or list skips
            // silently.
            final Map map = (Map)activity.channelsMap.get(activity.outputHolder.name);
            if (map != null) {
                final List channels = (List)map.get(activity.outputHolder.profile);
                // Only a different channel count counts as a change; for example, moving from one
                // 2-channel entry to another 2-channel entry with a different layout is ignored.
                if (channels != null && activity.outputHolder.channel.count != ((AudioChannel)channels.get(arg1)).count) {
                    activity.outputHolder.channel = (AudioChannel)channels.get(arg1);
                    activity.updateUi();
                }
            }
        }
    }
}
