package com.calvoto.audiomediaconverter.helper.recyclerdragswipehelper;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Callback through which a row's view holder asks for a drag to begin.
 */
public interface OnStartDragListener {

    /**
     * Called when a view is requesting a start of a drag.
     */
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

}
