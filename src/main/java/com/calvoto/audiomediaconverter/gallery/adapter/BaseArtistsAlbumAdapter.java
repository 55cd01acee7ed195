package com.calvoto.audiomediaconverter.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.LongSparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Cursor adapter for artist and album lists. itemClickListener stays null until it is assigned and
 * receives the clicked position.
 */
public abstract class BaseArtistsAlbumAdapter<VH extends RecyclerView.ViewHolder> extends CursorRecyclerViewAdapter<VH> {
    public BaseArtistsAlbumAdapter.OnItemClickListener itemClickListener;
    /**
     * The search text the rows were loaded with; matching text is coloured.
     */
    public String highlightQuery;
    /**
     * Path of one song per album or artist id, the source of the row's artwork. Missing songs are
     * cached as an empty string.
     */
    public LongSparseArray<Object> idCache = new LongSparseArray<>();

    public BaseArtistsAlbumAdapter(Context context) {
        super(context);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public final void swapCursor(Cursor cursor, String query) {
        highlightQuery = query;
        swapCursor(cursor);
    }

    public final void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    /**
     * Returns a song path for the artwork of the album or artist with this id, or null.
     * column is the song column holding the id: album_id or artist_id.
     */
    public final String getArtworkPath(String column, long id) {
        Object cached = idCache != null ? idCache.get(id) : null;
        if (cached == null) {
            cached = "";
            try (Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DATA}, column + "=?", new String[]{String.valueOf(id)}, null)) {
                if (c != null && c.moveToFirst() && c.getString(0) != null) {
                    cached = c.getString(0);
                }
            } catch (RuntimeException ignored) {
            }
            if (idCache != null) {
                idCache.put(id, cached);
            }
        }
        return ((String) cached).isEmpty() ? null : (String) cached;
    }

    /**
     * A click goes to the subclass's own listener when set, otherwise to itemClickListener.
     */
    public abstract boolean dispatchClick(View view, int position, boolean longClick);

    public class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public ItemHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int position = getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            if (!dispatchClick(v, position, false) && itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            final int position = getBindingAdapterPosition();
            return position != RecyclerView.NO_POSITION && dispatchClick(v, position, true);
        }
    }
}
