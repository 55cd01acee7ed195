/*
 * Shows the app's recent files in a list fed by a loader, with search filtering, swipe-to-refresh,
 * re-sorting, a per-item popup menu and multi-selection through a contextual action mode. Taps and
 * menu choices open the matching converter, cutter, tag editor or player screen. In pick mode they
 * instead return the chosen paths to the hosting RecentFilesActivity. The views and adapter are
 * set up in onCreateView, and the first load runs on the first onResume. Later reloads come from
 * search, swipe, deletion and onStart. mFilter feeds the loader, while loadStarted and
 * updateOnStart decide when onStart reloads, and mActionMode exists only while at least one item
 * is selected.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.Interface.IActionModeCallback;
import com.calvoto.audiomediaconverter.Interface.ISearchCallback;
import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.DeleteFileActivity;
import com.calvoto.audiomediaconverter.activity.EditTagsActivity;
import com.calvoto.audiomediaconverter.activity.RecentFilesActivity;
import com.calvoto.audiomediaconverter.adapter.RecentFilesAdapter;
import com.calvoto.audiomediaconverter.data.RecentFilesLoader;
import com.calvoto.audiomediaconverter.database.DBUtilities;
import com.calvoto.audiomediaconverter.dialog.MediaInfoDialog;
import com.calvoto.audiomediaconverter.dialog.PlayOptionsDialog;
import com.calvoto.audiomediaconverter.dialog.UpgradeAlertDialog;
import com.calvoto.audiomediaconverter.dialog.base.BaseFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.ExcludeLastItemDividerDecoration;
import com.calvoto.audiomediaconverter.helper.JAudioTaggerHelper;
import com.calvoto.audiomediaconverter.helper.WrapContentLinearLayoutManager;
import com.calvoto.audiomediaconverter.model.RecentFile;
import com.calvoto.audiomediaconverter.outfolder.OutComparator;
import com.calvoto.audiomediaconverter.outfolder.OutLoader;
import com.calvoto.audiomediaconverter.outfolder.callback.ItemClickCallback;
import com.calvoto.audiomediaconverter.outfolder.fragment.BaseOutFragment;
import com.calvoto.audiomediaconverter.widget.ProgressDialogCompat;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Relies on the host activity being a RecentFilesActivity: getRecentActivity casts it, and pick
 * mode, the selection cap and the sort order all come from it.
 */
public class RecentFilesFragment extends BaseFragment {

