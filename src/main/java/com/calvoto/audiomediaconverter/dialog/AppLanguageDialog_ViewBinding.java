/*
 * Wires AppLanguageDialog's list and two buttons to views found under a root view, and unbind
 * clears those references again. The constructor must run on the UI thread after the layout
 * containing these IDs exists.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AppLanguageDialog_ViewBinding implements Unbinder {
  private AppLanguageDialog target;

  @UiThread
  public AppLanguageDialog_ViewBinding(AppLanguageDialog target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is not the given class; the quoted names
    // only appear in that error, so the buttons are reported as btnApply and btnCancel.
    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362774, "field 'recyclerView'", RecyclerView.class);
    target.positiveButton = Utils.findRequiredViewAsType(source, 2131362020, "field 'btnApply'", Button.class);
    target.negativeButton = Utils.findRequiredViewAsType(source, 2131362019, "field 'btnCancel'", Button.class);
  }

  @Override
  public void unbind() {
    AppLanguageDialog target = this.target;
    // A second unbind throws, because target is nulled here first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.positiveButton = null;
    target.negativeButton = null;
  }
}
