/*
 * Watches AudioFoldersAdapter for data changes and posts a FolderListVisibilityRunnable to the
 * folder list after each one, so the visibility update runs later on that view's message queue.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.view.View;

import com.calvoto.audiomediaconverter.outfolder.fragment.BaseOutFragment;

class FolderListDataObserver extends BaseOutFragment.DataSetChangeObserver {
    public final AudioFoldersFragment fragment;

    public FolderListDataObserver(AudioFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        View view = fragment.folderList;
        // Nothing is posted before onCreateView has set folderList.
        if (view != null) {
            view.post(new FolderListVisibilityRunnable(this));
        }
    }
}
