/*
 * A songs list that reports itself as not an album list, sends chosen paths to the attached
 * IGallery host and supplies no loader of its own.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.content.Context;

import androidx.loader.content.Loader;

import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;

public class SongsFragment extends AbsSongsFragment {

    public IGallery gallery;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IGallery) {
            gallery = (IGallery) context;
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // After detaching, handleUris returns false.
        gallery = null;
    }

    @Override
    public final boolean isAlbumList() {
        // Reports false, while the artist and folder fragments report true.
        return false;
    }

    @Override
    public final boolean handleUris(boolean convert, String... paths) {
        return gallery != null && gallery.startWithPaths(convert, paths);
    }

    @Override
    public final Loader createLoader(int loaderId, String query) {
        // A null loader is returned for every id and query.
        return null;
    }
}
