package com.calvoto.audiomediaconverter.Interface;

import android.view.View;

/**
 * What AppUtils.applyEdgeToEdge reads from a screen: the view that takes the system-bar insets as
 * padding, the optional views that stand in for the status and navigation bar areas, and the bar
 * colours and appearance.
 */
public interface EdgeToEdgeConfig {

    View getContentView();

    /**
     * Sized to the status bar inset when present; null leaves that inset to the content padding.
     */
    View getTopBarView();

    /**
     * Sized to the navigation bar inset when present; null leaves that inset to the content
     * padding.
     */
    View getBottomBarView();

    int getStatusBarColor();

    int getNavigationBarColor();

    boolean isStatusBarDark();

    boolean isNavigationBarDark();

    /**
     * Whether the content is lifted above the keyboard while it is shown.
     */
    boolean isBottomInsetEnabled();
}
