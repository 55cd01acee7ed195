/*
 * Lists one artist's songs by passing an ARTIST_ID filter to the shared media store loader, with
 * the artist taken from the arguments. Paths the user chooses are sent to the attached IGallery
 * host.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.loader.content.Loader;

import com.calvoto.audiomediaconverter.data.MediaStoreLoader;
import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;

public class ArtistSongsFragment extends AbsSongsFragment {

    public IGallery gallery;
    /**
     * -1 means no artist, and createLoader then returns null.
     */
    public long artistId = -1L;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // Bundle.getLong returns 0 for a missing key, so a bundle without artist_id gives 0,
            // not -1.
            artistId = args.getLong("artist_id");
        }
    }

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
        gallery = null;
    }

    @Override
    public final boolean isAlbumList() {
        return true;
    }

    @Override
    public final boolean handleUris(boolean convert, String... paths) {
        // Returns false while no host is attached.
        return gallery != null && gallery.startWithPaths(actionMode != null, paths);
    }

    @Override
    public final Loader createLoader(int loaderId, String query) {
        if (artistId == -1L) {
            return null;
        }
        // The id is appended to the selection directly, so artist 42 gives artist_id=42 with no
        // selection args.
        return MediaStoreLoader.create(activity, query, loaderId,
                MediaStore.Audio.Media.ARTIST_ID + "=" + artistId, null);
    }
}
