/*
 * Gathers eight views of ConverterAudioOptionsBottomSheet's layout into one list field, actions,
 * so the sheet can treat them as a group, and unbind drops that list. Because every lookup is
 * required, a missing ID fails at bind time instead of leaving a gap in the list.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ConverterAudioOptionsBottomSheet_ViewBinding implements Unbinder {
  private ConverterAudioOptionsBottomSheet target;

  @UiThread
  public ConverterAudioOptionsBottomSheet_ViewBinding(ConverterAudioOptionsBottomSheet target,
      View source) {
    this.target = target;

    // Utils.listFilteringNull receives the eight lookups in exactly this order, so reordering them
    // changes what actions holds. Each ID must exist in source.
    target.actions = Utils.listFilteringNull(
      Utils.findRequiredView(source, 2131362701, "field 'actions'"), 
      Utils.findRequiredView(source, 2131362816, "field 'actions'"), 
      Utils.findRequiredView(source, 2131362191, "field 'actions'"), 
      Utils.findRequiredView(source, 2131362124, "field 'actions'"), 
      Utils.findRequiredView(source, 2131362123, "field 'actions'"), 
      Utils.findRequiredView(source, 2131362122, "field 'actions'"), 
      Utils.findRequiredView(source, 2131362744, "field 'actions'"), 
      Utils.findRequiredView(source, 2131361971, "field 'actions'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    ConverterAudioOptionsBottomSheet target = this.target;
    // A repeated unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the list reference is cleared; the views themselves are untouched.
    target.actions = null;
  }
}
