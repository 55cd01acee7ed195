/*
 * Binds a WritingTagsProgressDialog's progress bar and three text views by id. Each lookup throws
 * when the id is missing or the view has another type. unbind releases all four fields and throws
 * if the binding was already cleared, so it must run once.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WritingTagsProgressDialog_ViewBinding implements Unbinder {
  private WritingTagsProgressDialog target;

  @UiThread
  public WritingTagsProgressDialog_ViewBinding(WritingTagsProgressDialog target, View source) {
    this.target = target;

    // The progressDialog field receives a ProgressBar view, not a dialog.
    target.progressDialog = Utils.findRequiredViewAsType(source, 2131362725, "field 'progressDialog'", ProgressBar.class);
    target.tvProgressPercent = Utils.findRequiredViewAsType(source, 2131363003, "field 'tvProgressPercent'", TextView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, 2131362995, "field 'tvFileName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, 2131363008, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WritingTagsProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressDialog = null;
    target.tvProgressPercent = null;
    target.tvFileName = null;
    target.tvStatus = null;
  }
}
