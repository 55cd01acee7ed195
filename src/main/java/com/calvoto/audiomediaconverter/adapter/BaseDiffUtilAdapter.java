/*
 * Generic RecyclerView adapter that owns the shown list and applies replacements through
 * submitList. Clearing and first fill change items at once under lock. Any other update diffs a
 * copy of the old list against the new one on a cached thread pool, then swaps items and
 * dispatches the changes on the UI thread. The version counter lets only the newest submitList
 * call land, and every path ends in the onItemsChanged hook. Subclasses supply the per-item
 * comparison through diffCallback, which DiffCallback wraps for DiffUtil.
 */
package com.calvoto.audiomediaconverter.adapter;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calvoto.audiomediaconverter.MyApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

public abstract class BaseDiffUtilAdapter<T, vh extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<vh>
{
    /**
     * A cached pool starts a new thread for a diff whenever no idle thread is available.
     */
    public final ExecutorService executor;
    /**
     * Set while the adapter is attached; used to save and restore the layout manager state around
     * a diff.
     */
    public RecyclerView recyclerView;
    /**
     * Guards items and version in submitList, getItem and getItemId.
     */
    public final Object lock;

    /**
     * Item comparison set by the subclass; if it is left null, DiffCallback treats no two non-null
     * items as the same.
     */
    public DiffUtil.ItemCallback diffCallback;

    public ArrayList items;
    /**
     * Raised by every submitList call; a background diff is applied only if the value still
     * matches.
     */
    public int version;

    public BaseDiffUtilAdapter()
    {
        // Diffs can run concurrently; version decides which result is applied.
        executor = Executors.newCachedThreadPool();
        lock = new Object();
        version = 0;
        new MyDefaultItemAnimator();
        items = new ArrayList();
    }

    public int getItemCount()
    {
        return items.size();
    }

    /**
     * Returns the position itself as the id, or -1 for a position outside the list.
     */
    public final long getItemId(int position)
    {
        synchronized (lock)
        {
            if (position >= 0 && position < items.size())
                return position;
            else
                return -1;
        }
    }

    /**
     * Change animations are turned off so that payload updates, such as selection marks, redraw in
     * place instead of crossfading.
     */
    public final void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        this.recyclerView = recyclerView;
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
        {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
    }

    public final void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView)
    {
        this.recyclerView = null;
    }

    public boolean isEmpty()
    {
        return getItemCount() == 0;
    }

    /**
     * Returns null for a position outside the list instead of throwing.
     */
    public Object getItem(int position)
    {
        synchronized (lock)
        {
            if (position >= 0 && position < items.size())
                return items.get(position);
            else
                return null;
        }
    }

    public final void submitList(@Nullable List newItems)
    {
        synchronized (lock)
        {
            // Example: calls A and B take versions 1 and 2; if A's diff finishes last it sees 2,
            // not 1, and is dropped. The clear and first-fill paths raise version too, so they
            // also cancel any pending diff.
            int currentVersion = ++version;

            // A null or empty list clears the rows at once, with no diff.
            if (newItems == null || newItems.isEmpty())
            {
                int oldSize = items.size();
                items.clear();
                onItemsChanged(items);
                notifyItemRangeRemoved(0, oldSize);
                return;
            }

            // Filling an empty adapter needs no diff, because every row is an insertion.
            if (items.isEmpty())
            {
                items.addAll(newItems);
                onItemsChanged(items);
                notifyItemRangeInserted(0, newItems.size());
                return;
            }

            // Дальше — расчёт diff в background + обновление в UI
            ArrayList oldItemsList = new ArrayList(items);
            try
            {
                // The old rows are copied before the lock is released and the new list is copied
                // inside the task, so the diff works on lists the caller cannot change.
                executor.execute(() ->
                {
                    ArrayList newItemsList = new ArrayList(newItems);
                    DiffCallback callback = new DiffCallback(oldItemsList, newItemsList);
                    DiffUtil.DiffResult r = DiffUtil.calculateDiff(callback, false);

                    MyApp.runOnUiThread(() ->
                    {
                        // если за время diff список уже обновился — выходим
                        if (version != currentVersion)
                            return;

                        // The layout manager state is saved before the dispatch and restored after
                        // it, so the scroll position holds while rows move.
                        Parcelable state = null;
                        try
                        {
                            RecyclerView rv = recyclerView;
                            if (rv != null)
                            {
                                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                                if (lm != null)
                                    state = lm.onSaveInstanceState();
                            }
                        }
                        catch (Throwable ignore) {}

                        // items is swapped before dispatchUpdatesTo so that rebinds triggered by
                        // the dispatch read the new rows.
                        items = newItemsList;

                        r.dispatchUpdatesTo(BaseDiffUtilAdapter.this);

                        try
                        {
                            RecyclerView rv = recyclerView;
                            if (rv != null)
                            {
                                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                                if (lm != null)
                                    lm.onRestoreInstanceState(state);
                            }
                        }
                        catch (Throwable ignore) {}

                        // The hook runs last, after the new rows are in place.
                        onItemsChanged(items);
                    });
                });
            }
            catch (RejectedExecutionException ignored)
            {
                // executor уже закрыт — просто выходим
            }
        }
    }

    public abstract void onItemsChanged(List items);

    /**
     * Sets both holders of a change animation back to full opacity, so a row never stays faded.
     */
    public class MyDefaultItemAnimator extends DefaultItemAnimator
    {
        @Override
        public boolean animateChange(@NonNull RecyclerView.ViewHolder oldHolder, @NonNull RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop)
        {
            boolean result = super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop);
            oldHolder.itemView.setAlpha(1f);
            if (newHolder != null)
                newHolder.itemView.setAlpha(1f);
            return result;
        }
    }

    /**
     * Adapts DiffUtil's position-based callback to diffCallback. Out-of-range positions count as
     * different, and a null item matches only another null.
     */
    public class DiffCallback extends DiffUtil.Callback
    {
        public final List oldItems;
        public final ArrayList newItems;

        public DiffCallback(ArrayList oldItems, ArrayList newItems)
        {
            this.oldItems = oldItems;
            this.newItems = newItems;
        }

        public int getOldListSize()
        {
            return oldItems == null ? 0 : oldItems.size();
        }

        public int getNewListSize()
        {
            return newItems.size();
        }

        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition)
        {
            if (oldItemPosition < 0 || oldItemPosition >= oldItems.size() || newItemPosition < 0 || newItemPosition >= newItems.size())
                return false;
            Object oldItem = oldItems.get(oldItemPosition);
            Object newItem = newItems.get(newItemPosition);
            if (oldItem != null && newItem != null)
            {
                return diffCallback != null ? diffCallback.areItemsTheSame(oldItem, newItem) : false;
            }
            else
            {
                return oldItem == null && newItem == null;
            }
        }

        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition)
        {
            if (oldItemPosition < 0 || oldItemPosition >= oldItems.size() || newItemPosition < 0 || newItemPosition >= newItems.size())
                return false;
            Object oldItem = oldItems.get(oldItemPosition);
            Object newItem = newItems.get(newItemPosition);
            if (oldItem != null && newItem != null)
            {
                return diffCallback != null ? diffCallback.areContentsTheSame(oldItem, newItem) : false;
            }
            else
            {
                return oldItem == null && newItem == null;
            }
        }
    }
}
