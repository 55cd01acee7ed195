/*
 * Lists the songs of one album: onCreate reads album_id from the arguments, and createLoader
 * queries media using that id as the selection, returning no loader while the id is still -1. The
 * host is held as gallery only between onAttach and onDetach, and only if it implements IGallery.
 * handleUris forwards the chosen paths there and reports false when there is no such host.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.loader.content.Loader;

import com.calvoto.audiomediaconverter.data.MediaStoreLoader;
import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;

public class AlbumSongsFragment extends AbsSongsFragment {
    public long albumId = -1L;
    public IGallery gallery;

    public AlbumSongsFragment() {
    }

    @Override
    public final Loader createLoader(int id, String query) {
        if (this.albumId == -1L) {
            return null;
        } else {
            return MediaStoreLoader.create(activity, query, id, "album_id=" + this.albumId, null);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IGallery) {
            this.gallery = (IGallery) context;
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = this.getArguments();
        if (args != null) {
            this.albumId = args.getLong("album_id");
        }

    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.gallery = null;
    }

    @Override
    public final boolean handleUris(boolean check, String... uris) {
        return this.gallery != null && this.gallery.startWithPaths(check, uris);
    }
}
