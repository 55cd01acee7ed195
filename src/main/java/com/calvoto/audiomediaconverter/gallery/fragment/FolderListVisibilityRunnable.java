/*
 * Posted by FolderListDataObserver. While the fragment is still added, it shows either the list or
 * the empty label depending on whether the adapter is empty, then updates the action mode title
 * and menu; otherwise it changes nothing.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.view.View;

/**
 * Shows either the folder list or the empty label, depending on the adapter's content.
 */
class FolderListVisibilityRunnable implements Runnable {
    public final FolderListDataObserver observer;

    public FolderListVisibilityRunnable(FolderListDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        AudioFoldersFragment fragment = observer.fragment;
        if (!fragment.isDetached() && fragment.isAdded()) {
            fragment.folderList.setVisibility(fragment.foldersAdapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            fragment.emptyView.setVisibility(!fragment.foldersAdapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            fragment.updateActionModeTitle();
        }
    }
}
