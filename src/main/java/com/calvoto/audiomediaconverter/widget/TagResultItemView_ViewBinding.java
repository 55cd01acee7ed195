/*
 * Binds the title and value TextViews of a tag result row from a source view and nulls both on
 * unbind, which throws if called a second time.
 */
package com.calvoto.audiomediaconverter.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class TagResultItemView_ViewBinding implements Unbinder {
  private TagResultItemView target;

  @UiThread
  public TagResultItemView_ViewBinding(TagResultItemView target, View source) {
    this.target = target;

    // Both views must exist in the source view, and a missing one makes the constructor throw.
    target.titleView = Utils.findRequiredViewAsType(source, 2131362979, "field 'titleView'", TextView.class);
    target.valueView = Utils.findRequiredViewAsType(source, 2131362980, "field 'valueView'", TextView.class);
  }

  @Override
  public void unbind() {
    TagResultItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.valueView = null;
  }
}
