/*
 * Lists audio items from a cursor loader in a RecyclerView and lets the user pick one item, or
 * select several in a contextual action mode, to hand on to converting, cutting, joining, tag
 * editing, sharing or deleting. onCreateView builds the adapter and registers dataObserver.
 * reloadSongs restarts the loader, and loaderCallbacks swap each new cursor into the adapter, so
 * every change ends in a posted refresh of the select-all checkbox and the action mode. Taps
 * either toggle selection or pass a path to processSelectedUris, which defers to the overridable
 * handleUris. The collapseSearchOnStart and finishActionModeOnStop flags are set before another
 * screen opens, then consumed in onStart and onStop or by the delete callback.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.Interface.ISearchCallback;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.activity.BaseActivity;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.DeleteFileActivity;
import com.calvoto.audiomediaconverter.activity.EditTagsActivity;
import com.calvoto.audiomediaconverter.activity.JoinAudioActivity;
import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.activity.RecentFilesActivity;
import com.calvoto.audiomediaconverter.data.MediaStoreLoader;
import com.calvoto.audiomediaconverter.dialog.GalleryAudioOptionsSheetDialog;
import com.calvoto.audiomediaconverter.dialog.SortDialog;
import com.calvoto.audiomediaconverter.dialog.UpgradeAlertDialog;
import com.calvoto.audiomediaconverter.gallery.Interface.ITab;
import com.calvoto.audiomediaconverter.gallery.activity.BaseGalleryActivity;
import com.calvoto.audiomediaconverter.gallery.activity.TabsActivity;
import com.calvoto.audiomediaconverter.gallery.adapter.AudioGalleryAdapter;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.DebouncingOnClickListener;
import com.calvoto.audiomediaconverter.helper.ExcludeLastItemDividerDecoration;
import com.calvoto.audiomediaconverter.helper.LinearLayoutManagerWithSmoothScroller;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.outfolder.activity.OutFolderActivity;
import com.calvoto.audiomediaconverter.widget.CheckableLinearLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ipaulpro.afilechooser.utils.AndroidVersions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.Locale;

/**
 * Subclasses supply the cursor loader through createLoader and can override handleUris and
 * isAlbumList. Selection limits come from getOperationMode, which is inherited from the base
 * fragment.
 */
