/*
 * Declares touch, long-click and click handlers, each given the view.
 */
package com.calvoto.audiomediaconverter.outfolder.callback;

import android.view.View;

public interface ClickCallback
{
    boolean onTouch(View view);

    boolean onLongClick(View view);

    void onClick(View view);
}
