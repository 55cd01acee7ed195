/*
 * Looks up four views in a fragment's layout by resource ID and stores them in the fragment's
 * fields, then sets those fields back to null on unbind.
 */
package com.calvoto.audiomediaconverter.outfolder.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.calvoto.audiomediaconverter.R;

public class BaseOutAudioFragment_ViewBinding implements Unbinder {
  private BaseOutAudioFragment target;

  /**
   * Each lookup fails if the view with that ID is missing or has another type, and the quoted
   * field name goes into the error message.
   */
  public BaseOutAudioFragment_ViewBinding(BaseOutAudioFragment target, View source) {
    this.target = target;

    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycler'", RecyclerView.class);
    target.mLoadingSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_loading, "field 'mLoadingSpinner'", ProgressBar.class);
    target.mNoTasks = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'mNoTasks'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BaseOutAudioFragment target = this.target;
    // The first unbind nulls the stored target, so any later call fails here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefresh = null;
    target.mRecycler = null;
    target.mLoadingSpinner = null;
    target.mNoTasks = null;
  }
}
