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

  /**
   * Binds the tag input layout, its edit text and the clear/reset controls from source on the UI
   * thread.
   */
  @UiThread
  public TagInputView_ViewBinding(TagInputView target, View source) {
    this.target = target;

    target.outlineTagInput = Utils.Ӓ(source, 2131362681, "field 'outlineTagInput'", TextInputLayout.class);
    target.etTag = Utils.Ӓ(source, 2131362209, "field 'etTag'", TextInputEditText.class);
    // Unlike the other fields, btnClearReset is bound without a view type argument.
    target.btnClearReset = Utils.ঀ(source, 2131362023, "field 'btnClearReset'");
    target.ivClearReset = Utils.Ӓ(source, 2131362324, "field 'ivClearReset'", ImageView.class);
  }
}
