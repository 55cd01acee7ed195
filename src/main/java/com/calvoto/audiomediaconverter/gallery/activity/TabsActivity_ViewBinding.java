/*
 * Binds a TabsActivity's pager, tab container, tab layout, tab blocker view and record button by
 * id. Each lookup throws when the id is missing or the view has another type. unbind nulls all
 * five fields once and throws on a repeat call.
 */
package com.calvoto.audiomediaconverter.gallery.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.widget.LockableViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public class TabsActivity_ViewBinding implements Unbinder {
  private TabsActivity target;

  @UiThread
  public TabsActivity_ViewBinding(TabsActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, 2131363033, "field 'pager'", LockableViewPager.class);
    target.tabsContainer = Utils.findRequiredViewAsType(source, 2131362885, "field 'tabsContainer'", ViewGroup.class);
    target.tabs = Utils.findRequiredViewAsType(source, 2131362883, "field 'tabs'", TabLayout.class);
    // Looked up only as a plain View, so no type check applies to it.
    target.tabsBlocker = Utils.findRequiredView(source, 2131362884, "field 'tabsBlocker'");
    target.fabRecord = Utils.findRequiredViewAsType(source, 2131362215, "field 'fabRecord'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity fields so a later call is caught by the guard.
    this.target = null;

    target.pager = null;
    target.tabsContainer = null;
    target.tabs = null;
    target.tabsBlocker = null;
    target.fabRecord = null;
  }
}
