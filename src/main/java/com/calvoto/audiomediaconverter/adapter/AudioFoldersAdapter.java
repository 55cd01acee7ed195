/*
 * Backs a RecyclerView list of audio folders with multi-selection, text filtering and per-row
 * actions, on top of BaseDiffUtilAdapter's submitList. Selection is a list of folderName strings
 * kept apart from the rows, so it survives filtering; onItemsChanged prunes it after each list
 * change, and selection edits refresh rows with SELECTION_PAYLOAD so only the check marks rebind.
 * ArrayFilter copies the full list into itemsSnapshot under snapshotLock on a worker thread,
 * matches against that copy, and feeds the result back through submitList. Row taps, long presses
 * and action-button taps go to the OnItemClickListener held in itemClickListener.
 */
package com.calvoto.audiomediaconverter.adapter;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.model.AudioFolder;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.ipaulpro.afilechooser.utils.DirectoryRepository;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioFoldersAdapter extends BaseDiffUtilAdapter<AudioFolder, AudioFoldersAdapter.ViewHolder> implements Filterable {

    /**
     * Marker payloads compared by identity in onBindViewHolder: this one redraws only the check
     * marks, ENABLED_PAYLOAD only the action button.
     */
    public static final Object SELECTION_PAYLOAD = new Object();
    public static final Object ENABLED_PAYLOAD = new Object();
    /**
     * Created lazily by getFilter and reused for every query.
     */
    public AudioFoldersAdapter.ArrayFilter filter;
    /**
     * Guards itemsSnapshot, which the filter fills and reads on a worker thread while
     * onItemsChanged clears it on list changes.
     */
    public final Object snapshotLock = new Object();
    /**
     * Unfiltered list the filter matches against; null means the next filter pass copies it from
     * items. isAllSelected and getSelectedCount prefer it over items, so rows hidden by a filter
     * still count.
     */
    public ArrayList itemsSnapshot;
    /**
     * Selected folderName values; onItemsChanged also reads them as file paths to drop entries
     * that are missing on disk.
     */
    public final ArrayList selectedFolderNames = new ArrayList<>();
    /**
     * When true, the action button is shown but disabled.
     */
    public boolean selectionLocked = false;
    /**
     * When false, the action button is hidden and its click listener removed.
     */
    public boolean selectable = true;
    public OnItemClickListener itemClickListener;
    /**
     * When true, onItemsChanged keeps itemsSnapshot across list changes, so the next query still
     * searches the list the snapshot was built from rather than the current filtered items.
     */
    public boolean retainSnapshot;

    public AudioFoldersAdapter() {
        diffCallback = new AudioFoldersDiffCallback();
    }

    /**
     * Selects or clears every shown row and batches the row refreshes into contiguous ranges sent
     * with SELECTION_PAYLOAD.
     */
    public final void setAllSelected(boolean selected) {
        int count = getItemCount();
        if (!selected) {
            if (items == null || items.isEmpty()) {
                selectedFolderNames.clear();
                return;
            }
            // Runs of consecutive deselected rows are merged into one range. Example: selected
            // rows 2, 3 and 5 give notifyItemRangeChanged(2, 2) when row 5 breaks the run, and (5,
            // 1) after the loop.
            int startIndex = -1;
            int itemCount = 0;
            for (int i = 0; i < count; i++) {
                String folderName = ((AudioFolder) items.get(i)).folderName;
                if (selectedFolderNames.contains(folderName)) {
                    selectedFolderNames.remove(folderName);
                    if (startIndex + itemCount == i) {
                        itemCount++;
                    } else {
                        if (itemCount > 0)
                            notifyItemRangeChanged(startIndex, itemCount, SELECTION_PAYLOAD);
                        itemCount = 1;
                        startIndex = i;
                    }
                } else if (selectedFolderNames.isEmpty()) {
                    break;
                }
            }
            // Also drops selected names that match no shown row, such as folders hidden by the
            // current filter.
            selectedFolderNames.clear();
            if (itemCount > 0)
                notifyItemRangeChanged(startIndex, itemCount, SELECTION_PAYLOAD);
            return;
        }
        if (items == null || items.isEmpty())
            return;
        // Rows that were already selected split the refresh. With rows 0 and 2 new and row 1
        // already selected, row 0 is sent as (0, 1) at i = 1, startIndex moves to 1, and the final
        // call refreshes rows 1 to the end.
        int itemCount = 0;
        int startIndex = 0;
        for (int i = 0; i < count; i++) {
            AudioFolder item = (AudioFolder) items.get(i);
            String folderName = item.folderName;
            if (TextUtils.isEmpty(folderName) || !selectedFolderNames.contains(folderName)) {
                selectedFolderNames.add(item.folderName);
                itemCount++;
            } else if (startIndex + itemCount == i) {
                if (itemCount > 0) {
                    notifyItemRangeChanged(startIndex, itemCount, SELECTION_PAYLOAD);
                }
                startIndex = i;
                itemCount = 0;
            }
        }
        // The final range always runs from startIndex to the last row, which covers every row
        // added after the last split.
        count = getItemCount();
        if (count > startIndex)
            notifyItemRangeChanged(startIndex, count - startIndex, SELECTION_PAYLOAD);
    }

    /**
     * Flips one name in the selection and returns whether it is selected afterwards; an empty name
     * returns false and changes nothing.
     */
    public final boolean toggleSelection(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return false;
        }
        if (selectedFolderNames.contains(folderName)) {
            selectedFolderNames.remove(folderName);
        } else {
            selectedFolderNames.add(folderName);
        }
        int index = -1;
        int itemCount = getItemCount();
        // The scan runs from the end, so only the last row matching by isSamePath is refreshed.
        for (int i = itemCount - 1; i >= 0; i--) {
            AudioFolder item = (AudioFolder) items.get(i);
            if (FileUtils.isSamePath(item.folderName, folderName)) {
                index = i;
                break;
            }
        }
        // The matching row gets a full rebind. If no shown row matches, the name is removed again,
        // so a name absent from the list never stays selected and the call returns false.
        if (index != -1) {
            notifyItemChanged(index);
        } else {
            selectedFolderNames.remove(folderName);
        }
        return selectedFolderNames.contains(folderName);
    }

    /**
     * True when the number of selected names equals the size of the unfiltered snapshot, or of
     * items when there is no snapshot. Only sizes are compared, e.g. 3 names against 3 rows. An
     * empty list also clears the selection.
     */
    public final boolean isAllSelected() {
        List list = itemsSnapshot != null ? itemsSnapshot : items;
        if (list == null || list.isEmpty()) {
            selectedFolderNames.clear();
            return false;
        }
        return selectedFolderNames.size() == list.size();
    }

    /**
     * Uses the same list choice and empty-list clearing as isAllSelected, so an empty adapter
     * reports 0.
     */
    public final int getSelectedCount() {
        List list = itemsSnapshot != null ? itemsSnapshot : items;
        if (list == null || list.isEmpty()) {
            selectedFolderNames.clear();
        }
        return selectedFolderNames.size();
    }

    /**
     * Returns the rows of items, in list order, whose folderName is selected. It reads items and
     * not itemsSnapshot, so selected folders hidden by the current filter are left out.
     */
    @NonNull
    public final ArrayList getSelectedFolders() {
        ArrayList selectedItems = new ArrayList<>();
        if (items == null || items.isEmpty()) {
            selectedFolderNames.clear();
            return selectedItems;
        }
        for (Object o : items) {
            AudioFolder item = (AudioFolder) o;
            if (item != null && selectedFolderNames.contains(item.folderName)) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    /**
     * Called by submitList after each list change: on the caller's thread for the clear and
     * first-fill paths, and on the UI thread after a diff.
     */
    @Override
    public void onItemsChanged(List newItems) {
        synchronized (snapshotLock) {
            if (!retainSnapshot) {
                itemsSnapshot = null;
            }

            if (newItems.isEmpty()) {
                selectedFolderNames.clear();
            } else {
                // drop selected folders that no longer exist on disk
                for (int i = selectedFolderNames.size() - 1; i >= 0; i--) {
                    File tempFile = new File((String) selectedFolderNames.get(i));
                    if (!tempFile.exists()) {
                        selectedFolderNames.remove(i);
                    }
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(parent.getContext(), parent);
    }

    /**
     * Stores the item in the row tag; ViewHolder.bind and updateSelectionState read it from there.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setTag(getItem(position));
        holder.bind();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List payloads) {
        // Payload binds skip the full bind: SELECTION_PAYLOAD updates only the check marks and
        // ENABLED_PAYLOAD only the action button. An empty payload list falls back to a full bind.
        if (!payloads.isEmpty()) {
            if (payloads.contains(SELECTION_PAYLOAD))
                holder.updateSelectionState();
            if (payloads.contains(ENABLED_PAYLOAD)) {
                View actionButton = holder.actionView;
                // The button is only touched when rows are selectable; otherwise it keeps the
                // hidden state set by bind.
                if (selectable) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setEnabled(!selectionLocked);
                }
            }
        } else {
            holder.itemView.setTag(getItem(position));
            holder.bind();
        }
    }

    @NonNull
    public final Filter getFilter() {
        if (filter == null) {
            filter = new ArrayFilter();
        }
        return filter;
    }

    /**
     * Row callbacks. onActionClick receives getBindingAdapterPosition, which is
     * RecyclerView.NO_POSITION when the row's position cannot be determined.
     */
    public interface OnItemClickListener {

        void onClick(@NonNull View view);

        void onActionClick(int position, @NonNull View view);

        boolean onLongClick(@NonNull View view);
    }

    public class ViewHolder extends BaseViewHolder {

        public final View checkIcon;
        public final View actionView;
        public final TextView nameText;
        public final TextView countText;

        public ViewHolder(@NonNull Context context, @NonNull ViewGroup parent) {
            super(context, parent, R.layout.item_file_manager);
            checkIcon = itemView.findViewById(R.id.ib_check);
            nameText = itemView.findViewById(R.id.file_name);
            countText = itemView.findViewById(R.id.file_desc);
            actionView = itemView.findViewById(R.id.ib_more);
        }

        /**
         * Shows both check views when the tagged folder's name is in selectedFolderNames and makes
         * them INVISIBLE otherwise, so the row keeps its layout size. A row with no tag is left
         * untouched.
         */
        public final void updateSelectionState() {
            AudioFolder audioFolder = (AudioFolder) itemView.getTag();
            if (audioFolder == null) {
                return;
            }
            String folderName = audioFolder.folderName;
            boolean selected = !TextUtils.isEmpty(folderName) && selectedFolderNames.contains(folderName);
            checkIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
            if (selected) {
                checkIcon.setVisibility(View.VISIBLE);
                itemView.findViewById(R.id.ib_check1).setVisibility(View.VISIBLE);
            } else {
                checkIcon.setVisibility(View.INVISIBLE);
                itemView.findViewById(R.id.ib_check1).setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public final void bind() {
            AudioFolder audioFolder = (AudioFolder) itemView.getTag();
            if (audioFolder == null) {
                return;
            }
            List children = audioFolder.items;
            Context context = itemView.getContext();
            // folderPath is the visible title. folderName is the selection and diff key and is
            // passed to getVolumeRoot.
            nameText.setText(audioFolder.folderPath);
            String path = FileUtils.getVolumeRoot(audioFolder.folderName);
            // The external storage root gets the internal-memory label. Other paths are labelled
            // by DirectoryRepository.getVolumeDescription, falling back to the last path segment
            // when that result is empty.
            String text = FileUtils.isSamePath(Environment.getExternalStorageDirectory().getAbsolutePath(), path) ? context.getString(R.string.volume_internal_memory) : DirectoryRepository.getVolumeDescription(context, path);
            if (TextUtils.isEmpty(text)) {
                text = (new File(path)).getName();
            }
            // count_folder_files takes the child count and the volume label; count_files is used
            // when no label could be found.
            if (!TextUtils.isEmpty(text)) {
                countText.setText(context.getResources().getQuantityString(R.plurals.count_folder_files, children.size(), children.size(), text));
            } else {
                countText.setText(context.getResources().getQuantityString(R.plurals.count_files, children.size(), children.size()));
            }
            itemView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(@NonNull View v) {
                    OnItemClickListener listener = itemClickListener;
                    if (listener != null) {
                        getBindingAdapterPosition();
                        listener.onClick(v);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    OnItemClickListener listener = itemClickListener;
                    if (listener != null) {
                        getBindingAdapterPosition();
                        if (listener.onLongClick(v)) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            // When rows are not selectable the action button is hidden and unwired, so
            // onActionClick cannot fire for them.
            if (!selectable) {
                actionView.setVisibility(View.GONE);
                actionView.setOnClickListener(null);
            } else {
                actionView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(@NonNull View v) {
                        OnItemClickListener listener = itemClickListener;
                        if (listener != null) {
                            int position = getBindingAdapterPosition();
                            listener.onActionClick(position, v);
                        }
                    }
                });
            }
            ViewHolder holder = ViewHolder.this;
            holder.updateSelectionState();
            // The enabled state follows selectionLocked on every full bind, which matches what
            // ENABLED_PAYLOAD applies.
            if (selectable) {
                actionView.setVisibility(View.VISIBLE);
                actionView.setEnabled(!selectionLocked);
            }
        }
    }

    /**
     * Matches folderPath case-insensitively against the unfiltered snapshot.
     */
    public class ArrayFilter extends Filter {

        @NonNull
        @Override
        public final Filter.FilterResults performFiltering(@Nullable CharSequence prefix) {
            Filter.FilterResults results = new Filter.FilterResults();
            ArrayList snapshot;
            synchronized (snapshotLock) {
                if (itemsSnapshot == null) {
                    itemsSnapshot = new ArrayList(items);
                }
                snapshot = itemsSnapshot;
            }

            // Example: the query "Mus" becomes "mus" and keeps a folder whose path is
            // "/storage/Music". A folder with an empty path is compared as "" and matches no
            // non-empty query. A null or empty query returns a copy of the whole snapshot.
            if (prefix != null && prefix.length() != 0) {
                String prefixString = prefix.toString().toLowerCase();
                ArrayList snapshotCopy;
                // Copies under the lock so the loop walks a list that no other thread changes.
                synchronized (snapshotLock) {
                    snapshotCopy = new ArrayList<>(snapshot);
                }

                final int count = snapshotCopy.size();
                final ArrayList newValues = new ArrayList<>();

                for (int i = 0; i < count; ++i) {
                    AudioFolder folder = (AudioFolder) snapshotCopy.get(i);
                    String itemText = TextUtils.isEmpty(folder.folderPath) ? "" : folder.folderPath.toLowerCase();
                    if (!itemText.contains(prefixString)) {
                        String[] words = itemText.split(" ");
                        int wordCount = words.length;
                        for (int k = 0; k < wordCount; k++) {
                            String word = words[k];
                            if (word.toLowerCase().contains(prefixString)) {
                                newValues.add(folder);
                                break;
                            }
                        }
                    } else {
                        newValues.add(folder);
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            } else {
                ArrayList arrayList;
                synchronized (snapshotLock) {
                    arrayList = new ArrayList<>(snapshot);
                }

                results.values = arrayList;
                results.count = arrayList.size();
            }

            return results;
        }

        /**
         * Runs on the UI thread and applies the result through submitList, which diffs it against
         * the rows currently shown.
         */
        @Override
        public final void publishResults(CharSequence constraint, @Nullable FilterResults results) {
            List values = (List) results.values;
            submitList(values);
        }
    }

    /**
     * Identity is the folderName compared with isSamePath. Contents compare only the child count
     * and folderPath, so other field changes do not rebind a row.
     */
    public static class AudioFoldersDiffCallback extends DiffUtil.ItemCallback<AudioFolder> {

        @Override
        public final boolean areItemsTheSame(@NonNull AudioFolder oldItem, @NonNull AudioFolder newItem) {
            return FileUtils.isSamePath(oldItem.folderName, newItem.folderName);
        }

        @Override
        public final boolean areContentsTheSame(@NonNull AudioFolder oldItem, @NonNull AudioFolder newItem) {
            return oldItem.items.size() == newItem.items.size() && TextUtils.equals(oldItem.folderPath, newItem.folderPath);
        }
    }
}
