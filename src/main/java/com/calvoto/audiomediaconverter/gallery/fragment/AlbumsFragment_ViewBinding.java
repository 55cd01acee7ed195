/*
 * Binds AlbumsFragment's three view fields from an inflated layout and clears them again on
 * unbind, so the fragment holds no views once they are unbound.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import butterknife.internal.Utils;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.calvoto.audiomediaconverter.R;

public class AlbumsFragment_ViewBinding implements Unbinder {
    private AlbumsFragment target;

    public AlbumsFragment_ViewBinding(AlbumsFragment target, View source) {
        this.target = target;

        // Each lookup raises an error naming the quoted field when the layout lacks that id or the
        // view has the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSpinnerLoading = Utils.findRequiredViewAsType(source, R.id.spinner_loading, "field 'mSpinnerLoading'", ProgressBar.class);
        target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mSwipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        AlbumsFragment target = this.target;
        if (target == null) {
            return;
        }
        // Clearing target first makes a second unbind call return early.
        this.target = null;

        target.mRecyclerView = null;
        target.mSpinnerLoading = null;
        target.mSwipeRefresh = null;
    }
}
