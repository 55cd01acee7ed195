/*
 * Binds ArtistsFragment's views for Butter Knife. The constructor finds the list, loading spinner
 * and swipe-refresh layout inside the given view and stores them in the fragment's fields. unbind
 * later clears those fields.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.audiomediaconverter.R;

public class ArtistsFragment_ViewBinding implements Unbinder
{
    private ArtistsFragment target;

    public ArtistsFragment_ViewBinding(ArtistsFragment target, View source)
    {
        this.target = target;

        // Each lookup is required, so a missing id fails at construction, with the quoted field
        // name in the error.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSpinnerLoading = Utils.findRequiredViewAsType(source, R.id.spinner_loading, "field 'mSpinnerLoading'", ProgressBar.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind()
    {
        ArtistsFragment target = this.target;
        // A second unbind call throws rather than silently succeeding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSpinnerLoading = null;
        target.mSwipeRefresh = null;
    }
}
