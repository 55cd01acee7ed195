package com.calvoto.audiomediaconverter.gallery.fragment;

import android.view.View;

/**
 * Shows either the folder list or the empty label, depending on the adapter's content.
 */
class AudioFoldersFragment$5$1 implements Runnable {
    public final AudioFoldersFragment$5 observer;

    public AudioFoldersFragment$5$1(AudioFoldersFragment$5 observer) {
        this.observer = observer;
    }

    @Override
    public final void run() {
        AudioFoldersFragment fragment = observer.fragment;
        // The post may run after the fragment has been removed, so views are touched only while it
        // is still added.
        if (!fragment.isDetached() && fragment.isAdded()) {
            // The list and the empty label always take opposite visibility.
            fragment.folderList.setVisibility(fragment.foldersAdapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            fragment.emptyView.setVisibility(!fragment.foldersAdapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            fragment.updateActionModeTitle();
        }
    }
}
