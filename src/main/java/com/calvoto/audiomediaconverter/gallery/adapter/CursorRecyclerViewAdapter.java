/*
 * Feeds RecyclerView rows from a database Cursor, moving the cursor to each row's position before
 * a subclass binds it. swapCursor installs a new cursor, moves the change observer to it, finds
 * its _id column for stable ids and refreshes the list. NotifyingDataSetObserver then keeps
 * dataValid in step with the cursor's change and invalidation events, and while dataValid is false
 * the list reports no rows. emptyView, when set, is shown or hidden from the row count by
 * swapCursor and setLoading.
 */
package com.calvoto.audiomediaconverter.gallery.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.Utils2;
import unnamed.DispatchTask2;

public abstract class CursorRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public final Context context;
    public Cursor cursor;
    /**
     * True only while the cursor can be read; every bind checks it first.
     */
    public boolean dataValid;
    /**
     * Index of the _id column in the current cursor, or -1 when there is no cursor.
     */
    public int idColumn;
    public final DataSetObserver changeObserver;
    public View emptyView;
    /**
     * Set by setLoading; while true, the empty view stays hidden even with zero rows.
     */
    public boolean loading;


    public CursorRecyclerViewAdapter(Context context) {
        this.context = context;
        this.cursor = null;
        this.dataValid = false;
        this.idColumn = -1;
        this.changeObserver = new NotifyingDataSetObserver();
        if (this.cursor != null) {
            this.cursor.registerDataSetObserver(this.changeObserver);
        }
    }

    // Stable ids are always on, the row ids come from the cursor's _id column
    @Override
    public final void setHasStableIds(boolean ignored) {
        super.setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        if(this.dataValid && this.cursor != null) {
            return this.cursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public final long getItemId(int position) {
        // A position the cursor cannot reach gets id 0, as does every row when no cursor is set.
        if(this.dataValid && this.cursor != null && this.cursor.moveToPosition(position)) {
            return this.cursor.getLong(this.idColumn);
        } else {
            return 0L;
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        if(this.dataValid) {
            // Subclasses read the row from the shared cursor, so it must be positioned here first;
            // a failed move goes to DispatchTask2.throwIllegalState with the position in the
            // message.
            if(this.cursor.moveToPosition(position)) {
                this.bindViewHolder(holder);
            } else {
                DispatchTask2.throwIllegalState(Utils2.appendInt(position, "couldn't move cursor to position "));
            }
        } else {
            DispatchTask2.throwIllegalState("this should only be called when the cursor is valid");
        }
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if(this.dataValid) {
            if(this.cursor.moveToPosition(position)) {
                this.bindViewHolderWithPayloads(holder, payloads);
            } else {
                DispatchTask2.throwIllegalState(Utils2.appendInt(position, "couldn't move cursor to position "));
            }
        } else {
            DispatchTask2.throwIllegalState("this should only be called when the cursor is valid");
        }
    }

    public abstract void bindViewHolder(VH holder);

    public abstract void bindViewHolderWithPayloads(VH holder, List<Object> payloads);

    public final void setLoading(boolean loading) {
        this.loading = loading;
        if(this.emptyView != null) {
            boolean empty = this.getItemCount() == 0;
            // Example: with loading false and zero rows the empty view shows; with loading true or
            // at least one row it is hidden with GONE.
            this.emptyView.setVisibility(loading || !empty?View.GONE:View.VISIBLE);
        }

    }

    public final Cursor swapCursor(Cursor newCursor) {
        if(newCursor == this.cursor) {
            return null;
        } else {
            Cursor oldCursor = this.cursor;
            if(oldCursor != null && this.changeObserver != null) {
                // Moving the observer stops events from the old cursor from touching dataValid or
                // refreshing this list.
                oldCursor.unregisterDataSetObserver(this.changeObserver);
            }

            this.cursor = newCursor;
            if(newCursor != null) {
                if(this.changeObserver != null) {
                    newCursor.registerDataSetObserver(this.changeObserver);
                }

                // A cursor without an _id column makes getColumnIndexOrThrow throw, so every query
                // handed in must select _id.
                this.idColumn = newCursor.getColumnIndexOrThrow("_id");
                this.dataValid = true;
                this.notifyDataSetChanged();
            } else {
                this.idColumn = -1;
                this.dataValid = false;
                this.notifyDataSetChanged();
            }

            if(this.emptyView != null) {
                this.emptyView.setVisibility(newCursor != null && newCursor.getCount() != 0?View.INVISIBLE:View.VISIBLE);
            }

            // The old cursor is returned without being closed; closing it is up to the caller.
            return oldCursor;
        }
    }

    public final Cursor moveCursorTo(int position) {
        if(this.cursor != null) {
            this.cursor.moveToPosition(position);
            return this.cursor;
        } else {
            return null;
        }
    }

    public class NotifyingDataSetObserver extends DataSetObserver {
        public NotifyingDataSetObserver() {
        }

        @Override
        public final void onChanged() {
            super.onChanged();
            // A content change makes the rows readable again and redraws them all.
            dataValid = true;
            notifyDataSetChanged();
        }

        @Override
        public final void onInvalidated() {
            super.onInvalidated();
            dataValid = false;
            notifyDataSetChanged();
        }
    }
}
