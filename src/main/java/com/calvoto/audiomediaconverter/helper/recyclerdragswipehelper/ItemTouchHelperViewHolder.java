/*
 * Lets a row react when a drag or swipe picks it up and again when it is released.
 */
package com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
