/*
 * Connects `AudioOptionsSheet.mContainer` to the `R.id.container` view of the inflated layout. It
 * fails if that view is missing or is not a `LinearLayout`, and `unbind` clears the field again.
 */
package com.calvoto.audiomediaconverter.dialog;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import com.calvoto.audiomediaconverter.R;

public class AudioOptionsSheet_ViewBinding implements Unbinder {
  private AudioOptionsSheet target;

  public AudioOptionsSheet_ViewBinding(AudioOptionsSheet target, View source) {
    this.target = target;

    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AudioOptionsSheet target = this.target;
    // A second `unbind` on the same binder throws, because the first call sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
