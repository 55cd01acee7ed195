/*
 * Binds the RecyclerView of a GenreSelectorSheetDialog by id and throws if the layout lacks it or
 * it is another type. unbind nulls that field and throws if called a second time.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GenreSelectorSheetDialog_ViewBinding implements Unbinder {
  private GenreSelectorSheetDialog target;

  @UiThread
  public GenreSelectorSheetDialog_ViewBinding(GenreSelectorSheetDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, 2131362740, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenreSelectorSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so any repeat call trips the guard above.
    this.target = null;

    target.recyclerView = null;
  }
}
