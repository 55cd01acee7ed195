/*
 * A swipe-to-refresh gesture on the folder screen makes AudioFoldersFragment reload its folders
 * with the current search query and sort order.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class FolderRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final AudioFoldersFragment fragment;

    public FolderRefreshListener(AudioFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.reloadFolders();
    }
}
