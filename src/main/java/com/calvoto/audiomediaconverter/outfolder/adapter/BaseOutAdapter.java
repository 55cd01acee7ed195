/*
 * Backs a RecyclerView list of output files with path-based selection, a multi-select mode and a
 * name search filter, leaving row layout to subclasses through the ViewHolder bind hooks.
 * Selection is kept as a list of file paths rather than positions, so it survives list diffs;
 * changes are pushed to rows as small payload rebinds. While search mode is on, originalData holds
 * the full list and the filtered result is what gets submitted, so counts and "all selected"
 * checks are made against the full list. setSearchMode should be set before onLoadFinished or
 * onItemsChanged, since both read it to decide whether that snapshot is kept.
 */
package com.calvoto.audiomediaconverter.outfolder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.calvoto.audiomediaconverter.adapter.BaseDiffUtilAdapter;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.calvoto.audiomediaconverter.outfolder.callback.ClickCallback;
import com.calvoto.audiomediaconverter.outfolder.model.OutFile;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** @see BaseDiffUtilAdapter */
public abstract class BaseOutAdapter<VH extends BaseOutAdapter.ViewHolder, T extends OutFile>
        extends BaseDiffUtilAdapter<T, VH> implements Filterable {

    /**
     * Payload markers let a row refresh only its checkbox or multi-select state instead of
     * rebinding fully; they are compared by identity in onBindViewHolder.
     */
    protected static final Object PAYLOAD_SELECTION = new Object();
    protected static final Object PAYLOAD_MULTI_SELECT_MODE = new Object();

    private static final ItemDiffCallback ITEM_DIFF_CALLBACK = new ItemDiffCallback();

    /**
     * Guards originalData and the structural edits to items made by remove, validateFiles,
     * updateByPath and the filter, since performFiltering runs on a worker thread.
     */
    private final Object mLock = new Object();
    /**
     * Paths of selected files; it may also hold paths not in the current items list, for example
     * rows hidden by a search.
     */
    private final List<String> selectedPaths;
    protected final LayoutInflater mInflater;
    protected ClickCallback mCallback;

    private boolean isSearchMode;
    private BaseOutAdapter<VH, T>.ArrayFilter mFilter;
    /**
     * Full unfiltered list while searching; null means the current items are the full list, and
     * the filter rebuilds it from items on its next run.
     */
    private List<T> originalData;

    protected boolean isMultiSelectionMode;

    public BaseOutAdapter(Context context) {
        // The shared callback is declared for OutFile, so one instance serves every adapter.
        super();
        diffCallback = ITEM_DIFF_CALLBACK;
        selectedPaths = new ArrayList<>();
        isMultiSelectionMode = false;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Zero-length ranges are dropped so callers can flush an empty run without checking.
     */
    private void notifySelectionChanged(int position, int count) {
        if (count > 0)
            notifyItemRangeChanged(position, count, PAYLOAD_SELECTION);
    }

    /**
     * Runs are flushed when an already-selected item ends them; e.g. for five items with only
     * index 1 and 4 selected, index 0 is added, i=1 gives position+count=1, so rows 0..0 are
     * notified and position moves to 1.
     */
    private void selectAll() {
        List<T> list = items;
        if (list == null || list.isEmpty())
            return;
        int count = 0;
        int position = 0;
        int size = list.size();
        // Newly selected items are reported to the adapter in contiguous ranges
        for (int i = 0; i < size; i++) {
            T audio = list.get(i);
            if (!isChecked(audio.path)) {
                count++;
                selectedPaths.add(audio.path);
            }
            else if (position + count == i) {
                notifySelectionChanged(position, count);
                count = 0;
                position = i;
            }
        }
        // Whatever run is still open is covered by refreshing everything from position to the end;
        // in the example above this notifies rows 1..4.
        notifySelectionChanged(position, getItemCount() - position);
    }

    /**
     * An empty or null path never counts as selected.
     */
    protected boolean isChecked(String audioPath) {
        return !TextUtils.isEmpty(audioPath) && selectedPaths.contains(audioPath);
    }

    private static class ItemDiffCallback extends DiffUtil.ItemCallback<OutFile> {

        @Override
        public boolean areItemsTheSame(OutFile oldItem, OutFile newItem) {
            // Items are matched by path, so a renamed or resized file at the same path animates as
            // a change rather than a remove and insert.
            return FileUtils.isSamePath(oldItem.path, newItem.path);
        }

        @Override
        public boolean areContentsTheSame(OutFile oldItem, OutFile newItem) {
            return FileUtils.isSamePath(oldItem.path, newItem.path)
                    && TextUtils.equals(oldItem.name, newItem.name)
                    && oldItem.duration == newItem.duration
                    && oldItem.size == newItem.size;
        }

    }

    /**
     * Stores the item as the row view's tag and always does a full bind; payload-free updates such
     * as notifyItemChanged in toggleSelection arrive here.
     */
    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setTag(getItem(position));
        holder.bind();
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Both payloads can arrive together and each triggers its own partial bind; with no
        // payload the full bind runs.
        if (!payloads.isEmpty()) {
            if (payloads.contains(PAYLOAD_SELECTION))
                holder.bindSelection();
            if (payloads.contains(PAYLOAD_MULTI_SELECT_MODE))
                holder.bindMultiSelect();
        }
        else
            onBindViewHolder(holder, position);
    }

    public int getSelectedCount() {
        // During a search the full list is checked, so the count includes selected files hidden by
        // the filter; an empty source drops stale selections to zero.
        List<T> originalList = originalData == null ? items : originalData;
        if (originalList == null || originalList.isEmpty())
            selectedPaths.clear();
        return selectedPaths.size();
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    protected void onPreListChange(List<T> newItems) {

    }

    @Override
    public void onItemsChanged(List newItems) {
        synchronized (mLock) {
            // Outside search mode the snapshot is dropped so the filter will copy the fresh items
            // next time.
            if (!isSearchMode)
                originalData = null;
            if (newItems.isEmpty())
                selectedPaths.clear();
            else {
                // Walks backwards so removing by index does not shift entries still to be checked;
                // only paths whose files are gone from disk are dropped, not paths missing from
                // newItems.
                for (int i = selectedPaths.size() - 1; i >= 0; i--) {
                    if (!new File(selectedPaths.get(i)).exists())
                        selectedPaths.remove(i);
                }
            }
        }

    }

    public void onLoadFinished(List<T> audios, boolean changeList) {
        synchronized (mLock) {
            // While searching, the loaded list becomes the new full list the filter searches; the
            // displayed list changes only when changeList is true.
            if (isSearchMode && audios != null) {
                originalData = new ArrayList<>(audios);
            }
            else {
                originalData = null;
            }
        }
        if (changeList)
            submitList(audios);
    }

    /**
     * Removes the last item whose path matches, from both the shown list and the search snapshot,
     * and unselects it; the notify happens after the lock is released.
     */
    public void remove(String audioPath) {
        int position = -1;
        synchronized (mLock) {
            List<T> data = items;
            if (data == null || data.isEmpty()) {
                selectedPaths.clear();
                return;
            }
            if (TextUtils.isEmpty(audioPath))
                return;
            int size = data.size();
            for (int i = size - 1; i >= 0; i--) {
                T audio = data.get(i);
                if (audio != null && FileUtils.isSamePath(audioPath, audio.path)) {
                    data.remove(i);
                    if (originalData != null)
                        originalData.remove(audio);
                    selectedPaths.remove(audioPath);
                    position = i;
                    break;
                }
            }
        }
        if (position != -1)
            notifyItemRemoved(position);
    }

    public boolean toggleSelection(String audioPath) {
        if (TextUtils.isEmpty(audioPath))
            return false;
        // Flips membership first, then undoes it below if no row with that path is shown, so the
        // return value is false for paths not in items.
        if (selectedPaths.contains(audioPath))
            selectedPaths.remove(audioPath);
        else
            selectedPaths.add(audioPath);

        int position = -1;
        List<T> data = items;
        int size = data.size();
        for (int i = size - 1; i >= 0; i--) {
            T audio = data.get(i);
            if (FileUtils.isSamePath(audio.path, audioPath)) {
                position = i;
                break;
            }
        }
        if (position != -1)
            notifyItemChanged(position);
        else
            selectedPaths.remove(audioPath);
        return selectedPaths.contains(audioPath);
    }

    /**
     * Built from the shown items in display order, so during a search only selected rows that pass
     * the filter are returned.
     */
    public List<T> getSelected() {
        List<T> selected = new ArrayList<>();
        List<T> data = items;
        if (data == null || data.isEmpty()) {
            selectedPaths.clear();
            return selected;
        }
        for (T audio : data) {
            if (audio != null && selectedPaths.contains(audio.path))
                selected.add(audio);
        }
        return selected;
    }

    protected abstract static class ViewHolder extends BaseViewHolder {

        public ViewHolder(@NonNull Context context, @NonNull ViewGroup parent, int layoutId) {
            super(context, parent, layoutId);
        }

        public ViewHolder(@NonNull Context context, @NonNull View root) {
            super(context, root);
        }

        /**
         * Final so every full bind goes through bindFull; bindSelection and bindMultiSelect serve
         * the two payload updates.
         */
        @Override
        public final void bind() {
            bindFull();
        }

        public abstract void bindFull();

        public abstract void bindSelection();

        public abstract void bindMultiSelect();

    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused so repeated searches share one filter instance.
        if (mFilter == null)
            mFilter = new ArrayFilter();
        return mFilter;
    }

    public void setCallback(ClickCallback callback) {
        mCallback = callback;
    }

    public void setMultiSelectionMode(boolean multiSelectionMode) {
        // Only a real change notifies, and every row gets the multi-select payload rather than a
        // full rebind.
        if (isMultiSelectionMode != multiSelectionMode) {
            isMultiSelectionMode = multiSelectionMode;
            notifyItemRangeChanged(0, getItemCount(), PAYLOAD_MULTI_SELECT_MODE);
        }
    }

    public List<String> getSelectedPaths() {
        List<T> data = items;
        if (data == null || data.isEmpty()) {
            selectedPaths.clear();
        }
        // Returns the adapter's own list, not a copy, so edits by the caller change the selection.
        return selectedPaths;
    }

    public void validateFiles() {
        synchronized (mLock) {
            List<T> data = items;
            if (data == null || data.isEmpty()) {
                selectedPaths.clear();
                return;
            }
            // Drops null entries and files missing on disk, iterating backwards so each
            // notifyItemRemoved index still matches the row at that moment.
            for (int i = data.size() - 1; i >= 0; i--) {
                T audio = data.get(i);
                if (audio == null || !new File(audio.path).exists()) {
                    if (audio != null)
                        selectedPaths.remove(audio.path);
                    data.remove(i);
                    if (originalData != null)
                        originalData.remove(audio);
                    notifyItemRemoved(i);
                }
            }

        }
    }

    private class ArrayFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            List<T> source;
            synchronized (mLock) {
                // The first filter run after a load snapshots the full items, so later queries
                // always search the unfiltered list instead of the last result.
                if (originalData == null)
                    originalData = new ArrayList<>(items);
                source = originalData;
            }
            // An empty query returns a copy of the whole snapshot, which restores the full list.
            if (prefix == null || prefix.length() == 0) {
                List<T> copyList;
                synchronized (mLock) {
                    copyList = new ArrayList<>(source);
                }
                results.values = copyList;
                results.count = copyList.size();
                return results;
            }
            // Matching is case-insensitive substring matching on the name; e.g. query "Bea"
            // becomes "bea" and matches "The Beatles".
            String prefixString = prefix.toString().toLowerCase();
            List<T> values;
            synchronized (mLock) {
                values = new ArrayList<>(source);
            }

            final int count = values.size();
            final List<T> newValues = new ArrayList<>();

            for (int i = 0; i < count; i++) {
                final T audio = values.get(i);
                final String name = audio.name.toLowerCase();
                if (name.contains(prefixString)) {
                    newValues.add(audio);
                }
                else {
                    final String[] words = name.split(" ");
                    for (String word : words) {
                        if (word.toLowerCase().contains(prefixString)) {
                            newValues.add(audio);
                            break;
                        }
                    }
                }
            }

            results.values = newValues;
            results.count = newValues.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Called on the main thread, so submitting the filtered list here drives the diff and
            // row updates safely for the adapter.
            final List<T> list = (List<T>) results.values;
            submitList(list);
        }

    }

    public void selectDeselectAll(boolean isSelectAll) {
        if (isSelectAll) {
            selectAll();
        }
        else {
            List<T> list = items;
            if (list == null || list.isEmpty()) {
                selectedPaths.clear();
                return;
            }
            int size = list.size();
            int count = 0;
            int position = 0;
            // Deselected items are reported to the adapter in contiguous ranges
            for (int i = 0; i < size; i++) {
                // Selected rows are grouped into contiguous runs; e.g. with indices 0, 1 and 3
                // selected, i=0 and 1 grow the run to count 2, i=3 breaks it and notifies rows
                // 0..1, then the final flush notifies row 3.
                String audioPath = list.get(i).path;
                if (selectedPaths.contains(audioPath)) {
                    selectedPaths.remove(audioPath);
                    if (position + count == i) {
                        count++;
                    }
                    else {
                        notifySelectionChanged(position, count);
                        count = 1;
                        position = i;
                    }
                }
                else {
                    // Once every selected path has been removed, the scan stops at the next
                    // unselected row, since nothing later can need a refresh.
                    if (selectedPaths.isEmpty())
                        break;
                }
            }
            // Clears paths that were not in the shown list, such as rows hidden by a search, so
            // nothing stays selected.
            selectedPaths.clear();
            notifySelectionChanged(position, count);
        }
    }

    public boolean isSelectedAll() {
        // Compares against the full list during a search, so "all" means all files, not just the
        // visible ones.
        List<T> originalList = originalData == null ? items : originalData;
        if (originalList == null || originalList.isEmpty()) {
            selectedPaths.clear();
            return false;
        }
        return selectedPaths.size() == originalList.size();
    }

    /**
     * Only sets the flag; it takes effect at the next onLoadFinished or onItemsChanged.
     */
    public void setSearchMode(boolean isSearching) {
        this.isSearchMode = isSearching;
    }

    /**
     * Replaces the matching row with the result of outFile.copy(), putting that same instance at
     * the same index in items and in the search snapshot, then fully rebinds that row.
     */
    public void updateByPath(String filePath, T outFile) {
        if (TextUtils.isEmpty(filePath) || outFile == null)
            return;
        int position = -1;
        synchronized (mLock) {
            List<T> data = items;
            for (int i = data.size() - 1; i >= 0; i--) {
                T audio = data.get(i);
                if (FileUtils.isSamePath(filePath, audio.path)) {
                    data.remove(i);
                    OutFile copy = outFile.copy();
                    data.add(i, (T) copy);
                    if (originalData != null) {
                        int index = originalData.indexOf(audio);
                        if (index >= 0) {
                            originalData.remove(audio);
                            originalData.add(index, (T) copy);
                        }
                    }
                    position = i;
                    break;
                }
            }
        }
        if (position != -1)
            notifyItemChanged(position);
    }

    /**
     * Same as deselecting all, including the ranged row refresh.
     */
    public void clearSelections() {
        selectDeselectAll(false);
    }

}
