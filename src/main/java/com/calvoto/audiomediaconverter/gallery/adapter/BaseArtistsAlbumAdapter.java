package com.calvoto.audiomediaconverter.gallery.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Cursor adapter for artist and album lists. itemClickListener stays null until it is assigned and
 * receives the clicked position.
 */
public abstract class BaseArtistsAlbumAdapter<VH extends RecyclerView.ViewHolder> extends CursorRecyclerViewAdapter<VH> {
    public BaseArtistsAlbumAdapter.OnItemClickListener itemClickListener;

    public BaseArtistsAlbumAdapter(Context context) {
        super(context);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
