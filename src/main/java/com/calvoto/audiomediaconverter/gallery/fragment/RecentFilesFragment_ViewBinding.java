/*
 * Looks up four views by id under a RecentFilesFragment's root view, requiring each to exist with
 * the expected type, and stores them in the fragment's fields. unbind sets those fields back to
 * null and detaches the target.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;

public class RecentFilesFragment_ViewBinding implements Unbinder {
  private RecentFilesFragment target;

  @UiThread
  public RecentFilesFragment_ViewBinding(RecentFilesFragment target, View source) {
    this.target = target;

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_loading, "field 'mLoadingSpinner'", ProgressBar.class);
    target.mNoTasks = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mNoTasks'", TextView.class);
  }

  @Override
  public void unbind() {
    RecentFilesFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecycler = null;
    target.mLoadingSpinner = null;
    target.mNoTasks = null;
  }

}
