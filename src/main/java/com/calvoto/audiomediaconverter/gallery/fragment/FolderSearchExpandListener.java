/*
 * Reacts to the search action view opening and closing. Opening stops and disables
 * pull-to-refresh, hides all other menu items, clears the query, reloads and marks the adapter to
 * keep an unfiltered copy. Closing restores refresh and the menu, clears the query, reloads and
 * unmarks the adapter. Both tell the activity when it implements ISearchCallback.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.view.Menu;
import android.view.MenuItem;

import com.calvoto.audiomediaconverter.Interface.ISearchCallback;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.BaseActivity;
import com.calvoto.audiomediaconverter.adapter.AudioFoldersAdapter;

class FolderSearchExpandListener implements MenuItem.OnActionExpandListener {
    public final AudioFoldersFragment fragment;
    public final Menu menu;

    public FolderSearchExpandListener(AudioFoldersFragment fragment, Menu menu) {
        this.fragment = fragment;
        this.menu = menu;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        fragment.refreshLayout.setRefreshing(false);
        // While disabled, the layout ignores pull gestures, so a refresh cannot start during
        // filtering.
        fragment.refreshLayout.setEnabled(false);
        // Only the search item stays visible while searching.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            menuItem.setVisible(menuItem.getItemId() == R.id.actionSearch);
        }
        // The query is cleared and the folders reload before retainSnapshot is set. onLoadFinished
        // checks that flag when deciding whether to keep an unfiltered copy.
        fragment.searchQuery = "";
        fragment.reloadFolders();
        BaseActivity activity = fragment.activity;
        if (activity instanceof ISearchCallback) {
            ((ISearchCallback) activity).onSearchOpened(item);
        }
        AudioFoldersAdapter adapter = fragment.foldersAdapter;
        if (adapter != null) {
            adapter.retainSnapshot = true;
        }
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        fragment.refreshLayout.setRefreshing(false);
        fragment.refreshLayout.setEnabled(true);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(true);
        }
        fragment.searchQuery = "";
        fragment.reloadFolders();
        // invalidateOptionsMenu runs the fragment's onPrepareOptionsMenu again, which hides
        // menuSelectAudio again when getOperationMode is not -1 after all items were shown.
        fragment.activity.invalidateOptionsMenu();
        BaseActivity activity = fragment.activity;
        if (activity instanceof ISearchCallback) {
            ((ISearchCallback) activity).onSearchClosed();
        }
        AudioFoldersAdapter adapter = fragment.foldersAdapter;
        if (adapter != null) {
            // The next result of onLoadFinished then drops the unfiltered copy.
            adapter.retainSnapshot = false;
        }
        return true;
    }
}
