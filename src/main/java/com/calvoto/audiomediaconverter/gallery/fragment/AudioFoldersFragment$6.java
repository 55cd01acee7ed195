package com.calvoto.audiomediaconverter.gallery.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class AudioFoldersFragment$6 implements SwipeRefreshLayout.OnRefreshListener {
    public final AudioFoldersFragment fragment;

    public AudioFoldersFragment$6(AudioFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
        fragment.reloadFolders();
    }
}
