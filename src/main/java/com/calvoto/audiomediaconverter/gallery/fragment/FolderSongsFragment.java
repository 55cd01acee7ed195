/*
 * Lists the songs stored under one folder by matching the file path column against a LIKE pattern
 * on the shared media store loader. The folder comes from the ARG_FOLDER_PATH argument, and chosen
 * paths go to the attached IGallery host.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.loader.content.Loader;

import com.calvoto.audiomediaconverter.data.MediaStoreLoader;
import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;

import unnamed.CommonUtils2;

public class FolderSongsFragment extends AbsSongsFragment {

    public IGallery gallery;
    public String folderPath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            // A missing argument leaves the path null, and createLoader then returns null.
            folderPath = args.getString("ARG_FOLDER_PATH");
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
        // Returns false while no host is attached; otherwise returns the host's result.
        return gallery != null && gallery.startWithPaths(convert, paths);
    }

    @Override
    public final Loader createLoader(int loaderId, String query) {
        if (TextUtils.isEmpty(folderPath)) {
            return null;
        }
        final String pattern;
        // Backslash is escaped first, so the backslashes added for % and _ are not doubled; for
        // example, /music/a_b becomes /music/a\_b.
        final String escaped = folderPath.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        // Only % is added after a trailing slash and /% otherwise, so /music and /music/ both give
        // /music/%. A sibling folder like /music2 does not match, but files in subfolders do,
        // because % spans slashes.
        if (folderPath.endsWith("/")) {
            pattern = CommonUtils2.joinStrings(escaped, "%");
        } else {
            pattern = CommonUtils2.joinStrings(escaped, "/%");
        }

        //noinspection deprecation
        return MediaStoreLoader.create(activity, query, loaderId, MediaStore.MediaColumns.DATA
                + " LIKE ? ESCAPE '\\'", new String[]{pattern});
    }
}
