/*
 * Binds the tag input widget's layout, edit text, toggle and icon views from a source view into
 * its fields, and unbind sets all four back to null.
 */
package com.calvoto.audiomediaconverter.widget;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class TagInputView_ViewBinding implements Unbinder {
  private TagInputView target;

  @UiThread
  public TagInputView_ViewBinding(TagInputView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has the wrong class, so a layout
    // without these views fails at bind time.
    target.textInputLayout = Utils.findRequiredViewAsType(source, 2131362681, "field 'textInputLayout'", TextInputLayout.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, 2131362209, "field 'inputEditText'", TextInputEditText.class);
    // Unlike the other fields, toggleView is bound without a view type argument.
    target.toggleView = Utils.findRequiredView(source, 2131362023, "field 'toggleView'");
    target.iconView = Utils.findRequiredViewAsType(source, 2131362324, "field 'iconView'", ImageView.class);
  }

  @Override
  public void unbind() {
    TagInputView target = this.target;
    // Unbind works once, because the binding keeps its target only until the first call and any
    // later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textInputLayout = null;
    target.inputEditText = null;
    target.toggleView = null;
    target.iconView = null;
  }
}
