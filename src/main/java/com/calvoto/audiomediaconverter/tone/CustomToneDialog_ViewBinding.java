/*
 * Looks up the custom tone dialog's views in a root view and stores them in the dialog's fields,
 * then clears those fields on unbind. The constructor must run before the fields are used, and
 * unbind may run only once per binding.
 */
package com.calvoto.audiomediaconverter.tone;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomToneDialog_ViewBinding implements Unbinder {
  private CustomToneDialog target;

  @UiThread
  public CustomToneDialog_ViewBinding(CustomToneDialog target, View source) {
    this.target = target;

    // Each required lookup throws instead of returning null when its id is missing from the source
    // view or the view has another type.
    target.btnPreventDistortion = Utils.findRequiredViewAsType(source, 2131362031, "field 'btnPreventDistortion'", LinearLayout.class);
    target.chkPreventDistortion = Utils.findRequiredViewAsType(source, 2131362064, "field 'chkPreventDistortion'", SwitchCompat.class);
    target.btmReset = Utils.findRequiredViewAsType(source, 2131362021, "field 'btmReset'", Button.class);
    // The five band rows go into one list in this order, and listFilteringNull drops any null
    // entries.
    target.bandsViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, 2131361984, "field 'bandsViews'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, 2131361985, "field 'bandsViews'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, 2131361986, "field 'bandsViews'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, 2131361987, "field 'bandsViews'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, 2131361988, "field 'bandsViews'", LinearLayout.class));
  }

  @Override
  public void unbind() {
    CustomToneDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPreventDistortion = null;
    target.chkPreventDistortion = null;
    target.btmReset = null;
    target.bandsViews = null;
  }
}
