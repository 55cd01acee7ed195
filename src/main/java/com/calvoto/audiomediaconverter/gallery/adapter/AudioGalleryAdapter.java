/*
 * A song list adapter whose cells show a title, "artist | album", a formatted duration and a
 * thumbnail loaded from the file path. Selection is kept in selectedIds, which maps row id to
 * path. Marks are drawn only when checkboxesEnabled is set and either inActionMode or
 * selectionMode is on. Every change that goes through selectAll, clearSelection or
 * setSelectionMode ends in notifySelectionChanged. That call rebinds all rows with
 * ACTION_MODE_PAYLOAD, so bindViewHolderWithPayloads redraws only the marks and keeps the other
 * views as they are. Row taps, long presses and the options button are forwarded from ViewHolder
 * to OnItemClickListener.
 */
package com.calvoto.audiomediaconverter.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Song rows over a cursor with MediaStoreLoader's projection (column 0 title, 1 path, 2 artist,
 * 4 album, 9 duration, 10 id). Selected rows are kept by id with their path, in the order they
 * were picked.
 */
public class AudioGalleryAdapter extends CursorRecyclerViewAdapter<AudioGalleryAdapter.ViewHolder> {
    /**
     * Payload of a rebind that only refreshes the selection marks.
     */
    public static final Object ACTION_MODE_PAYLOAD = new Object();

