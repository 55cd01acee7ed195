/*
 * Looks up six views of BatchRenameDialog's layout, covering the prefix value, info, example, its
 * reset and edit controls and the output folder path, and stores them in the dialog's fields.
 * unbind nulls all six so the dialog no longer holds the views, and may be called only once.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BatchRenameDialog_ViewBinding implements Unbinder {
  private BatchRenameDialog target;

  @UiThread
  public BatchRenameDialog_ViewBinding(BatchRenameDialog target, View source) {
    this.target = target;

    target.txtPrefixValue = Utils.findRequiredViewAsType(source, 2131362999, "field 'txtPrefixValue'", TextView.class);
    // findRequiredView checks only that the ID exists and does no type cast, so these two fields
    // receive a plain View.
    target.btnResetPrefix = Utils.findRequiredView(source, 2131362033, "field 'btnResetPrefix'");
    target.btnEditPrefix = Utils.findRequiredView(source, 2131362026, "field 'btnEditPrefix'");
    target.txtPrefixInfo = Utils.findRequiredViewAsType(source, 2131362998, "field 'txtPrefixInfo'", TextView.class);
    target.txtPrefixExample = Utils.findRequiredViewAsType(source, 2131363000, "field 'txtPrefixExample'", TextView.class);
    target.txtOutFolderPath = Utils.findRequiredViewAsType(source, 2131362677, "field 'txtOutFolderPath'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BatchRenameDialog target = this.target;
    // Calling unbind twice throws here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPrefixValue = null;
    target.btnResetPrefix = null;
    target.btnEditPrefix = null;
    target.txtPrefixInfo = null;
    target.txtPrefixExample = null;
    target.txtOutFolderPath = null;
  }
}
