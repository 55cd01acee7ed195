/*
 * Copies the save dialog's volume, file-name, format, bitrate, sample-rate, channel and fade views
 * from its inflated layout into its fields. unbind nulls them, so the dialog keeps no views after
 * they are released. Construct this once per inflated view and call unbind once.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;

/**
 * Binds the save dialog's output-setting views onto its fields and clears them again in unbind.
 */
public class CutAudioSaveDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind call throws.
   */
  private CutAudioSaveDialog target;

  @UiThread
  public CutAudioSaveDialog_ViewBinding(CutAudioSaveDialog target, View source) {
    this.target = target;

    // Each lookup throws if its view is missing or of another type, so a layout without any of
    // these ids fails here rather than later with a null field.
    target.mVolumeSeek = Utils.findRequiredViewAsType(source, R.id.volume_seek, "field 'mVolumeSeek'", AppCompatSeekBar.class);
    target.mVolumeTxt = Utils.findRequiredViewAsType(source, R.id.volume_txt, "field 'mVolumeTxt'", AppCompatTextView.class);
    target.mFileName = Utils.findRequiredViewAsType(source, R.id.file_name, "field 'mFileName'", EditText.class);
    target.mSpinFormat = Utils.findRequiredViewAsType(source, R.id.spin_format, "field 'mSpinFormat'", AppCompatSpinner.class);
    target.txtBitrate = Utils.findRequiredViewAsType(source, R.id.txt_bitrate, "field 'txtBitrate'", AppCompatTextView.class);
    target.mSpinBitrate = Utils.findRequiredViewAsType(source, R.id.spin_bitrate, "field 'mSpinBitrate'", AppCompatSpinner.class);
    target.mSpinSampleRate = Utils.findRequiredViewAsType(source, R.id.spin_sample_rate, "field 'mSpinSampleRate'", AppCompatSpinner.class);
    target.mSpinChannel = Utils.findRequiredViewAsType(source, R.id.spin_channel, "field 'mSpinChannel'", AppCompatSpinner.class);
    target.mSpinFadeIn = Utils.findRequiredViewAsType(source, R.id.spin_fade_in, "field 'mSpinFadeIn'", AppCompatSpinner.class);
    target.mSpinFadeOut = Utils.findRequiredViewAsType(source, R.id.spin_fade_out, "field 'mSpinFadeOut'", AppCompatSpinner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CutAudioSaveDialog target = this.target;
    // Clearing target first makes unbind one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVolumeSeek = null;
    target.mVolumeTxt = null;
    target.mFileName = null;
    target.mSpinFormat = null;
    target.txtBitrate = null;
    target.mSpinBitrate = null;
    target.mSpinSampleRate = null;
    target.mSpinChannel = null;
    target.mSpinFadeIn = null;
    target.mSpinFadeOut = null;
  }
}
