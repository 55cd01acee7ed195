package com.calvoto.audiomediaconverter.gallery.Interface;

/**
 * Callbacks for a tab becoming visible or being hidden.
 */
public interface ITab {
    void onTabShown();

    void onTabHidden();
}
