/*
 * Binds each artist row of a cursor to a grid cell with the artist name, an album count and
 * artwork. The name runs through AudioGalleryAdapter.highlight with highlightQuery, so search
 * terms are coloured the same way as in the song list. The artwork is looked up through
 * getArtworkPath by the row's id under the Media.ARTIST_ID key, and a placeholder icon is used
 * when that lookup returns null. Taps and long presses arrive through dispatchClick and go to the
 * OnArtistClickListener set with setOnArtistClickListener.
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
 * Artist grid cells: artwork, artist name, and the number of albums. Columns are read by name, so
 * any projection that starts with the id and the artist name will do.
 */
public class ArtistAdapter extends BaseArtistsAlbumAdapter<ArtistAdapter.ViewHolder> {
    public static final Uri CONTENT_URI = MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI;
    /**
     * The order matters: bindViewHolder reads the artist name by index 1, so ARTIST has to stay
     * second.
     */
    public static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Artists._ID,
            MediaStore.Audio.Artists.ARTIST,
            MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
            MediaStore.Audio.Artists.NUMBER_OF_TRACKS
    };

    public OnArtistClickListener artistClickListener;

    public interface OnArtistClickListener {
        void onArtistClick(View view, int position);

        boolean onArtistLongClick(View view, int position);
    }

    public ArtistAdapter(Context context) {
        super(context);
    }

    /**
     * The cursor is swapped in right away, so the adapter has rows before the first layout.
     */
    public ArtistAdapter(Context context, Cursor cursor) {
        super(context);
        swapCursor(cursor);
    }

    public final void setOnArtistClickListener(OnArtistClickListener listener) {
        this.artistClickListener = listener;
    }

    @Override
    public boolean dispatchClick(View view, int position, boolean longClick) {
        // With no listener the click is reported as not handled, so a long press is not consumed
        // either.
        if (artistClickListener == null) {
            return false;
        }
        // A long press reports whatever the listener returns, while a plain tap is always reported
        // as handled.
        if (longClick) {
            return artistClickListener.onArtistLongClick(view, position);
        }
        artistClickListener.onArtistClick(view, position);
        return true;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_album, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        String artist = cursor.getString(1);
        // Both an empty name and MediaStore's unknown marker, in any case, show the localised
        // unknown-artist label instead.
        if (TextUtils.isEmpty(artist) || MediaStore.UNKNOWN_STRING.equalsIgnoreCase(artist)) {
            artist = context.getString(R.string.unknown_artist);
        }
        holder.title.setText(AudioGalleryAdapter.highlight(context, artist, highlightQuery));
        // getColumnIndex gives -1 when the projection lacks the column, and the count then shows
        // as 0 rather than throwing.
        final int albumsColumn = cursor.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
        final int albums = albumsColumn >= 0 ? cursor.getInt(albumsColumn) : 0;
        // albums is passed twice: first to pick the plural form, then as the number put into the
        // text, so 1 gives the singular string and 3 the plural.
        holder.subtitle.setText(context.getResources().getQuantityString(R.plurals.number_of_albums, albums, albums));
        final String artwork = getArtworkPath(MediaStore.Audio.Media.ARTIST_ID, cursor.getLong(idColumn));
        if (artwork != null) {
            GlideUtil.loadInto(context, artwork, holder.thumbnail);
        } else {
            holder.thumbnail.setImageResource(R.drawable.ic_artist);
        }
    }

    /**
     * Every payload is ignored here, and the row is always fully rebound.
     */
    @Override
    public void bindViewHolderWithPayloads(ViewHolder holder, List<Object> payloads) {
        bindViewHolder(holder);
    }

    /**
     * Holds the views of the item_gallery_album layout that each artist cell is inflated from.
     */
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
