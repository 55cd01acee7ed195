/*
 * Folder search follows the SearchView's text as it changes. Each trimmed query that differs from
 * the stored one becomes the fragment's searchQuery and triggers a folder reload.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.text.TextUtils;

import androidx.appcompat.widget.SearchView;

class FolderSearchQueryListener implements SearchView.OnQueryTextListener {
    public final AudioFoldersFragment fragment;

    public FolderSearchQueryListener(AudioFoldersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling, since results
        // already follow each change of the text.
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // Queries are compared after trimming, so changing only surrounding spaces does not
        // reload.
        if (TextUtils.equals(fragment.searchQuery, newText.trim())) {
            return true;
        }
        fragment.searchQuery = newText.trim();
        fragment.reloadFolders();
        return true;
    }
}
