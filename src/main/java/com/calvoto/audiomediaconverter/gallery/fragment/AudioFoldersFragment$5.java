package com.calvoto.audiomediaconverter.gallery.fragment;

import android.view.View;

import com.calvoto.audiomediaconverter.outfolder.fragment.BaseOutFragment;

class AudioFoldersFragment$5 extends BaseOutFragment.DataSetChangeObserver {
    public final AudioFoldersFragment fragment;

    public AudioFoldersFragment$5(AudioFoldersFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The update is posted to the list rather than done inside the adapter notification. Before
     * the view exists nothing happens.
     */
    @Override
    public final void onChanged() {
        View view = fragment.folderList;
        if (view != null) {
            view.post(new AudioFoldersFragment$5$1(this));
        }
    }
}