public abstract class AbsSongsFragment extends AbsAudioGalleryFragment implements ITab {
	/**
	 * Registered on the adapter in onCreateView. The loader callbacks and the limit dialog also
	 * call its onChanged directly, so the checkbox and action mode are refreshed after each load
	 * and after each dismissed dialog.
	 */
	public final RecyclerView.AdapterDataObserver dataObserver;
	/**
	 * Drives the contextual bar for multi-selection. onOptionsItemSelected and updateActionMode
	 * pass it to startSupportActionMode.
	 */
	public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
		@Override
		public final boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
			final AbsSongsFragment fragment = AbsSongsFragment.this;
			fragment.activity.getMenuInflater().inflate(R.menu.action_mode_songs, menu);
			AudioGalleryAdapter audioGalleryAdapter = fragment.adapter;
			// Switch rows into action mode and rebind the visible ones
			if (!audioGalleryAdapter.inActionMode) {
				audioGalleryAdapter.inActionMode = true;
				int itemCount = audioGalleryAdapter.getItemCount();
				// The payload reaches the adapter's payload-aware bind, so rows can switch to
				// their selection look without a full rebind.
				Object payload = AudioGalleryAdapter.ACTION_MODE_PAYLOAD;
				if (itemCount > 0) {
					audioGalleryAdapter.notifyItemRangeChanged(0, itemCount, payload);
				}
			}
			return true;
		}

		@Override
		public final boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
			final AbsSongsFragment fragment = AbsSongsFragment.this;
			final int selectedCount = fragment.adapter.getSelectedCount();
			boolean pickMode = ((BaseGalleryActivity) fragment.activity).isPickMode();
			int size = menu.size();
			for (int i = 0; i < size; i++) {
				menu.getItem(i).setVisible(true);
			}
			// In pick mode only the edit item stays, renamed to "add", so the bar offers a single
			// action that returns the selection.
			if (pickMode) {
				int size2 = menu.size();
				for (int j = 0; j < size2; j++) {
					MenuItem item = menu.getItem(j);
					if (item.getItemId() == R.id.menu_edit) {
						item.setVisible(true);
						item.setTitle(R.string.add);
					} else {
						item.setVisible(false);
					}
				}
			} else {
				// Cut works on a single file and reads only the first selected path, so it is
				// offered only for exactly one selection.
				menu.findItem(R.id.menu_cut).setVisible(selectedCount == 1);
				menu.findItem(R.id.menu_edit_tags).setVisible(AndroidVersions.isAndroid8OrHigher);
				// The operation carried in the activity's intent decides which item is removed and
				// how the edit item is titled. For example, operation 2 hides cut and titles edit
				// "cut", operation 1 hides convert and titles it "join", and any other value keeps
				// the inflated defaults.
				int operation = ConvertService.getOperation(fragment.activity.getIntent());
				if (operation != 1) {
					if (operation != 2) {
						if (operation == 3) {
							menu.findItem(R.id.menu_join_audio).setVisible(false);
							menu.findItem(R.id.menu_edit).setTitle(R.string.effect);
						}
					} else {
						menu.findItem(R.id.menu_cut).setVisible(false);
						menu.findItem(R.id.menu_edit).setTitle(R.string.cut);
					}
				} else {
					menu.findItem(R.id.menu_convert).setVisible(false);
					menu.findItem(R.id.menu_edit).setTitle(R.string.join);
				}
			}
			if (selectedCount == 0) {
				int size3 = menu.size();
				for (int k = 0; k < size3; k++) {
					menu.getItem(k).setVisible(false);
				}
			}
			return true;

		}

		@Override
		public final boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
			final AbsSongsFragment fragment = AbsSongsFragment.this;
			// Edit passes every selected path with useActionMode set to true. The return flags are
			// set only if handleUris reports that it handled them.
			if (menuItem.getItemId() == R.id.menu_edit) {
				ArrayList<String> selectedPaths = fragment.adapter.getSelectedPaths();
				fragment.processSelectedUris(true, selectedPaths.toArray(new String[0]));
				return true;
			}
			if (menuItem.getItemId() == R.id.menu_edit_tags) {
				ArrayList<String> selectedPaths = fragment.adapter.getSelectedPaths();
				BaseActivity activity = fragment.activity;
				EditTagsActivity.start(activity, selectedPaths);
				// Both flags are set before the new screen shows. onStop then ends the action mode
				// once this fragment is covered, and onStart collapses the search when the user
				// comes back.
				fragment.collapseSearchOnStart = true;
				fragment.finishActionModeOnStop = true;
				return true;
			}
			if (menuItem.getItemId() == R.id.menu_join_audio) {
				ArrayList<String> selectedPaths = fragment.adapter.getSelectedPaths();
				BaseActivity activity = fragment.activity;
				JoinAudioActivity.start(activity, selectedPaths);
				fragment.collapseSearchOnStart = true;
				fragment.finishActionModeOnStop = true;
				return true;
			}
			if (menuItem.getItemId() == R.id.menu_convert) {
				ArrayList<String> selectedPaths4 = fragment.adapter.getSelectedPaths();
				// A limit of -1 disables the check. For example, with a limit of 10 and 11 paths
				// selected, the limit dialog opens for operation 1 and nothing is launched.
				int selectionLimit = ConvertService.getMaxBatchSize();
				if (selectionLimit != -1 && selectedPaths4.size() > selectionLimit) {
					AbsSongsFragment.showLimitDialog(fragment, 1);
					return true;
				}
				Intent intent = new Intent(fragment.activity, ConvertMultiActivity.class);
				AppUtils.putBatchExtra(intent, selectedPaths4);
				fragment.startActivity(intent);
				fragment.collapseSearchOnStart = true;
				fragment.finishActionModeOnStop = true;
				return true;
			} else {
				if (menuItem.getItemId() == R.id.menu_cut) {
					fragment.startActivity(AudioCutterActivity.createIntent(fragment.activity, Uri.parse(fragment.adapter.getSelectedPaths().get(0))));
					fragment.collapseSearchOnStart = true;
					fragment.finishActionModeOnStop = true;
					return true;
				}
				if (menuItem.getItemId() == R.id.menu_select_all) {
					// Select-all keeps the action mode open and sets no flags, because no other
					// screen is started.
					fragment.adapter.selectAll();
					return true;
				}
				if (menuItem.getItemId() == R.id.menu_share) {
					final ArrayList<String> selectedPaths = fragment.adapter.getSelectedPaths();
					BaseActivity activity = fragment.activity;
					AppUtils.shareFiles(activity, "audio", selectedPaths.toArray(new String[0]));
					fragment.collapseSearchOnStart = true;
					fragment.finishActionModeOnStop = true;
					return true;
				}
				if (menuItem.getItemId() == R.id.menu_delete) {
					final ArrayList<String> selectedPaths = fragment.adapter.getSelectedPaths();
					// The delete screen reports back through this static callback. It ends the
					// action mode only while finishActionModeOnStop is still set, meaning onStop
					// has not already used it, and then clears the flag so nothing finishes twice.
					DeleteFileActivity.pendingCallback = message -> {
						AbsSongsFragment fragment1 = AbsSongsFragment.this;
						if (fragment1.finishActionModeOnStop) {
							ActionMode actionMode2 = fragment1.actionMode;
							if (actionMode2 != null) {
								actionMode2.finish();
								fragment1.finishActionModeOnStop = false;
							}
						}
					};
					BaseActivity activity = fragment.activity;
					DeleteFileActivity.startDelete(activity, null, null, selectedPaths.toArray(new String[0]));
					fragment.collapseSearchOnStart = true;
					fragment.finishActionModeOnStop = true;
				}
				// Any item id that matched none of the branches also reports itself handled.
				return true;
			}
		}

		@Override
		public final void onDestroyActionMode(ActionMode actionMode) {
			AbsSongsFragment fragment = AbsSongsFragment.this;
			Activity activity = fragment.activity;
			// Selection state is reset only while the fragment still has a activity. The row rebind
			// below runs in either case.
			if (activity != null) {
				fragment.actionMode = null;
				AudioGalleryAdapter audioGalleryAdapter = fragment.adapter;
				if (audioGalleryAdapter != null) {
					audioGalleryAdapter.clearSelection();
					// Passing true matches updateActionMode, which also passes true whenever no
					// action mode exists.
					fragment.adapter.setSelectionMode(true);
				}
				fragment.selectAllCheckbox.setChecked(false);
			}
			// Mirrors onCreateActionMode: clearing inActionMode and rebinding with the same
			// payload returns every row to its normal look.
			AudioGalleryAdapter galleryAdapter = fragment.adapter;
			if (galleryAdapter.inActionMode) {
				galleryAdapter.inActionMode = false;
				int itemCount = galleryAdapter.getItemCount();
				Object payload = AudioGalleryAdapter.ACTION_MODE_PAYLOAD;
				if (itemCount > 0) {
					galleryAdapter.notifyItemRangeChanged(0, itemCount, payload);
				}
			}
		}
	};
	/**
	 * Rows of view type 2 are not audio entries. A tap on one opens the file picker, and the other
	 * gestures ignore it.
	 */
	public final AudioGalleryAdapter.OnItemClickListener itemClickListener = new AudioGalleryAdapter.OnItemClickListener() {
		@Override
		public final boolean onItemLongClick(final int position, final View view) {
			final AbsSongsFragment fragment = AbsSongsFragment.this;
			if (fragment.adapter.getItemViewType(position) != 2) {
				if (fragment.getOperationMode() != 1) {
					Cursor cursor = fragment.adapter.moveCursorTo(position);
					if (cursor != null) {
						try {
							// Column 10 supplies the key used in selectedIds, and column 1
							// supplies the path that is stored with it and later returned by
							// getSelectedPaths.
							long long1 = cursor.getLong(10);
							String string = cursor.getString(1);
							int operationMode = fragment.getOperationMode();
							boolean containsKey = fragment.adapter.selectedIds.containsKey(long1);
							// An unselected row is refused once the count equals getOperationMode.
							// For example, with mode 3 and three rows selected, a fourth row opens
							// the limit dialog, while tapping a selected row still deselects it.
							// With mode -1 the count can never match, so there is no cap.
							if (!containsKey && fragment.adapter.getSelectedCount() == operationMode) {
								showLimitDialog(fragment, ConvertService.getOperation(fragment.activity.getIntent()));
								return true;
							}
							// toggleSelection returns the row's new state. The overlay views are
							// updated directly on the pressed view, so the row changes without
							// waiting for a rebind.
							if (fragment.adapter.toggleSelection(long1, string)) {
								view.findViewById(R.id.circle).setVisibility(View.VISIBLE);
								view.findViewById(R.id.drop_overlay).setVisibility(View.VISIBLE);
							} else {
								view.findViewById(R.id.circle).setVisibility(View.INVISIBLE);
								view.findViewById(R.id.drop_overlay).setVisibility(View.INVISIBLE);
							}
							fragment.selectAllCheckbox.setChecked(fragment.adapter.isAllSelected());
							fragment.updateActionMode();
							return true;
						} catch (Exception unused) {
						}
					}
				}
				return false;
			}
			return false;
		}

		@Override
		public final void onItemClick(final int position, final View view) {
			final AbsSongsFragment fragment = AbsSongsFragment.this;
			if (fragment.adapter.getItemViewType(position) == 2) {
				fragment.requestFilePick();
				return;
			}
			Cursor cursor = fragment.adapter.moveCursorTo(position);
			if (cursor == null) return;
			try {
				long long1 = cursor.getLong(10);
				String string = cursor.getString(1);
				if (fragment.actionMode != null) {
					int operationMode = fragment.getOperationMode();
					if (!fragment.adapter.selectedIds.containsKey(long1) && fragment.adapter.getSelectedCount() == operationMode) {
						showLimitDialog(fragment, 1);
						return;
					}
					if (fragment.adapter.toggleSelection(long1, string)) {
						view.findViewById(R.id.circle).setVisibility(View.VISIBLE);
						view.findViewById(R.id.drop_overlay).setVisibility(View.VISIBLE);
					} else {
						view.findViewById(R.id.circle).setVisibility(View.INVISIBLE);
						view.findViewById(R.id.drop_overlay).setVisibility(View.INVISIBLE);
					}
					fragment.selectAllCheckbox.setChecked(fragment.adapter.isAllSelected());
					fragment.updateActionMode();
					return;
				}
				fragment.processSelectedUris(false, string);
			} catch (Exception unused) {
			}
		}

		@Override
		public final boolean onItemLongPress(int position) {
			final AbsSongsFragment fragment = AbsSongsFragment.this;
			if (fragment.adapter.getItemViewType(position) != 2) {
				if (fragment.actionMode == null) {
					Cursor cursor = fragment.adapter.moveCursorTo(position);
					if (cursor == null) {
						return true;
					}
					try {
						cursor.getLong(10);
						String path = cursor.getString(1);
						String artist = cursor.getString(2);
						// The sheet needs an activity. If the fragment is detached, the press
						// is still consumed but no sheet is shown.
						if (fragment.isAdded() && fragment.activity != null) {
							GalleryAudioOptionsSheetDialog.show(fragment.activity, path, artist);
						}
						return true;
					} catch (Exception unused) {
					}
				}
				return false;
			} else {
				return true;
			}
		}
	};
	/**
	 * Starts true so the first onResume loads the list. reloadSongs and swipe refresh clear it, so
	 * later resumes do not reload again.
	 */
	public boolean reloadOnResume = true;
	public final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
		@Override
		public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
			final AbsSongsFragment fragment = AbsSongsFragment.this;
			AudioGalleryAdapter audioGalleryAdapter = fragment.adapter;
			// The spinner appears only when nothing is shown yet, so a reload keeps the old rows
			// on screen until the new cursor arrives.
			if (audioGalleryAdapter == null || audioGalleryAdapter.getItemCount() == 0) {
				fragment.progressBar.setVisibility(View.VISIBLE);
			}
			fragment.adapter.setLoading(true);
			// The subclass loader is preferred. A null result falls back to MediaStoreLoader with
			// the same query and sort order.
			Loader<Cursor> createLoader = fragment.createLoader(fragment.sortOrder, fragment.searchQuery);
			if (createLoader == null) {
				return MediaStoreLoader.create(fragment.activity, fragment.searchQuery, fragment.sortOrder, null, null);
			}
			return createLoader;
		}

		@Override
		public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			AbsSongsFragment fragment = AbsSongsFragment.this;
			fragment.progressBar.setVisibility(View.INVISIBLE);
			fragment.recyclerView.setVisibility(View.VISIBLE);
			fragment.adapter.swapCursor(cursor);
			fragment.adapter.setLoading(false);
			fragment.swipeRefreshLayout.setRefreshing(false);
			// The adapter is attached only when the first cursor arrives, so the list never binds
			// rows before there is data.
			if (fragment.recyclerView.getAdapter() == null) {
				fragment.recyclerView.setAdapter(fragment.adapter);
			}
			fragment.updateActionMode();
			BaseActivity baseActivity = fragment.activity;
			boolean searchActive = baseActivity instanceof ISearchCallback && ((BaseGalleryActivity) baseActivity).searchActive;
			View view = fragment.selectAllCheckbox;
			if (searchActive) {
				view.setVisibility(View.GONE);
			} else {
				// The select-all box needs four things at once: no active search, a non-empty
				// list, an album list, and getOperationMode equal to -1.
				view.setVisibility(fragment.adapter.getItemCount() > 0 && fragment.isAlbumList() && fragment.getOperationMode() == -1 ? View.VISIBLE : View.GONE);
			}
			// Runs the observer's refresh after every load, so the checkbox state and the action
			// mode follow the new cursor.
			fragment.dataObserver.onChanged();
		}

		@Override
		public final void onLoaderReset(Loader<Cursor> loader) {
			// Dropping the cursor when the loader resets keeps the adapter from reading a cursor
			// that is no longer valid. The refresh then disables the select-all box for the empty
			// list.
			AbsSongsFragment fragment = AbsSongsFragment.this;
			fragment.adapter.swapCursor(null);
			fragment.dataObserver.onChanged();
		}
	};
	public RecyclerView recyclerView;
	/**
	 * Null until the search text first changes. The search view listeners reset it to an empty
	 * string on expand and on collapse.
	 */
	public String searchQuery;
	/**
	 * Reloaded from preferences in onCreateView and onStart, with the current value passed as the
	 * default.
	 */
	public int sortOrder;
	public MenuItem searchMenuItem;
	public ProgressBar progressBar;
	public SwipeRefreshLayout swipeRefreshLayout;
	public CheckableLinearLayout selectAllCheckbox;
	public AudioGalleryAdapter adapter;
	public ActionMode actionMode;
	/**
	 * Consumed in onStart, which collapses the search once after returning from another screen.
	 */
	public boolean collapseSearchOnStart;
	/**
	 * Consumed in onStop or by the delete callback to end the action mode once. onPageChanged
	 * clears it after ending the mode itself.
	 */
	public boolean finishActionModeOnStop;

	public AbsSongsFragment() {
		this.sortOrder = 0;
		this.finishActionModeOnStop = false;
		this.dataObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public final void onChanged() {
				// Posting to the RecyclerView defers the work until after the current layout pass.
				// The isAdded and activity checks cover a fragment that went away before the post ran.
				recyclerView.post(new Runnable() {
					@Override
					public final void run() {
						final AbsSongsFragment fragment = AbsSongsFragment.this;
						if (fragment.isAdded() && !fragment.isDetached()) {
							BaseActivity baseActivity = fragment.activity;
							if (baseActivity == null) {
								return;
							}
							// The refresh runs when the fragment is still attached. During a
							// search the box stays hidden, and otherwise it follows the same four
							// conditions as onLoadFinished.
							boolean searchInactive = (baseActivity instanceof ISearchCallback && ((BaseGalleryActivity) baseActivity).searchActive) ? false : true;
							CheckableLinearLayout checkableLinearLayout = fragment.selectAllCheckbox;
							if (searchInactive) {
								checkableLinearLayout.setVisibility(fragment.adapter.getItemCount() > 0 && fragment.isAlbumList() && fragment.getOperationMode() == -1 ? View.VISIBLE : View.GONE);
							} else {
								checkableLinearLayout.setVisibility(View.GONE);
							}
							// An empty list disables the box, so it cannot select nothing.
							fragment.selectAllCheckbox.setEnabled(fragment.adapter.getItemCount() > 0);
							fragment.selectAllCheckbox.setChecked(fragment.adapter.isAllSelected());
							ActionMode actionMode = fragment.actionMode;
							if (actionMode != null) {
								// Invalidating makes onPrepareActionMode rebuild the menu for the
								// new selection count.
								actionMode.invalidate();
							}
						}
					}
				});
			}

			@Override
			public final void onItemRangeChanged(int positionStart, int itemCount) {
				onChanged();
			}

			@Override
			public final void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
				onChanged();
			}

			@Override
			public final void onItemRangeInserted(int positionStart, int itemCount) {
				onChanged();
			}

			@Override
			public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
				onChanged();
			}

			@Override
			public final void onItemRangeRemoved(int positionStart, int itemCount) {
				onChanged();
			}
		};
	}

	/**
	 * Shows an upgrade prompt that states the selection limit for the given operation. When the
	 * dialog sends back its message with what equal to -1, the handler refreshes the checkbox and
	 * rewrites the action mode title for the current count.
	 */
	public static void showLimitDialog(final AbsSongsFragment fragment, final int operation) {
		int limitForOperation = ConvertService.getLimitForOperation(operation);
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public final void handleMessage(Message message) {
				if (message.what == -1) {
					final int operationMode = fragment.getOperationMode();
					fragment.dataObserver.onChanged();
					fragment.updateSelectionTitle(fragment.adapter.getSelectedCount(), operationMode);
				}
			}
		};
		BaseActivity activity = fragment.activity;
		String string = fragment.getString(R.string.you_can_only_select_results_for_log_in, new Object[] { Integer.valueOf(limitForOperation) });
		String string2 = activity.getString(R.string.it_works_more_you_need_to_log_in);
		// The message is obtained from this main-looper handler, so whatever the dialog sends back
		// is delivered to handleMessage on the UI thread.
		Message obtainMessage = handler.obtainMessage();
		UpgradeAlertDialog.show(activity, string2, string, obtainMessage);
	}

	@Override
	public final void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		if (this.activity == null) return;
		// The FAB is optional in the activity layout. Only when it exists does the list get bottom
		// padding, so that the last row can scroll above the button.
		final FloatingActionButton fab = this.activity.findViewById(R.id.fab);
		if (fab != null) {
			RecyclerView recyclerView = this.recyclerView;
			recyclerView.setPadding(recyclerView.getPaddingLeft(), this.recyclerView.getPaddingTop(), this.recyclerView.getPaddingRight(), getResources().getDimensionPixelOffset(R.dimen.fab_margin_bottom));
			fab.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public final void doClick(View view) {
					final AbsSongsFragment fragment = AbsSongsFragment.this;
					if (fragment.activity == null) {
						return;
					}
					Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
					// If no app resolves the record intent, the tap does nothing. If launching
					// still throws, a toast is shown instead.
					if (intent.resolveActivity(fragment.activity.getPackageManager()) != null) {
						try {
							fragment.startActivityForResult(intent, 100);
						} catch (Exception unused) {
							AppUtils.showToast(fragment.activity.getApplicationContext(), R.string.press_and_hold_to_record_audio, true);
						}
					}
				}
			});
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		if (requestCode == 101) {
			if (intent == null) {
				return;
			}
			// The picker results carry the chosen uris as a string list and may ask for
			// action-mode handling through the use_action_mode flag.
			ArrayList<String> uris = intent.getStringArrayListExtra("extra_uris");
			if (uris == null) {
				return;
			}
			processSelectedUris(intent.getBooleanExtra("use_action_mode", false), uris.toArray(new String[0]));
		} else if (requestCode == 103) {
			requestFilePick();
		} else if (requestCode == 100 && resultCode == Activity.RESULT_OK && intent != null) {
			Uri data = intent.getData();
			if (data != null) {
				processSelectedUris(false, data.toString());
			}
		}
		if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
			requestFilePick();
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Without this call the fragment never receives onCreateOptionsMenu or
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(R.menu.fragment_songs, menu);
		MenuItem sortItem = menu.add(0, 6, 101, R.string.sort_order);
		sortItem.setIcon(R.drawable.ic_shortcut_sort_by_size);
		sortItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuItem settingsItem = menu.add(0, 3, 102, R.string.menu_setting);
		settingsItem.setIcon(R.drawable.ic_setting);
		settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuItem recentItem = menu.add(0, 4, 103, R.string.recently_added);
		recentItem.setIcon(R.drawable.ic_recent);
		recentItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuItem folderItem = menu.add(0, 5, 104, R.string.folder);
		folderItem.setIcon(R.drawable.ic_folder);
		folderItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		MenuItem fileItem = menu.add(0, 2, 105, R.string.file);
		fileItem.setIcon(R.drawable.ic_file);
		fileItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		fileItem.setVisible(this.activity instanceof TabsActivity);
		recentItem.setVisible(this.activity instanceof TabsActivity);
		folderItem.setVisible(this.activity instanceof TabsActivity);
		settingsItem.setVisible(this.activity instanceof TabsActivity);
		MenuItem multiSelectItem = menu.findItem(R.id.action_multi_select);
		BaseActivity baseActivity = this.activity;
		boolean multiSelectVisible = false;
		if (baseActivity instanceof BaseGalleryActivity) {
			int operation = ((BaseGalleryActivity) baseActivity).getOperation();
			// Multi-select is offered only when the gallery operation is -1 or above 1. For
			// example, operation 1 or 0 hides it.
			if (operation > 1 || operation == -1) {
				multiSelectVisible = true;
			}
		}
		multiSelectItem.setVisible(multiSelectVisible);
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		View root = layoutInflater.inflate(R.layout.fragment_audio_grid, null, false);
		this.recyclerView = root.findViewById(R.id.recycler_view);
		this.progressBar = root.findViewById(R.id.progress_bar);
		this.swipeRefreshLayout = root.findViewById(R.id.refresh_layout);
		this.selectAllCheckbox = root.findViewById(R.id.select_all_checkbox);
		root.findViewById(R.id.empty_view);
		this.activity.getApplicationContext();
		LinearLayoutManagerWithSmoothScroller linearLayoutManagerWithSmoothScroller = new LinearLayoutManagerWithSmoothScroller(this.activity);
		if (this.activity != null) {
			this.recyclerView.setLayoutManager(linearLayoutManagerWithSmoothScroller);
		}
		ExcludeLastItemDividerDecoration excludeLastItemDividerDecoration = new ExcludeLastItemDividerDecoration(this.activity, linearLayoutManagerWithSmoothScroller.getOrientation(), 0);
		Drawable drawable = AppCompatResources.getDrawable(this.activity, R.drawable.divider);
		if (drawable != null) {
			excludeLastItemDividerDecoration.divider = drawable;
			this.recyclerView.addItemDecoration(excludeLastItemDividerDecoration);
			this.recyclerView.setHasFixedSize(true);
			this.swipeRefreshLayout.setColorSchemeColors(this.activity.getColor(R.color.colorAccent));
			AudioGalleryAdapter audioGalleryAdapter = new AudioGalleryAdapter(this.activity);
			this.adapter = audioGalleryAdapter;
			audioGalleryAdapter.highlightQuery = null;
			// In pick mode the row checkboxes are turned off.
			audioGalleryAdapter.checkboxesEnabled = !((BaseGalleryActivity) this.activity).isPickMode();
			audioGalleryAdapter.clickListener = this.itemClickListener;
			// Registering here means every notify from the adapter, including the action-mode
			// payload rebinds, runs the posted refresh.
			audioGalleryAdapter.registerAdapterDataObserver(this.dataObserver);
			this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
				@Override
				public final void onRefresh() {
					final AbsSongsFragment fragment = AbsSongsFragment.this;
					if (fragment.activity == null) {
						return;
					}
					// Swipe refresh restarts the same loader id as reloadSongs and likewise clears
					// reloadOnResume.
					LoaderManager.getInstance(fragment).restartLoader(fragment.instanceId, null, fragment.loaderCallbacks);
					fragment.reloadOnResume = false;
				}
			});
			this.sortOrder = PrefUtils.getSongsSortBy(this.sortOrder);
			this.selectAllCheckbox.setOnClickListener(new DebouncingOnClickListener() {
				@Override
				public final void doClick(View view) {
					AbsSongsFragment fragment = AbsSongsFragment.this;
					// The box is toggled first and then read. Checked selects everything and
					// starts or updates the action mode. Unchecked ends the action mode, whose
					// destroy callback clears the selection, or clears the selection directly when
					// no mode is open.
					fragment.selectAllCheckbox.toggle();
					if (fragment.selectAllCheckbox.checked) {
						fragment.adapter.selectAll();
						fragment.updateActionMode();
					} else {
						ActionMode actionMode = fragment.actionMode;
						if (actionMode != null) {
							actionMode.finish();
						} else {
							fragment.adapter.clearSelection();
						}
					}
				}
			});
			return root;
		} else {
			throw new IllegalArgumentException("Drawable cannot be null.");
		}
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == R.id.action_multi_select) {
			ActionMode startSupportActionMode;
			if (this.activity == null) {
				startSupportActionMode = null;
			} else {
				startSupportActionMode = this.activity.startSupportActionMode(this.actionModeCallback);
				AudioGalleryAdapter audioGalleryAdapter = this.adapter;
				if (audioGalleryAdapter != null) {
					audioGalleryAdapter.setSelectionMode(startSupportActionMode == null);
				}
			}
			this.actionMode = startSupportActionMode;
			updateActionMode();
			return true;
		} else {
			if (menuItem.getItemId() == 6) {
				// The sort dialog reports through this handler. An OK reply carries the new order
				// in arg1, and only a changed order is saved and triggers a reload.
				Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
					@Override
					public final boolean handleMessage(Message message) {
						if (message.what == Activity.RESULT_OK) {
							int newSortOrder = message.arg1;
							AbsSongsFragment fragment = AbsSongsFragment.this;
							if (newSortOrder != fragment.sortOrder) {
								fragment.sortOrder = newSortOrder;
								PrefUtils.saveSongsSortBy(newSortOrder);
								fragment.reloadSongs();
							}
						}
						return true;
					}
				});
				BaseActivity activity = this.activity;
				// Copying gives the dialog its own set, so changes it makes do not touch
				// SORT_TYPES.
				EnumSet sortFields = EnumSet.copyOf((Collection) SortDialog.SORT_TYPES);
				SortDialog.show(activity, this.sortOrder, sortFields, handler.obtainMessage());
				return true;
			} else if (menuItem.getItemId() == 4) {
				Activity activity = this.activity;
				int operation = ConvertService.getOperation(activity.getIntent());
				// Recent files and output folders are opened as pickers with request code 101, and
				// each gets the current operation so it can filter or limit what is picked.
				startActivityForResult(new Intent(activity, RecentFilesActivity.class).setAction("android.intent.action.PICK").putExtra("ARG_OPERATION", operation), 101);
				return true;
			} else if (menuItem.getItemId() == 5) {
				Activity activity = this.activity;
				int operation = ConvertService.getOperation(activity.getIntent());
				startActivityForResult(new Intent(activity, OutFolderActivity.class).setAction("android.intent.action.PICK").putExtra("ARG_OPERATION", operation), 101);
				return true;
			} else if (menuItem.getItemId() == 2) {
				requestFilePick();
				return true;
			} else if (menuItem.getItemId() != 3) {
				return super.onOptionsItemSelected(menuItem);
			} else {
				((TabsActivity) this.activity).handleTabAction();
				return true;
			}
		}
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		MenuItem searchItem = menu.findItem(R.id.action_search);
		this.searchMenuItem = searchItem;
		SearchView searchView = (SearchView) searchItem.getActionView();
		if (searchView == null) {
			menu.findItem(R.id.action_search).setVisible(false);
			return;
		}
		EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
		editText.setHintTextColor(this.activity.getColor(R.color.search_color_text));
		// The hint depends on the subclass: SongsFragment shows the song hint, and any other
		// subclass shows the album hint.
		searchView.setQueryHint(getString(this instanceof SongsFragment ? R.string.song_search : R.string.album_search));
		AppUtils.setCursorDrawable(editText);
		Context context = this.activity;
		if (context != null) {
			SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
			if (searchManager != null) {
				searchView.setSearchableInfo(searchManager.getSearchableInfo(this.activity.getComponentName()));
			}
		}
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public final boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit handling to the SearchView itself, because results
				// already reload as the text changes.
				return false;
			}

			@Override
			public final boolean onQueryTextChange(String newText) {
				final AbsSongsFragment fragment = AbsSongsFragment.this;
				// The text is trimmed before the compare, so adding spaces does not reload. The
				// first change after searchQuery is null reloads even for empty text, because null
				// and "" are not equal here.
				if (TextUtils.equals(fragment.searchQuery, newText.trim())) {
					return true;
				}
				fragment.searchQuery = newText.trim();
				fragment.selectAllCheckbox.setVisibility(View.GONE);
				fragment.reloadSongs();
				return true;
			}
		});
		this.searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
			@Override
			public final boolean onMenuItemActionCollapse(MenuItem menuItem) {
				AbsSongsFragment fragment = AbsSongsFragment.this;
				fragment.swipeRefreshLayout.setRefreshing(false);
				fragment.swipeRefreshLayout.setEnabled(true);
				for (int i = 0; i < menu.size(); i++) {
					menu.getItem(i).setVisible(true);
				}
				fragment.searchQuery = "";
				BaseActivity baseActivity = fragment.activity;
				if (baseActivity instanceof ISearchCallback) {
					((ISearchCallback) baseActivity).onSearchClosed();
				}
				fragment.activity.invalidateOptionsMenu();
				fragment.reloadSongs();
				return true;
			}

			@Override
			public final boolean onMenuItemActionExpand(MenuItem menuItem) {
				AbsSongsFragment fragment = AbsSongsFragment.this;
				fragment.swipeRefreshLayout.setRefreshing(false);
				fragment.swipeRefreshLayout.setEnabled(false);
				for (int i = 0; i < menu.size(); i++) {
					menu.getItem(i).setVisible(menu.getItem(i).getItemId() == R.id.action_search);
				}
				fragment.searchQuery = "";
				BaseActivity baseActivity = fragment.activity;
				if (baseActivity instanceof ISearchCallback) {
					((ISearchCallback) baseActivity).onSearchOpened(menuItem);
				}
				fragment.reloadSongs();
				return true;
			}
		});
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Only the first resume reloads unless something sets reloadOnResume back to true.
		if (this.reloadOnResume) {
			reloadSongs();
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Collapsing the search here gives the full list back after returning from an action
		// screen. The flag is cleared only when the item exists.
		if (this.collapseSearchOnStart && this.searchMenuItem != null) {
			this.searchMenuItem.collapseActionView();
			this.collapseSearchOnStart = false;
		}
		// The sort order may have been changed and saved by another screen. The list reloads only
		// when the saved value differs.
		int songsSortBy = PrefUtils.getSongsSortBy(this.sortOrder);
		if (this.sortOrder != songsSortBy) {
			this.sortOrder = songsSortBy;
			reloadSongs();
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		// The flag is cleared even when no action mode is open, so a stale request cannot end a
		// later mode.
		if (this.finishActionModeOnStop) {
			ActionMode actionMode = this.actionMode;
			if (actionMode != null) {
				actionMode.finish();
			}
			this.finishActionModeOnStop = false;
		}
	}

	@Override
	public final void onPageChanged() {
		// Leaving or switching pages collapses any open search and ends any open action mode.
		if (this.searchMenuItem != null && this.searchMenuItem.isActionViewExpanded()) {
			this.searchMenuItem.collapseActionView();
		}
		ActionMode actionMode = this.actionMode;
		if (actionMode != null) {
			actionMode.finish();
			// Clearing the flag keeps onStop and the delete callback from finishing a mode that is
			// already closed.
			this.finishActionModeOnStop = false;
		}
	}

	@Override
	public final void onReselectTab() {
		RecyclerView recyclerView = this.recyclerView;
		if (recyclerView == null) return;

		AudioGalleryAdapter audioGalleryAdapter = this.adapter;
		if (audioGalleryAdapter == null || audioGalleryAdapter.loading || audioGalleryAdapter.getItemCount() <= 0) {
			return;
		}

		recyclerView.smoothScrollToPosition(0);
	}

	/**
	 * May return null, and the loader callbacks then fall back to MediaStoreLoader with the same
	 * arguments.
	 */
	public abstract Loader<Cursor> createLoader(int sortOrder, String searchQuery);

	public boolean isAlbumList() {
		return this instanceof AlbumSongsFragment;
	}

	/**
	 * Does nothing until a activity is attached.
	 */
	public final void reloadSongs() {
		// restartLoader drops the previous loader for instanceId so the current query and sort
		// order apply. Clearing reloadOnResume stops the next onResume from loading a second time.
		if (this.activity == null) {
			return;
		}
		LoaderManager.getInstance(this).restartLoader(this.instanceId, null, this.loaderCallbacks);
		this.reloadOnResume = false;
	}

	/**
	 * Opens the audio picker with request code 101 when permissions are held. The first time it
	 * may first show a rationale dialog, whose grant button requests permission with code 103 and
	 * whose cancel button opens the picker anyway. Without permissions it requests them with code
	 * 102, and onActivityResult retries the pick.
	 */
	public final void requestFilePick() {
		if (PermissionsRequestActivity.hasPermissions(this.activity)) {
			if (!PermissionsRequestActivity.shouldShowRationale(this.activity, PermissionsRequestActivity.getRequiredPermissions())
					&& !PrefUtils.hasShownVideoPermissionRationale()) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
				builder.setTitle(R.string.need_read_external_storage_permission);
				builder.setMessage(R.string.external_permission_rationale);
				builder.setPositiveButton(R.string.grant, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialogInterface, int i) {
						PermissionsRequestActivity.requestPermissions(AbsSongsFragment.this, getString(R.string.read_permission_grant), 103);
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialogInterface, int i) {
						AppUtils.openAudioPicker(ConvertService.getOperation(activity.getIntent()), 101, AbsSongsFragment.this);
					}
				});
				builder.create().show();
				// The rationale is marked as shown right after the dialog appears, so it is
				// offered at most once.
				PrefUtils.setHasShownVideoPermissionRationale(true);
				return;
			}
			AppUtils.openAudioPicker(ConvertService.getOperation(this.activity.getIntent()), 101, this);
			return;
		}
		PermissionsRequestActivity.requestPermissions(this, getString(R.string.read_permission_request), 102);
	}

	/**
	 * Starts the action mode when the first row is selected, then updates the title and rebuilds
	 * the bar. For example, selecting one row with no mode open starts the mode and sets the title
	 * to "1", unless getOperationMode is also 1, in which case the select_all string is shown.
	 */
	public final void updateActionMode() {
		if (actionMode == null && adapter.getSelectedCount() > 0) {
			ActionMode startSupportActionMode;
			if (activity == null) {
				startSupportActionMode = null;
			} else {
				startSupportActionMode = activity.startSupportActionMode(actionModeCallback);
				AudioGalleryAdapter audioGalleryAdapter = adapter;
				if (audioGalleryAdapter != null) {
					audioGalleryAdapter.setSelectionMode(startSupportActionMode == null);
				}
			}
			actionMode = startSupportActionMode;
		}
		if (actionMode != null) {
			updateSelectionTitle(adapter.getSelectedCount(), getOperationMode());
			actionMode.invalidate();
		}
	}

	public final void updateSelectionTitle(int selectedCount, int allSelectedCount) {
		ActionMode actionMode;
		if ((actionMode = this.actionMode) == null) {
			return;
		}
		// With no selection, a fixed prompt is shown. When the count equals allSelectedCount, the
		// select_all string is shown. Otherwise the count is shown as a number. For example, with
		// allSelectedCount set to 5 and 3 items selected, the title is "3".
		if (selectedCount == 0) {
			actionMode.setTitle(R.string.select_an_audio_to_share);
		} else {
			this.actionMode.setTitle(String.format(Locale.getDefault(), selectedCount == allSelectedCount ? getString(R.string.select_all) : "%d", Integer.valueOf(selectedCount)));
		}
		// The subtitle is cleared on every update, so only the title shows the count.
		this.actionMode.setSubtitle(null);
	}

	/**
	 * The flags are set only when handleUris reports that it started something, so a tap that
	 * nothing handles leaves search and action mode as they were.
	 */
	public final void processSelectedUris(boolean useActionMode, String... uris) {
		if (handleUris(useActionMode, uris)) {
			collapseSearchOnStart = true;
			finishActionModeOnStop = true;
		}
	}

	/**
	 * This class always returns false, so no screen is started and no flags are set until a
	 * subclass overrides it and returns true.
	 */
	public boolean handleUris(boolean useActionMode, String... uris) {
		return false;
	}
}
