package com.calvoto.audiomediaconverter.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * viewOptions is filled once from five required views. Unbinding only nulls that field.
 */
public class ArtworkSheetOptionsSheetDialog_ViewBinding implements Unbinder {
  private ArtworkSheetOptionsSheetDialog target;

  @UiThread
  public ArtworkSheetOptionsSheetDialog_ViewBinding(ArtworkSheetOptionsSheetDialog target,
      View source) {
    this.target = target;

    // Each lookup fails if its ID is missing from source, and all five report the same field name.
    // The argument order is what Utils.listFilteringNull receives.
    target.viewOptions = Utils.listFilteringNull(
      Utils.findRequiredView(source, 2131362258, "field 'viewOptions'"), 
      Utils.findRequiredView(source, 2131362043, "field 'viewOptions'"), 
      Utils.findRequiredView(source, 2131362167, "field 'viewOptions'"), 
      Utils.findRequiredView(source, 2131362744, "field 'viewOptions'"), 
      Utils.findRequiredView(source, 2131362781, "field 'viewOptions'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtworkSheetOptionsSheetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewOptions = null;
  }
}