    @BindView(R.id.listview)
    RecyclerView mRecycler;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.loading_spinner)
    ProgressBar mLoadingSpinner;
    @BindView(R.id.txt_no_tasks)
    TextView mNoTasks;
    /**
     * Only one loader is used; restartLoader with this id discards the previous loader, so a new
     * mFilter takes effect on the next load.
     */
    private static final int LOADER_ID = 1;
    private DBUtilities db;
    private RecentFilesAdapter mAdapter;
    private MenuItem clearAllRecentsItem;
    /**
     * Supplies the comparator used by onSortChanged, built from the activity's current sortBy, or
     * 0 when the fragment has no activity.
     */
    private final OutLoader.ComparatorFetcher<RecentFile> comparatorFetcher = new OutLoader.ComparatorFetcher<RecentFile>() {
        @Override
        public Comparator getComparator() {

            return OutComparator.createComparator(activity != null ? ((RecentFilesActivity) activity).sortBy : 0);
        }
    };
    /**
     * Set by the first load; it stops onResume from loading again and is copied into updateOnStart
     * after each data change.
     */
    private boolean loadStarted = false;
    /**
     * When true, the next onStart collapses the search view, so the list is unfiltered when the
     * user comes back from a screen this fragment opened.
     */
    private boolean mCollapseSearchView = true;
    private String mFilter;
    private ActionMode mActionMode;
    private MenuItem mSearchMenuItem;
    /**
     * Set by actions that open another screen; onStop then ends the action mode, and onResume
     * clears the flag if the fragment was never stopped.
     */
    private boolean mEndActionModeWhenStopped;
    /**
     * Made true by onDataSetChanged once a load has happened, so coming back to the fragment
     * triggers a fresh load in onStart.
     */
    private boolean updateOnStart;
    private ProgressDialogCompat progressDialog;
    /**
     * Created by updateActionModeState when the first item is selected; its destroy callback
     * clears the selection and nulls mActionMode.
     */
    private final ActionMode.Callback mActionModeCallBack = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            activity.getMenuInflater().inflate(R.menu.file_list_action_menu, menu);

            mAdapter.setSelectionMode(true);
            if (activity instanceof IActionModeCallback) {
                ((IActionModeCallback) activity).onStartActionMode(mode);
            }

            // In pick mode only "select all" survives this loop and "select" is shown next.
            // Outside pick mode every item stays visible except "select", which is hidden.
            final int N = menu.size();
            for (int i = 0; i < N; i++) {
                MenuItem item = menu.getItem(i);
                menu.getItem(i).setVisible(item.getItemId() == R.id.action_select_all || !getRecentActivity().isPickMode());
            }
            menu.findItem(R.id.action_select).setVisible(getRecentActivity().isPickMode());

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // "Select all" disappears once everything is selected; in pick mode it is shown only
            // when getOperation returns -1.
            menu.findItem(R.id.action_select_all).setVisible(
                    (!getRecentActivity().isPickMode() || getRecentActivity().getOperation() == -1)
                            && !mAdapter.isAllSelected());

            // Cutting works on a single file, so this item appears only with exactly one selection
            // outside pick mode.
            menu.findItem(R.id.action_audio_cut).setVisible(!getRecentActivity().isPickMode() && mAdapter.getSelectedCount() == 1);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Restores the status bar and clears the selection before the activity is told the
            // mode ended.
            onActionModeFinished();
            mAdapter.setSelectionMode(false);
            if (activity instanceof IActionModeCallback) {
                ((IActionModeCallback) activity).onDestroyActionMode(mode);
            }
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_select_all) {
                mAdapter.selectAll(true);
            } else if (item.getItemId() == R.id.action_select) {
                // The selected paths are returned to the caller in pick mode; the flags end the
                // mode and collapse search once this screen stops.
                sendResultAndFinish((String[]) mAdapter.getSelectedPaths().toArray(new String[0]));
                mEndActionModeWhenStopped = true;
                mCollapseSearchView = true;
            } else if (item.getItemId() == R.id.action_share) {
                // A null mime type is passed because a multi-selection may mix audio and video.
                share(null, (String[]) mAdapter.getSelectedPaths().toArray(new String[0]));
            } else if (item.getItemId() == R.id.action_convert) {
                // A limit of -1 skips the check; for example, with a limit of 5 and 7 files
                // selected, the upgrade dialog is shown instead of the converter.
                int limit = ConvertService.getMaxBatchSize();

                if (limit != -1 && limit < mAdapter.getSelectedCount()) {
                    Handler handler = new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                        }
                    };

                    UpgradeAlertDialog.show((AppCompatActivity) activity, getString(R.string.upgrade_text_more_files, limit), handler.obtainMessage());
                } else {
                    openAudioConverter((String[]) mAdapter.getSelectedPaths().toArray(new String[0]));
                    mEndActionModeWhenStopped = true;
                }
            } else if (item.getItemId() == R.id.action_audio_cut) {
                // Only reachable with exactly one selection, because onPrepareActionMode hides
                // this item otherwise.
                openAudioCutter((String) mAdapter.getSelectedPaths().get(0));
                mEndActionModeWhenStopped = true;
                mCollapseSearchView = true;
            } else if (item.getItemId() == R.id.action_remove_recent) {
                // Recents are removed by database id, while other actions work on file paths.
                removeFromRecents(mAdapter.getSelected().toArray(new RecentFile[0]));
                mEndActionModeWhenStopped = true;
            } else if (item.getItemId() == R.id.action_delete) {
                deleteFiles((String[]) mAdapter.getSelectedPaths().toArray(new String[0]));
                mEndActionModeWhenStopped = true;
            }
            return true;
        }
    };

    /**
     * Posting defers onDataSetChanged to the UI thread's queue, so empty-state and action-mode
     * updates run after the adapter change has been dispatched.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new BaseOutFragment.DataSetChangeObserver() {
        @Override
        public void onChanged() {
            if (mRecycler != null) {
                mRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        onDataSetChanged();
                    }
                });
            }
        }
    };
    private final LoaderManager.LoaderCallbacks<List<RecentFile>> mLoadingCallback = new LoaderManager.LoaderCallbacks<List<RecentFile>>() {
        @NonNull
        @Override
        public Loader<List<RecentFile>> onCreateLoader(int id, Bundle args) {
            // Builds a fresh loader with the current search text each time load restarts it.
            return new RecentFilesLoader(activity, mFilter, -1, null);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<List<RecentFile>> loader, List<RecentFile> list) {
            // Hides the initial spinner and any swipe indicator before showing the results.
            mLoadingSpinner.setVisibility(View.INVISIBLE);
            mSwipeRefresh.setRefreshing(false);

            mAdapter.submitList(list);
            // Called directly as well as through the observer, so the empty state and menu update
            // even if submitList does not report a change.
            onDataSetChanged();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<List<RecentFile>> loader) {
        }
    };
    /**
     * Routes row taps, long presses and checkbox taps from the adapter; each row view carries its
     * RecentFile as the view tag.
     */
    private final ItemClickCallback itemClickListener = new ItemClickCallback() {
        @Override
        public void onClick(View view) {
            RecentFile recent = (RecentFile) view.getTag();
            if (recent != null && activity != null) {
                // While the action mode is active a tap toggles selection instead of opening the
                // file.
                if (mActionMode != null) {
                    // In pick mode getOperation is the selection cap: with a cap of 3 and 3
                    // selected, tapping a fourth, unselected row only shows a toast. Tapping an
                    // already selected row still deselects it.
                    if (getRecentActivity().isPickMode() &&
                            getRecentActivity().getOperation() == mAdapter.getSelectedCount() &&
                            !mAdapter.isSelected(recent.getPath())) {
                        AppUtils.showToastMessage(activity.getApplicationContext(), getString(R.string.select_max_notification, getRecentActivity().getOperation()), true);
                        return;
                    }
                    // toggleSelection returns the new state, and the overlay, options button and
                    // check mark are switched to match it.
                    if (mAdapter.toggleSelection(recent.getPath())) {
                        view.findViewById(R.id.selection_overlay).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.item_options).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.check).setVisibility(View.VISIBLE);
                    } else {
                        view.findViewById(R.id.selection_overlay).setVisibility(View.INVISIBLE);
                        view.findViewById(R.id.item_options).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.check).setVisibility(View.INVISIBLE);
                    }
                    updateActionModeState();
                    return;
                }
                File file = new File(recent.getPath());

                // A file that no longer exists is dropped from both the list and the database, so
                // it does not appear again on the next load.
                if (!file.exists()) {
                    AppUtils.showToast(activity.getApplicationContext(), R.string.file_not_found, true);
                    mAdapter.removeFile(recent.getPath());
                    db.deleteRecent(recent.getId());
                    return;
                }

                // Outside action mode, a tap in pick mode returns just this one file and closes
                // the screen.
                if (getRecentActivity().isPickMode()) {
                    sendResultAndFinish(recent.getPath());
                    return;
                }
                // The recorded action decides which screen reopens the file; any other action
                // falls back to the play options dialog.
                switch (recent.getAction()) {
                    case "edit_tags":
                        EditTagsActivity.start(activity, Collections.singletonList(recent.getPath()));
                        break;
                    case "convert_audio":
                    case "extract_audio":
                        openAudioConverter(recent.getPath());
                        break;
                    case "extract_and_cut":
                    case "cut_audio":
                        openAudioCutter(recent.getPath());
                        break;
                    default:
                        open(recent.getPath());
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning false during action mode leaves the long press unhandled, so no popup
            // competes with the selection.
            if (mActionMode != null) {
                return false;
            }

            RecentFile recent = (RecentFile) view.getTag();

            if (recent == null) return false;

            long id = recent.getId();
            String path = recent.getPath();
            String action = recent.getAction();
            // The stored flag is trusted first; the file extension is the fallback for deciding
            // between audio and video labels.
            boolean isAudio = recent.isAudio() || FileUtils.isAudioFile(path);

            PopupMenu popupMenu = new PopupMenu(activity, view.findViewById(R.id.item_options));
            popupMenu.inflate(R.menu.recent_files_item_menu);

            Menu popupMenuMain = popupMenu.getMenu();
            popupMenuMain.findItem(R.id.action_convert).setTitle(isAudio ? R.string.convert_audio : R.string.convert_video);
            popupMenuMain.findItem(R.id.action_audio_cut).setTitle(isAudio ? R.string.cut_audio : R.string.cut_video);
            // Tag editing is offered only for audio files whose extension the tagger supports, and
            // only when the tagger is enabled.
            popupMenuMain.findItem(R.id.action_edit_tags).setVisible(isAudio && JAudioTaggerHelper.isEnabled() &&
                    JAudioTaggerHelper.isSupported(FileUtils.getExtension(path)));
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_share:
                            // The popup captures path, isAudio and recent from the long-pressed
                            // row, so it acts on that row even if the list changes meanwhile.
                            RecentFilesFragment.this.share(isAudio ? "audio" : "video", path);
                            break;
                        case R.id.action_edit_tags:
                            EditTagsActivity.start(activity, Collections.singletonList(path));
                            mCollapseSearchView = true;
                            break;
                        case R.id.action_convert:
                            openAudioConverter(path);
                            mCollapseSearchView = true;
                            break;
                        case R.id.action_audio_cut:
                            openAudioCutter(path);
                            mCollapseSearchView = true;
                            break;
                        case R.id.action_details:
                            MediaInfoDialog.show((AppCompatActivity) activity, path, getString(R.string.loading));
                            break;
                        case R.id.action_delete:
                            deleteFiles(path);
                            break;
                        case R.id.action_remove_recent:
                            removeFromRecents(recent);
                            break;
                        case R.id.action_open_with:
                            open(path);
                            break;
                    }
                    return true;
                }
            });
            popupMenu.show();
            return true;
        }

        @Override
        public boolean onCheck(View view) {
            RecentFile recent = (RecentFile) view.getTag();
            if (recent != null && activity != null) {
                // A cap of 1 rejects every checkbox tap, so single-pick mode selects by plain tap
                // only. With a higher cap, adding beyond it is refused just as in onClick.
                if (getRecentActivity().isPickMode()) {
                    if (getRecentActivity().getOperation() == 1 || (getRecentActivity().getOperation() == mAdapter.getSelectedCount() &&
                            !mAdapter.isSelected(recent.getPath()))) {
                        AppUtils.showToastMessage(activity.getApplicationContext(), getString(R.string.select_max_notification, getRecentActivity().getOperation()), true);
                        return false;
                    }
                }

                if (mAdapter.toggleSelection(recent.getPath())) {
                    view.findViewById(R.id.selection_overlay).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.item_options).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.check).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.selection_overlay).setVisibility(View.INVISIBLE);
                    view.findViewById(R.id.item_options).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.check).setVisibility(View.INVISIBLE);
                }
                // Starts, updates or ends the action mode to match the new selection count.
                updateActionModeState();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_grid, container, false);
        // Must run before any bound view is touched; every field marked with BindView is null
        // until then.
        ButterKnife.bind(this, view);
        db = new DBUtilities();

        mNoTasks.setVisibility(View.INVISIBLE);
        // The empty-state label uses this text outside search; the search expand and collapse
        // listeners swap it.
        mNoTasks.setText(R.string.no_file_selected);

        mAdapter = new RecentFilesAdapter(activity);

        mAdapter.itemClickCallback = itemClickListener;
        // The adapter's extra "more" row is hidden in pick mode.
        mAdapter.setShowMoreItem(!getRecentActivity().isPickMode());

        if (activity != null) {

            LinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(activity.getApplicationContext());
            mRecycler.setHasFixedSize(true);
            mRecycler.setLayoutManager(layoutManager);
            ExcludeLastItemDividerDecoration decoration = new ExcludeLastItemDividerDecoration(activity, layoutManager.getOrientation());
            Drawable divider = AppUtils.getDrawable(activity, R.drawable.bg_item_divider);
            if (divider != null) {
                decoration.setDrawable(divider);
            }

            mRecycler.addItemDecoration(decoration);

            mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorAccent));

        }

        // Stays visible until onLoadFinished hides it.
        mLoadingSpinner.setVisibility(View.VISIBLE);

        // Registered before the adapter is attached, so changes made by the first submitList are
        // also observed.
        mAdapter.registerAdapterDataObserver(adapterDataObserver);
        mRecycler.setAdapter(mAdapter);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                load();
            }
        });
        return view;
    }

    /**
     * The first load is started here rather than in onCreateView; after that, loadStarted stops
     * every later resume from loading again.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Coming back without a stop means the launched screen never covered this one, so the
        // pending end of the action mode is dropped.
        mEndActionModeWhenStopped = false;
        if (!loadStarted) {
            load();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // mSearchMenuItem exists only after the options menu was prepared, so the flag stays set
        // until both conditions hold.
        if (mCollapseSearchView && mSearchMenuItem != null) {
            mSearchMenuItem.collapseActionView();
            mCollapseSearchView = false;
        }

        // Set after any data change following a load, so returning from another screen reloads the
        // list.
        if (updateOnStart) {
            updateOnStart = false;
            load();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Ending the mode here, rather than when the action was chosen, keeps the selection until
        // another screen has covered this one.
        if (mEndActionModeWhenStopped) {
            if (mActionMode != null) {
                mActionMode.finish();
            }
            mEndActionModeWhenStopped = false;
        }

    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_multi_select) {
            showMultiSelectMsg();
            return true;
        } else if (item.getItemId() == R.id.clear_recents) {
            // Asks for confirmation, then clears all recents on a background thread behind a
            // non-cancelable progress dialog.
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.clear_recent_dialog_title)
                    .setMessage(R.string.clear_recent_dialog_message)
                    .setPositiveButton(R.string.clear, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showProgressDialog(getString(R.string.removing));
                            MyApp.runOnBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // The finally block hides the progress dialog on the UI thread
                                    // even if clearRecents throws.
                                    try {
                                        db.clearRecents();
                                    } finally {
                                        MyApp.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                hideProgress();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    }).create().show();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.page_files_sub_menu, menu);

        // The multi-select hint is hidden only in pick mode with a cap of one file.
        menu.findItem(R.id.action_multi_select).setVisible(!getRecentActivity().isPickMode() ||
                getRecentActivity().getOperation() != 1);
        // Kept in a field so onDataSetChanged can enable or disable clearing as the list fills or
        // empties.
        clearAllRecentsItem = menu.findItem(R.id.clear_recents);
        clearAllRecentsItem.setEnabled(mAdapter != null && !mAdapter.isEmpty());
        clearAllRecentsItem.setVisible(!getRecentActivity().isPickMode());
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Runs on every menu preparation, so the search view and its listeners are set up again
        // after each menu invalidation.
        configureSearchView(menu);
    }

    private void configureSearchView(Menu menu) {

        mSearchMenuItem = menu.findItem(R.id.menu_search);

        SearchView searchView = (SearchView) mSearchMenuItem.getActionView();
        // Without an action view there is nothing to configure, so the search item is hidden.
        if (searchView == null) {
            menu.findItem(R.id.menu_search).setVisible(false);
            return;
        }
        EditText txtSearch = searchView.findViewById(R.id.search_src_text);
        txtSearch.setHintTextColor(ContextCompat.getColor(activity, R.color.secondaryTextColor));
        searchView.setQueryHint(getString(R.string.search_tasks_hint));

        AppUtils.setCursorDrawable(txtSearch, R.drawable.search_cursor);

        if (activity != null) {
            SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
            }
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Comparing against the trimmed text skips redundant loads; for example, if
                // mFilter is "rock" and "rock " arrives, it trims to "rock" and nothing reloads.
                if (TextUtils.equals(mFilter, newText.trim())) {
                    return true;
                }

                mFilter = newText.trim();

                load();
                return true;
            }
        });


        mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // While searching, swipe-to-refresh is off and every other menu item is hidden.
                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(false);
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setVisible(menu.getItem(i).getItemId() == R.id.menu_search);
                }
                // The filter is reset without loading; the next query text change triggers the
                // load.
                mFilter = "";
                if (activity instanceof ISearchCallback) {
                    ((ISearchCallback) activity).onSearchOpened(item);
                }

                mNoTasks.setVisibility(View.INVISIBLE);
                mNoTasks.setText(R.string.no_tasks_searching);

                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {

                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(true);
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setVisible(true);
                }
                // Clears the filter and reloads so the full list returns; invalidating the menu
                // rebuilds the item states hidden during search.
                mFilter = "";
                activity.invalidateOptionsMenu();

                if (activity instanceof ISearchCallback) {
                    ((ISearchCallback) activity).onSearchClosed();
                }

                mNoTasks.setVisibility(View.INVISIBLE);
                mNoTasks.setText(R.string.no_file_selected);

                load();
                return true;
            }
        });

    }

    /**
     * Safe to call when no dialog is showing; the field is always nulled afterwards.
     */
    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /**
     * Takes one or more recents; an empty or null array returns without asking.
     */
    private void removeFromRecents(RecentFile... recentFiles) {
        if (recentFiles == null || recentFiles.length == 0) return;

        // The ids are collected before the dialog is shown, so the deletion uses the rows chosen
        // at that moment.
        long[] ids = new long[recentFiles.length];
        for (int i = 0; i < recentFiles.length; i++) {
            ids[i] = recentFiles[i].getId();
        }

        new AlertDialog.Builder(activity)
                .setTitle(R.string.remove_from_recents)
                .setMessage(getResources().getQuantityString(R.plurals.remove_recents_msg,
                        recentFiles.length, recentFiles.length))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        showProgressDialog(getString(R.string.removing_recents));
                        MyApp.runOnBackground(new Runnable() {
                            @Override
                            public void run() {
                                final AtomicBoolean success = new AtomicBoolean(false);
                                try {
                                    // Success means at least one row was deleted; for example, if
                                    // 3 ids are passed and 0 rows match, the "not removed" toast
                                    // is shown.
                                    success.set((db.deleteRecents(ids) > 0));
                                } finally {
                                    MyApp.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            hideProgress();
                                            // Ending the action mode also clears the selection
                                            // through onDestroyActionMode.
                                            if (mActionMode != null) {
                                                mActionMode.finish();
                                            }
                                            AppUtils.showToast(activity.getApplicationContext(), success.get() ?
                                                    R.string.recents_removed : R.string.recents_not_removed, true);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        }).create().show();
    }

    /**
     * Does nothing if the host is already finishing or destroyed, so a second result is not set.
     */
    private void sendResultAndFinish(String... paths) {
        ArrayList<String> list = new ArrayList<>(Arrays.asList(paths));
        Activity recentActivity = getRecentActivity();
        if (recentActivity.isFinishing() || recentActivity.isDestroyed()) return;

        // An empty path list cancels the pick instead of returning an empty result.
        if (list.isEmpty()) {
            recentActivity.setResult(Activity.RESULT_CANCELED);
        } else {
            Intent intent = new Intent().putStringArrayListExtra("extra_uris", list);
            // Tells the caller whether the paths came from a multi-selection or a single tap.
            intent.putExtra("use_action_mode", mActionMode != null);
            recentActivity.setResult(Activity.RESULT_OK, intent);
        }
        recentActivity.finish();
    }

    /**
     * Replaces any dialog already showing, so only one progress dialog is open at a time and
     * hideProgress dismisses the right one.
     */
    private void showProgressDialog(String msg) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        progressDialog = new ProgressDialogCompat(activity);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);
        // Spinner style
        progressDialog.setProgressStyle(0);
        progressDialog.show();
    }

    /**
     * Does nothing before the fragment is attached. Restarting the loader re-reads mFilter in
     * onCreateLoader, and clearing updateOnStart avoids a second load in onStart.
     */
    protected void load() {
        if (activity == null || !isAdded()) return;

        loadStarted = true;
        updateOnStart = false;
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, mLoadingCallback);
    }

    private boolean isAudioFile(String action) {
        return "convert_audio".equals(action) || "cut_audio".equals(action);
    }

    private void openAudioCutter(String path) {
        startActivity(new Intent(activity, AudioCutterActivity.class)
                .setData(Uri.parse(path)));
    }

    /**
     * Several paths go as a string list extra and a single path as the intent data; with no paths
     * nothing is started.
     */
    private void openAudioConverter(String... paths) {
        if (paths.length == 0) return;

        Intent intent = new Intent(activity, ConvertMultiActivity.class);

        if (paths.length > 1) {
            intent.putStringArrayListExtra("m_paths", new ArrayList<>(Arrays.asList(paths)));
        } else {
            intent.setData(Uri.parse(paths[0]));
        }
        startActivity(intent);
    }

    private void share(String mimeType, String... paths) {

        AppUtils.shareFiles(activity, mimeType, paths);
    }


    /**
     * Explains multi-selection in a dialog; the "don't show again" checkbox in the shared layout
     * is hidden here.
     */
    private void showMultiSelectMsg() {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.multi_select_note, null);

        String html = getString(R.string.multi_select_html);
        TextView txtDesc = view.findViewById(R.id.description);
        txtDesc.setText(html);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .setTitle(R.string.get_things_done)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.dismissSafely(activity, (AlertDialog) dialog);
                    }
                })
                .create();
        View checkBox = view.findViewById(R.id.check_hidden_msg);
        checkBox.setVisibility(View.GONE);
        // Skips showing the dialog while the activity is finishing.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }


    private void open(String path) {
        PlayOptionsDialog.show((AppCompatActivity) activity, path, null);
    }

    /**
     * The callback is stored in a static field on DeleteFileActivity before the delete screen
     * starts, so it is in place when the result arrives.
     */
    protected void deleteFiles(String... paths) {

        if (activity != null) {
            DeleteFileActivity.pendingCallback = new DeleteFileActivity.DeleteCallback() {
                @Override
                public void onDeleteFinished(Message msg) {

                    // Only a successful delete ends the action mode and reloads the list; any
                    // other result leaves the screen unchanged.
                    if (msg.what == Activity.RESULT_OK && mAdapter != null) {
                        // Update UI
                        if (mActionMode != null) {
                            mActionMode.finish();
                        }
                        load();
                    }
                }
            };
            DeleteFileActivity.startDelete(activity, null, null, paths);
        }
    }

    /**
     * Returns null without an activity. When the mode starts, the status bar changes from the
     * primary dark color to the action-mode color; onActionModeFinished restores it.
     */
    public ActionMode startActionMode(ActionMode.Callback callback) {
        if (activity == null) return null;
        ActionMode actionMode = ((AppCompatActivity) activity).startSupportActionMode(callback);

        if (actionMode != null) {
            Window window = activity.getWindow();
            if (window != null) {
                AppUtils.animateStatusBarColor(window, ContextCompat.getColor(activity, R.color.colorPrimaryDark),
                        ContextCompat.getColor(activity, R.color.action_mode), 220);
            }
        }
        return actionMode;
    }

    /**
     * Throws ClassCastException if the fragment is hosted by any other activity type.
     */
    private RecentFilesActivity getRecentActivity() {
        return (RecentFilesActivity) activity;

    }

    /**
     * Keeps the action mode in step with the selection: zero selected ends it, the first selection
     * starts it, and otherwise the title and menu are refreshed.
     */
    private void updateActionModeState() {
        if (mAdapter.getSelectedCount() == 0 && mActionMode != null) {
            // Finishing leads to onDestroyActionMode, which nulls mActionMode, so no later step
            // here uses the finished mode.
            mActionMode.finish();
            return;
        }

        if (mActionMode == null && mAdapter.getSelectedCount() > 0) {

            mActionMode = startActionMode(mActionModeCallBack);
        }

        if (mActionMode != null) {
            updateActionModeTitle(mAdapter.getSelectedCount());
        }

        if (mActionMode != null) {
            // Invalidating makes onPrepareActionMode run again, so "select all" and "cut" track
            // the new count.
            mActionMode.invalidate();
        }
    }


    /**
     * In pick mode the title switches to the "reached max" text once the cap is hit; for example,
     * with a cap of 2 and 2 selected, that text is formatted with 2, while 1 selected shows "1".
     */
    private void updateActionModeTitle(int checkedItems) {
        if (getRecentActivity().isPickMode()) {
            final int maxSelectableFiles = getRecentActivity().getOperation();
            mActionMode.setTitle(String.format(Locale.getDefault(), checkedItems == maxSelectableFiles ?
                    getString(R.string.reached_max) : "%d", checkedItems));
        } else {
            mActionMode.setTitle(String.format(Locale.getDefault(), "%d", checkedItems));
        }
    }

    /**
     * Clears the selection and nulls mActionMode, so the next selection starts a new mode.
     */
    private void onActionModeFinished() {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window != null) {
            // Restore status bar color
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
        if (mAdapter != null) {
            mAdapter.selectAll(false);
        }
        mActionMode = null;
    }

    private void onDataSetChanged() {
        // Guards against the posted call from the data observer arriving after the fragment was
        // detached.
        if (isDetached() || ! isAdded()) return;

        // Only data changes that follow a load arm the reload on the next onStart.
        updateOnStart = loadStarted;
        mRecycler.setVisibility(mAdapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mNoTasks.setVisibility(!mAdapter.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        if (clearAllRecentsItem != null) {
            clearAllRecentsItem.setEnabled(!mAdapter.isEmpty());
        }
        // Runs after every list change, so the action mode ends if the selection count drops to
        // zero.
        updateActionModeState();
    }

    /**
     * Re-sorts the items already shown instead of reloading. Nothing happens before the first load
     * or while the list is empty.
     */
    public void onSortChanged(int sortBy) {
        if (!loadStarted || mAdapter == null || mAdapter.getItemCount() <= 0) return;

        // Sorts a copy so the adapter's current list is not reordered in place before submitList
        // receives the new order.
        List<RecentFile> list = new ArrayList<RecentFile>(mAdapter.items);
        if (list.size() > 1) {
            Collections.sort(list, comparatorFetcher.getComparator());
        }

        mAdapter.submitList(list);
    }

}
