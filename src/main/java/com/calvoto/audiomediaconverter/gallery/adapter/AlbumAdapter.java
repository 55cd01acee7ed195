/*
 * Binds album rows from a MediaStore cursor into grid cells. bindViewHolder reads the row the
 * cursor is on when it is called: the name by fixed index 1, and the artist and song count by
 * column name. Clicks are routed through dispatchClick to the one listener set with
 * setOnAlbumClickListener. A payload bind does the full bind again.
 */
package com.calvoto.audiomediaconverter.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.glide.GlideUtil;

import java.util.List;

/**
 * Album grid cells: artwork, album name, and the artist with the number of songs. Columns are read
 * by name, so any projection that starts with the id and the album name will do.
 */
public class AlbumAdapter extends BaseArtistsAlbumAdapter<AlbumAdapter.ViewHolder> {
    /**
     * The projection's order matters: bindViewHolder reads the album name at index 1, and the
     * other columns by name.
     */
    public static final Uri CONTENT_URI = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
    public static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS
    };

    public OnAlbumClickListener albumClickListener;

    public interface OnAlbumClickListener {
        void onAlbumClick(View view, int position);

        boolean onAlbumLongClick(View view, int position);
    }

    public AlbumAdapter(Context context) {
        super(context);
    }

    public AlbumAdapter(Context context, Cursor cursor) {
        super(context);
        // The cursor is handed to the base class through swapCursor rather than stored here.
        swapCursor(cursor);
    }

    public final void setOnAlbumClickListener(OnAlbumClickListener listener) {
        this.albumClickListener = listener;
    }

    @Override
    public boolean dispatchClick(View view, int position, boolean longClick) {
        // Without a listener no click is consumed, so a long press also reports unhandled.
        if (albumClickListener == null) {
            return false;
        }
        if (longClick) {
            return albumClickListener.onAlbumLongClick(view, position);
        }
        // A plain click always counts as handled once a listener is set.
        albumClickListener.onAlbumClick(view, position);
        return true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_album, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        String album = cursor.getString(1);
        // An empty name, or MediaStore's placeholder for unknown values in any letter case, shows
        // the localized unknown album text.
        if (TextUtils.isEmpty(album) || MediaStore.UNKNOWN_STRING.equalsIgnoreCase(album)) {
            album = context.getString(R.string.unknown_album);
        }
        holder.title.setText(AudioGalleryAdapter.highlight(context, album, highlightQuery));
        // These columns are looked up by name because a projection may leave them out; a missing
        // artist then reads as null and a missing count as 0.
        final int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.ARTIST);
        final int songsColumn = cursor.getColumnIndex(MediaStore.Audio.Albums.NUMBER_OF_SONGS);
        final String artist = artistColumn >= 0 ? cursor.getString(artistColumn) : null;
        final int songs = songsColumn >= 0 ? cursor.getInt(songsColumn) : 0;
        // The plural form follows the song count, so a count of 0 from a missing column still
        // yields a grammatical string.
        final String count = context.getResources().getQuantityString(R.plurals.number_of_songs, songs, songs);
        // With an artist the subtitle reads artist, " | ", then the count text; with an empty or
        // missing artist only the count text is shown. The search highlight covers both parts.
        holder.subtitle.setText(AudioGalleryAdapter.highlight(context, TextUtils.isEmpty(artist) ? count : artist + " | " + count, highlightQuery));
        // The row id is looked up as an ALBUM_ID. A null artwork path sets the placeholder icon
        // explicitly, which also replaces any image a recycled holder was still showing.
        final String artwork = getArtworkPath(MediaStore.Audio.Media.ALBUM_ID, cursor.getLong(idColumn));
        if (artwork != null) {
            GlideUtil.loadInto(context, artwork, holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.ic_album);
        }
    }

    @Override
    public void bindViewHolderWithPayloads(ViewHolder holder, List<Object> payloads) {
        // Payloads are ignored; every partial update rebinds the whole cell.
        bindViewHolder(holder);
    }

    public class ViewHolder extends ItemHolder {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }
}
