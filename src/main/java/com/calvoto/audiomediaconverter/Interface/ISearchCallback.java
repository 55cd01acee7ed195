package com.calvoto.audiomediaconverter.Interface;

import android.view.MenuItem;

/**
 * Implemented by a host activity that follows the search view of its fragments.
 */
public interface ISearchCallback {

    void onSearchOpened(MenuItem searchItem);

    void onSearchClosed();
}
