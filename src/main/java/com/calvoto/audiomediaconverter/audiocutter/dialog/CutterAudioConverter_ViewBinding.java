/*
 * Binds the seven views of the converter dialog by id to its fields when ButterKnife.bind runs for
 * that class. Each lookup is required and checks the view's type, so a layout lacking one of the
 * ids or holding another view type fails at bind time.
 */
package com.calvoto.audiomediaconverter.audiocutter.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;

public class CutterAudioConverter_ViewBinding implements Unbinder {
  private CutterAudioConverter target;

  /**
   * All binding happens here, once, when the object is made.
   */
  public CutterAudioConverter_ViewBinding(CutterAudioConverter target, View source) {
    this.target = target;

    target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", Button.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgress'", ProgressBar.class);
    target.mDialogTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mDialogTitle'", TextView.class);
    target.mTxtProgress = Utils.findRequiredViewAsType(source, R.id.txt_progress, "field 'mTxtProgress'", TextView.class);
    target.mProcessStatus = Utils.findRequiredViewAsType(source, R.id.txt_process_failed, "field 'mProcessStatus'", TextView.class);
    target.mProgressContainer = Utils.findRequiredViewAsType(source, R.id.progress_container, "field 'mProgressContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Only drops the reference to the dialog; the view fields already assigned stay set.
    target = null;
  }

}
