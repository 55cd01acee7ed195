/*
 * Finds the tone list's RecyclerView in a root view and stores it in the dialog, then sets that
 * field back to null on unbind.
 */
package com.calvoto.audiomediaconverter.tone;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ToneSelectionDialog_ViewBinding implements Unbinder {
  private ToneSelectionDialog target;

  @UiThread
  public ToneSelectionDialog_ViewBinding(ToneSelectionDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362773, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ToneSelectionDialog target = this.target;
    // Because this.target is cleared first, a second unbind call throws here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
