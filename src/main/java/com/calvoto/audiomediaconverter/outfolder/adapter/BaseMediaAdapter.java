/*
 * Base RecyclerView adapter for lists of media files that adds a set of selected paths, a text
 * filter and a selection mode on top of the diff-based items held by the parent adapter.
 * onItemsChanged resets the filter's source snapshot unless filtering is set, and drops selected
 * paths whose files are gone from disk. ArrayFilter copies that snapshot under lock on the
 * filter's worker thread, matches the query against the lowercased file path and artist, and hands
 * the result to submitList. Selection changes reach rows as partial rebinds through the two
 * payload objects, so subclass view holders implement a full bind, a selection-only bind and a
 * mode-only bind.
 */
package com.calvoto.audiomediaconverter.outfolder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.calvoto.audiomediaconverter.adapter.BaseDiffUtilAdapter;
import com.calvoto.audiomediaconverter.model.BaseViewHolder;
import com.calvoto.audiomediaconverter.outfolder.callback.ItemClickCallback;
import com.calvoto.audiomediaconverter.outfolder.model.BaseMediaFile;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseMediaAdapter<VH extends BaseMediaAdapter.ViewHolder, T extends BaseMediaFile>
		extends BaseDiffUtilAdapter<T, VH> implements Filterable {
	
	/**
	 * Payload markers for notifyItemRangeChanged, so that the three-argument onBindViewHolder
	 * rebinds only the selection state or only the selection-mode look; List.contains finds them
	 * by identity.
	 */
	public static final Object PAYLOAD_SELECTION = new Object();
	public static final Object PAYLOAD_SELECTION_MODE = new Object();
	
	public final Context context;
	/**
	 * Selected rows stored as path strings in a plain list; selectAll and toggleSelection check
	 * membership before adding.
	 */
	public final ArrayList selectedPaths = new ArrayList();
	
	/**
	 * Guards filteredList and selectedPaths between the filter's worker thread and changes such as
	 * onItemsChanged and removeFile.
	 */
	public final Object lock = new Object();
	
	public ArrayFilter arrayFilter;
	/**
	 * Unfiltered copy of the items that the filter reads from; null means the next filtering run
	 * copies it from items again.
	 */
	public ArrayList filteredList;
	/**
	 * While true, onItemsChanged keeps the snapshot, so a submitted filter result does not become
	 * the source for later queries.
	 */
	public boolean filtering;
	
	public ItemClickCallback itemClickCallback;
	
	public boolean selectionMode = false;
	
	public BaseMediaAdapter(Context context) {
		super();
		diffCallback = new ItemDiffCallback();
		LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public final Filter getFilter() {
		// Created on first request and then reused.
		if (arrayFilter == null) {
			arrayFilter = new ArrayFilter();
		}
		return arrayFilter;
	}
	
	@Override
	public final void onBindViewHolder(@NonNull VH holder, int position) {
		// The tag carries the bound item, so code that only receives the row's view can get the
		// item back.
		holder.itemView.setTag(getItem(position));
		holder.bindData();
	}
	
	public final ArrayList getSelectedPaths() {
		if (items == null || items.isEmpty()) {
			selectedPaths.isEmpty();
			selectedPaths.clear();
		}
		return selectedPaths;
	}
	
	public class ArrayFilter extends Filter {
		
		/**
		 * True when the query occurs anywhere in source or inside any space-separated word; e.g.
		 * source "my song.mp3" with query "song" matches on the first check.
		 */
		public boolean matches(String source, String query) {
			if (source.contains(query)) {
				return true;
			}
			for (String word : source.split(" ")) {
				if (word.toLowerCase().contains(query)) {
					return true;
				}
			}
			return false;
		}
		
		@Override
		public final FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();
			
			final ArrayList snapshot;
			synchronized (lock) {
				// The first run after a reset copies the current items; later runs reuse that
				// copy, so a narrow result never narrows the source.
				if (filteredList == null) filteredList = new ArrayList(items);
				snapshot = filteredList;
			}
			
			// An empty or null query returns a copy of the whole snapshot, which restores the
			// unfiltered list.
			if (prefix == null || prefix.length() == 0) {
				final ArrayList list;
				synchronized (lock) {
					list = new ArrayList(snapshot);
				}
				results.values = list;
				results.count = list.size();
				
			} else {
				final String prefixString = prefix.toString().toLowerCase();
				
				final ArrayList values;
				synchronized (lock) {
					values = new ArrayList(snapshot);
				}
				
				final int count = values.size();
				final ArrayList newValues = new ArrayList();
				
				for (int i = 0; i < count; i++) {
					BaseMediaFile value = (BaseMediaFile) values.get(i);
					
					// Null or empty fields become "", and both sides are lowercased, so "Rock"
					// matches the query "rock".
					String filePath = TextUtils.isEmpty(value.filePath) ? "" : value.filePath.toLowerCase();
					String artist = TextUtils.isEmpty(value.artist) ? "" : value.artist.toLowerCase();
					
					if (matches(filePath, prefixString) || matches(artist, prefixString)) {
						newValues.add(value);
					}
				}
				results.values = newValues;
				results.count = newValues.size();
			}
			
			return results;
		}
		
		@Override
		public final void publishResults(CharSequence constraint, FilterResults results) {
			// Runs on the UI thread; the diff adapter compares the new list with the current one
			// through ItemDiffCallback.
			List<T> list = (List<T>) results.values;
			submitList(list);
		}
	}
	
	@Override
	public void onItemsChanged(List list) {
		synchronized (lock) {
			if (!filtering) filteredList = null;
			
			// An empty list clears every selection and skips the file checks.
			if (list.isEmpty()) {
				selectedPaths.isEmpty();
				selectedPaths.clear();
				return;
			}
			
			// Drop selections whose files no longer exist
			for (int i = selectedPaths.size() - 1; i >= 0; i--) {
				// The loop walks backward, so removing index i does not shift entries still to be
				// checked.
				String selectedPath = (String) selectedPaths.get(i);
				File file = new File(selectedPath);
				if (!file.exists()) selectedPaths.remove(i);
			}
		}
	}
	
	/**
	 * Searches from the end for the first item whose path FileUtils.isSamePath matches, removes it
	 * from items, the snapshot and the selection, and notifies only that position; when the list
	 * is empty the selection is cleared instead.
	 */
	public final void removeFile(String path) {
		synchronized (lock) {
			int position = -1;
			if (items != null && !items.isEmpty()) {
				if (!TextUtils.isEmpty(path)) {
					for (int i = items.size() - 1; i >= 0; i--) {
						BaseMediaFile mediaFile = (BaseMediaFile) items.get(i);
						if (mediaFile != null && FileUtils.isSamePath(path, mediaFile.path)) {
							position = i;
							items.remove(i);
							if (filteredList != null) filteredList.remove(mediaFile);
							selectedPaths.remove(path);
							break;
						}
					}
				}
			} else {
				selectedPaths.isEmpty();
				selectedPaths.clear();
			}
			if (position != -1) notifyItemRemoved(position);
		}
	}
	
	/**
	 * Compares counts only, against the filter snapshot when one exists, else against the items.
	 */
	public final boolean isAllSelected() {
		ArrayList list = filteredList;
		if (list == null) list = items;
		
		if (list == null || list.isEmpty()) {
			selectedPaths.isEmpty();
			selectedPaths.clear();
			return false;
		}
		
		return selectedPaths.size() == list.size();
	}
	
	/**
	 * Selecting adds each unselected path and notifies in ranges. With A, B, C where B is already
	 * selected: A starts a run, B flushes range (0,1) and moves the start to 1, C is added, and
	 * the final call covers (1,2). Deselecting groups contiguous selected rows: with A and C
	 * selected, it notifies (0,1) and then (2,1), and stops scanning once nothing is left
	 * selected.
	 */
	public final void selectAll(boolean select) {
		ArrayList<T> list = items;
		if (select) {
			if (list == null || list.isEmpty()) {
				return;
			}
			
			int insRangePos = 0;
			int insRangeCount = 0;
			for (int i = 0, size = list.size(); i < size; i++) {
				T item = list.get(i);
				if (!isSelected(item.path)) {
					selectedPaths.add(item.path);
					insRangeCount++;
				} else {
					if (insRangePos + insRangeCount == i) {
						if (insRangeCount > 0) notifyItemRangeChanged(insRangePos, insRangeCount, PAYLOAD_SELECTION);
						insRangeCount = 0;
						insRangePos = i;
					}
				}
			}
			int itemCount = getItemCount();
			if (itemCount > insRangePos) notifyItemRangeChanged(insRangePos, itemCount - insRangePos, PAYLOAD_SELECTION);
			
		} else {
			if (list == null || list.isEmpty()) {
				selectedPaths.isEmpty();
				selectedPaths.clear();
				return;
			}
			
			// Notify deselected items in contiguous ranges
			int insRangePos = 0;
			int insRangeCount = 0;
			for (int i = 0, size = list.size(); i < size; i++) {
				T item = list.get(i);
				if (selectedPaths.contains(item.path)) {
					selectedPaths.remove(item.path);
					if (insRangePos + insRangeCount == i) {
						insRangeCount++;
					} else {
						if (insRangeCount > 0) notifyItemRangeChanged(insRangePos, insRangeCount, PAYLOAD_SELECTION);
						insRangePos = i;
						insRangeCount = 1;
					}
				} else {
					if (selectedPaths.isEmpty()) break;
				}
			}
			// Also drops selected paths that match no item in the list.
			selectedPaths.isEmpty();
			selectedPaths.clear();
			
			if (insRangeCount > 0) notifyItemRangeChanged(insRangePos, insRangeCount, PAYLOAD_SELECTION);
		}
	}
	
	@Override
	public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
		if (!payloads.isEmpty()) {
			if (payloads.contains(PAYLOAD_SELECTION)) {
				holder.bindSelection();
			}
			if (payloads.contains(PAYLOAD_SELECTION_MODE)) {
				holder.bindSelectionMode();
			}
			return;
		}
		holder.itemView.setTag(getItem(position));
		holder.bindData();
	}
	
	/**
	 * Returns the selection size; the selection is cleared only when the filtered or full list is
	 * empty.
	 */
	public final int getSelectedCount() {
		ArrayList list = filteredList;
		if (list == null) list = items;
		
		if (list == null || list.isEmpty()) {
			selectedPaths.isEmpty();
			selectedPaths.clear();
		}
		return selectedPaths.size();
	}
	
	public final boolean isSelected(String fileName) {
		if (TextUtils.isEmpty(fileName)) return false;
		return selectedPaths.contains(fileName);
	}
	
	/**
	 * Flips the path's membership, then looks up its row by path. A found row gets a full rebind.
	 * With no matching row the path is left unselected, so toggling a path absent from the list
	 * returns false.
	 */
	public final boolean toggleSelection(final String fileName) {
		if (TextUtils.isEmpty(fileName)) return false;
		
		if (selectedPaths.contains(fileName)) {
			selectedPaths.remove(fileName);
		} else {
			selectedPaths.add(fileName);
		}
		
		int position = -1;
		
		for (int i = items.size() - 1; i >= 0; i--) {
			BaseMediaFile mediaFile = (BaseMediaFile) items.get(i);
			if (FileUtils.isSamePath(mediaFile.path, fileName)) {
				position = i;
				break;
			}
		}
		
		if (position != -1) {
			notifyItemChanged(position);
		} else selectedPaths.remove(fileName);
		return selectedPaths.contains(fileName);
	}
	
	/**
	 * Rebinds every row with the mode payload, and only when the mode actually changes.
	 */
	public final void setSelectionMode(boolean selectionMode) {
		if (this.selectionMode != selectionMode) {
			this.selectionMode = selectionMode;
			notifyItemRangeChanged(0, getItemCount(), PAYLOAD_SELECTION_MODE);
		}
	}
	
	/**
	 * Rows are the same item when their paths match; contents also compare filePath, artist,
	 * dateAdded and sizeBytes, so a change in size rebinds the same row.
	 */
	public class ItemDiffCallback extends DiffUtil.ItemCallback<T> {
		
		@Override
		public final boolean areItemsTheSame(@NonNull T oldItem, @NonNull T newItem) {
			return FileUtils.isSamePath(oldItem.path, newItem.path);
		}
		
		@Override
		public boolean areContentsTheSame(@NonNull T oldItem, @NonNull T newItem) {
			return FileUtils.isSamePath(oldItem.path, newItem.path)
					&& TextUtils.equals(oldItem.filePath, newItem.filePath)
					&& TextUtils.equals(oldItem.artist, newItem.artist)
					&& oldItem.dateAdded == newItem.dateAdded
					&& oldItem.sizeBytes == newItem.sizeBytes;
		}
	}
	
	/**
	 * The parent's bind() is routed to bindData, so bindSelection and bindSelectionMode run only
	 * through payload updates.
	 */
	public abstract static class ViewHolder extends BaseViewHolder {
		public ViewHolder(Context context, ViewGroup parent, int id) {
			super(context, parent, id);
		}
		
		@Override
		public final void bind() {
			bindData();
		}
		
		public abstract void bindData();
		
		public abstract void bindSelection();
		
		public abstract void bindSelectionMode();
	}
}
