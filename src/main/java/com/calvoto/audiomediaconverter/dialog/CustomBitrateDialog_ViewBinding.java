/*
 * Binds CustomBitrateDialog's input layout, its text field and a range label from a root view, and
 * unbind clears them. Each lookup casts to the declared class, so a layout whose view type differs
 * fails when the binding is created.
 */
package com.calvoto.audiomediaconverter.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.widget.FixedKeyboardTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class CustomBitrateDialog_ViewBinding implements Unbinder {
  private CustomBitrateDialog target;

  @UiThread
  public CustomBitrateDialog_ViewBinding(CustomBitrateDialog target, View source) {
    this.target = target;

    target.outlineBitrateInput = Utils.findRequiredViewAsType(source, 2131362680, "field 'outlineBitrateInput'", TextInputLayout.class);
    // The cast target is the app's own FixedKeyboardTextInputEditText, so a plain EditText under
    // this ID fails the lookup.
    target.etBitrate = Utils.findRequiredViewAsType(source, 2131362208, "field 'etBitrate'", FixedKeyboardTextInputEditText.class);
    target.tvRange = Utils.findRequiredViewAsType(source, 2131362977, "field 'tvRange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomBitrateDialog target = this.target;
    // unbind is single-use: a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.outlineBitrateInput = null;
    target.etBitrate = null;
    target.tvRange = null;
  }
}