    /**
     * Insertion order decides the order of getSelectedPaths. Putting an id that is already present
     * keeps its old place, while removing an id and adding it again moves it to the end.
     */
    public final LinkedHashMap<Long, String> selectedIds = new LinkedHashMap<>();
    public boolean inActionMode;
    /**
     * Either this flag or inActionMode is enough to show the marks. selectedIds is kept whether or
     * not they are shown.
     */
    public boolean selectionMode;
    public boolean checkboxesEnabled = true;
    public String highlightQuery;
    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view);

        /**
         * Returns false when the long press does not select; the row then asks onItemLongPress.
         */
        boolean onItemLongClick(int position, View view);

        boolean onItemLongPress(int position);
    }

    public AudioGalleryAdapter(Context context) {
        super(context);
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gallery_audio, parent, false));
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        final String path = cursor.getString(1);
        final String title = cursor.getString(0);
        final String artist = cursor.getString(2);
        final String album = cursor.getString(4);
        // When the title is empty, the text of column 15 is shown instead.
        holder.title.setText(highlight(context, TextUtils.isEmpty(title) ? cursor.getString(15) : title, highlightQuery));
        holder.subtitle.setText(highlight(context, artist + " | " + album, highlightQuery));
        // The value of column 9 is formatted in HH_MM_SS form.
        holder.duration.setText(AppUtils.formatDuration(cursor.getLong(9), AppUtils.DurationFormat.HH_MM_SS));
        GlideUtil.loadInto(context, path, holder.thumbnail);
        bindSelection(holder);
    }

    @Override
    public void bindViewHolderWithPayloads(ViewHolder holder, List<Object> payloads) {
        // One ACTION_MODE_PAYLOAD anywhere in the list is enough to refresh only the marks. An
        // empty payload list, which is a full rebind, goes to bindViewHolder.
        if (payloads.contains(ACTION_MODE_PAYLOAD)) {
            bindSelection(holder);
        } else {
            bindViewHolder(holder);
        }
    }

    public final void bindSelection(ViewHolder holder) {
        // The id is read at the cursor's current position, so this must run while the cursor sits
        // on this holder's row, as it does during binding.
        final boolean selected = checkboxesEnabled && (inActionMode || selectionMode)
                && selectedIds.containsKey(cursor.getLong(idColumn));
        // INVISIBLE rather than GONE keeps the space of the circle and overlay, so a row's layout
        // does not change when it is selected or deselected.
        holder.circle.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        holder.dropOverlay.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    public final int getSelectedCount() {
        return selectedIds.size();
    }

    public final ArrayList<String> getSelectedPaths() {
        // The result is a new list in pick order, so changing it does not touch the selection.
        return new ArrayList<>(selectedIds.values());
    }

    /**
     * Returns whether the row is selected afterwards.
     */
    public final boolean toggleSelection(long id, String path) {
        // Works as a toggle: calling it twice with the same id first adds the id and returns true,
        // then removes it and returns false.
        if (selectedIds.containsKey(id)) {
            selectedIds.remove(id);
            return false;
        }
        selectedIds.put(id, path);
        return true;
    }

    /**
     * True when the list has rows and every row of the current cursor is selected.
     */
    public final boolean isAllSelected() {
        final int count = getItemCount();
        // Fewer selected ids than rows can never cover every row, so the loop is skipped. Ids left
        // over from an older cursor can make the size large enough, which is why each row is still
        // checked.
        if (count == 0 || selectedIds.size() < count) {
            return false;
        }
        for (int i = 0; i < count; i++) {
            // A row the cursor cannot move to is skipped, not counted as unselected. The loop
            // leaves the cursor on the last row it reached.
            if (cursor.moveToPosition(i) && !selectedIds.containsKey(cursor.getLong(idColumn))) {
                return false;
            }
        }
        return true;
    }

    public final void selectAll() {
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            if (cursor.moveToPosition(i)) {
                // The path is taken from column 1 of each row. Ids that were already selected keep
                // their earlier place in the pick order, and new ones are added in cursor order.
                selectedIds.put(cursor.getLong(idColumn), cursor.getString(1));
            }
        }
        notifySelectionChanged();
    }

    public final void clearSelection() {
        selectedIds.clear();
        notifySelectionChanged();
    }

    public final void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        notifySelectionChanged();
    }

    public final void notifySelectionChanged() {
        final int count = getItemCount();
        // With no rows there is nothing to rebind, so no notification is sent.
        if (count > 0) {
            notifyItemRangeChanged(0, count, ACTION_MODE_PAYLOAD);
        }
    }

    /**
     * Colours every occurrence of each space-separated term of query, ignoring case.
     */
    public static CharSequence highlight(Context context, String text, String query) {
        // Null or empty text comes back unchanged, and so does a query made only of spaces.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(query) || query.trim().isEmpty()) {
            return text;
        }
        final SpannableString spannable = new SpannableString(text);
        // Matches are searched in a lowercased copy, but their offsets are used for spans on the
        // original text, so the displayed case is kept.
        final String lower = text.toLowerCase(Locale.getDefault());
        final int color = ContextCompat.getColor(context, R.color.colorAccent);
        // Splitting on single spaces makes empty terms from repeated spaces, and these are skipped
        // below. For example, "ro  ck" gives "ro", "" and "ck".
        for (String term : query.trim().split(" ")) {
            final String t = term.toLowerCase(Locale.getDefault());
            if (t.isEmpty()) {
                continue;
            }
            int start = lower.indexOf(t);
            // For the text "Rock Radio" and the term "ro", matches are found at 0 and 5, giving
            // spans over [0,2) and [5,7).
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The search continues after the end of the last match, so overlapping matches of
                // one term are not coloured: in "aaa", "aa" colours only [0,2).
                start = lower.indexOf(t, start + t.length());
            }
        }
        return spannable;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public final ImageView thumbnail;
        public final View circle;
        public final View dropOverlay;
        public final TextView title;
        public final TextView subtitle;
        public final TextView duration;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            circle = itemView.findViewById(R.id.circle);
            dropOverlay = itemView.findViewById(R.id.drop_overlay);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            duration = itemView.findViewById(R.id.duration);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The options button goes straight to onItemLongPress, without trying onItemLongClick
            // first.
            itemView.findViewById(R.id.item_options).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the holder is not bound to an adapter row right now, so
                    // the tap is dropped.
                    final int position = getBindingAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onItemLongPress(position);
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            final int position = getBindingAdapterPosition();
            if (clickListener != null && position != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(position, itemView);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            final int position = getBindingAdapterPosition();
            if (clickListener == null || position == RecyclerView.NO_POSITION) {
                return false;
            }
            // onItemLongPress runs only when onItemLongClick returns false. Either returning true
            // consumes the long press.
            return clickListener.onItemLongClick(position, itemView) || clickListener.onItemLongPress(position);
        }
    }
}
