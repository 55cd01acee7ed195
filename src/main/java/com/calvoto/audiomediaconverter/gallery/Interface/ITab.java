package com.calvoto.audiomediaconverter.gallery.Interface;

/**
 * Callbacks from the tab pager: the user moved to another page, or tapped the tab that is already
 * selected.
 */
public interface ITab {
    void onPageChanged();

    void onReselectTab();
}
