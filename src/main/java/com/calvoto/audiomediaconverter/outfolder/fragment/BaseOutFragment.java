package com.calvoto.audiomediaconverter.outfolder.fragment;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvoto.audiomediaconverter.dialog.base.BaseFragment;
import com.calvoto.audiomediaconverter.outfolder.adapter.BaseMediaAdapter;

/**
 * A page of the output folder: a list of files with pull-to-refresh, an empty view and an action
 * mode for multi-selection. OutFolderActivity drives search, sort and select-all through these
 * members.
 */
public abstract class BaseOutFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Holds the empty icon (R.id.empty_icon), which starts getEmptyAction, and the empty text
     * (R.id.empty_text).
     */
    public View emptyView;
    public BaseMediaAdapter adapter;
    /**
     * Non-null while items are being selected.
     */
    public ActionMode actionMode;

    /**
     * Loads the list again, for example after the sort order changed.
     */
    public abstract void reloadData();

    public abstract void selectAllItems();

    /**
     * What the empty view's icon starts, or null for no action.
     */
    public abstract Intent getEmptyAction();

    public abstract boolean isLoading();

    public abstract int getEmptyTextRes();

    /**
     * Routes every kind of adapter change to onChanged.
     */
    public static class DataSetChangeObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }
}
