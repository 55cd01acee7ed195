/*
 * Loads audio folders through a LoaderManager that runs AudioFoldersLoader with the current
 * sortOrder, and shows them in a RecyclerView backed by AudioFoldersAdapter. reloadFolders
 * restarts the loader, and loaderCallbacks hands the result to the adapter; FolderListDataObserver
 * then switches between the list and the empty label. Tapping a row opens the folder through
 * openFolder with request code 11, and onActivityResult passes the returned batch id to the host
 * gallery. Long-press or the select menu starts an ActionMode whose callback plays, converts or
 * joins the audio paths of the selected folders. Separate listener classes for search, sort and
 * refresh write back into the public fields searchQuery and sortOrder and into the adapter's
 * retainSnapshot flag, while loading, loadOnResume, finishModeOnStop and collapseSearchOnStart
 * carry state between lifecycle callbacks.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.Interface.ISearchCallback;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.BaseActivity;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.JoinAudioActivity;
import com.calvoto.audiomediaconverter.adapter.AudioFoldersAdapter;
import com.calvoto.audiomediaconverter.data.AudioFoldersLoader;
import com.calvoto.audiomediaconverter.dialog.AudioFoldersSortSheetDialog;
import com.calvoto.audiomediaconverter.dialog.UpgradeAlertDialog;
import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;
import com.calvoto.audiomediaconverter.gallery.Interface.ITab;
import com.calvoto.audiomediaconverter.gallery.activity.BaseGalleryActivity;
import com.calvoto.audiomediaconverter.gallery.activity.GalleryActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.ExcludeLastItemDividerDecoration;
import com.calvoto.audiomediaconverter.helper.LinearLayoutManagerWithSmoothScroller;
import com.calvoto.audiomediaconverter.inapp.InApp;
import com.calvoto.audiomediaconverter.model.AudioFolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.DispatchTask2;
import unnamed.StringBuildingUtils;

/**
 * Lists the audio folders found on the device. Opening a folder launches
 * {@link com.calvoto.audiomediaconverter.gallery.activity.GalleryActivity GalleryActivity}
 * with the folder's path; several folders can be selected to play, convert or join their audios.
 */
public class AudioFoldersFragment extends AbsAudioGalleryFragment implements ITab {

    /**
     * Trimmed text of the search box. FolderSearchQueryListener compares against it to skip reloads,
     * and FolderSearchExpandListener resets it to "" when search opens or closes.
     */
    public String searchQuery;
    /**
     * Created in onCreateView and used by nearly every method here without a null check, so those
     * methods rely on the view having been created; it holds the rows, the selection keyed by
     * folderName, the selectionLocked flag and the unfiltered snapshot used while searching.
     */
    public AudioFoldersAdapter foldersAdapter;

    /**
     * Refers to the same view as the label that onCreateView fills with text;
     * FolderListVisibilityRunnable makes it visible exactly when the adapter is empty and hides
     * the list in that case.
     */
    public View emptyView;
    public RecyclerView folderList;
    public ProgressBar progressBar;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Set in onAttach only when the host context implements IGallery, and cleared in onDetach;
     * playing, picking and onActivityResult do nothing while it is null.
     */
    public IGallery gallery;

    /**
     * Kept from onPrepareOptionsMenu so that onStart can collapse the search view after an action
     * has taken the user to another screen.
     */
    public MenuItem searchMenuItem;

    /**
     * Non-null while selection mode is on; itemClickListener.onClick checks it to choose between
     * toggling a row's selection and opening the folder.
     */
    public ActionMode actionMode;

    /**
     * True only until reloadFolders first runs successfully, so onResume triggers one initial
     * load; later loads come from pull-to-refresh, search changes or a new sort order.
     */
    public boolean loadOnResume = true;
    /**
     * Set when a load is requested and cleared in onLoadFinished. onReselectTab does not scroll
     * while it is set.
     */
    public boolean loading = false;
    /**
     * Set after a play, convert or join action; the next onStart collapses the search view and
     * clears the flag, but the flag stays set while searchMenuItem is still null.
     */
    public boolean collapseSearchOnStart;
    /**
     * Set together with collapseSearchOnStart; the next onStop finishes the action mode, and
     * onStart also clears the flag.
     */
    public boolean finishModeOnStop;

    /**
     * Passed to AudioFoldersLoader and to the sort sheet as ARG_CURRENT_SORT.
     * FolderSortReplyCallback replaces it with msg.arg1.
     */
    public int sortOrder = 1;

    /**
     * The framework recreates fragments through this public no-argument constructor, so it has to
     * remain.
     */
    public AudioFoldersFragment() {
        super();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(2131689475, menu);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // onPrepareOptionsMenu runs again on each menu invalidation, so searchMenuItem is looked
        // up and the search listeners are attached anew every time.
        searchMenuItem = menu.findItem(R.id.actionSearch);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Without an action view the search item is hidden and no search listeners are attached,
        // but the select item below is still updated.
        if (searchView == null) {
            menu.findItem(R.id.actionSearch).setVisible(false);
        } else {
            EditText editText = searchView.findViewById(R.id.search_src_text);
            editText.setHintTextColor(activity.getColor(2131100805));
            AppUtils.setCursorDrawable(editText);
            searchView.setQueryHint(getString(2131952634));
            Context context = activity;
            if (context != null) {
                // The SearchableInfo comes from the host activity's component; when the service is
                // unavailable, the search view works without it.
                SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
                if (searchManager != null) {
                    searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
                }
            }
            searchView.setOnQueryTextListener(new FolderSearchQueryListener(this));
            // The expand listener also receives the menu so it can hide every other item while
            // searching and show them again on collapse.
            searchMenuItem.setOnActionExpandListener(new FolderSearchExpandListener(this, menu));
        }
        MenuItem selectAudioMenu = menu.findItem(R.id.menuSelectAudio);
        // Selection from the menu is offered only when getOperationMode returns -1.
        selectAudioMenu.setVisible(getOperationMode() == -1);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menuSortFolders) {
            // The sheet replies through this message. Its handler runs FolderSortReplyCallback on
            // the main thread, which applies the chosen order and reloads.
            Handler handler = new Handler(Looper.getMainLooper(), new FolderSortReplyCallback(this));
            // obtainMessage makes this handler the message's target, so the sheet can deliver its
            // reply without holding a reference to this fragment.
            Message message = handler.obtainMessage();
            Fragment dialog = new AudioFoldersSortSheetDialog();
            Bundle args = new Bundle();
            // The sheet receives the present sortOrder so it can show the current choice.
            args.putInt("ARG_CURRENT_SORT", sortOrder);
            args.putParcelable("ARG_REPLY_MSG", message);
            dialog.setArguments(args);
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // A sheet already present under the same tag is passed to
            // StringBuildingUtils.dismissAndReplaceFragment before the new sheet is added under
            // that tag.
            Fragment existing = fragmentManager.findFragmentByTag("AudioFoldersSortSheetDialog");
            if (existing != null) {
                StringBuildingUtils.dismissAndReplaceFragment((DialogFragment) existing, fragmentManager, existing);
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(dialog, "AudioFoldersSortSheetDialog");
            transaction.commit();
            return true;
        }
        if (item.getItemId() == R.id.menuSelectAudio) {
            // Enable selection mode.
            actionMode = activity == null ? null : activity.startSupportActionMode(actionModeCallback);
            // Nothing is selected yet, so the selected folders hold no audios and the mode gets
            // the count-zero title with no subtitle.
            updateActionModeTitle();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When the host does not implement IGallery, gallery stays null and the play and pick
        // actions are skipped.
        if (context instanceof IGallery) {
            gallery = (IGallery) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters from XML are not applied
        // here.
        View view = inflater.inflate(2131558520, null, false);

        folderList = view.findViewById(R.id.mediaList);
        progressBar = view.findViewById(R.id.progress);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.labelNoItems);
        // Only mediaList is used on this screen, so the secondary list is hidden.
        view.findViewById(R.id.secondaryList).setVisibility(View.GONE);
        TextView emptyLabel = view.findViewById(R.id.labelNoItems);
        emptyLabel.setText(2131952387);

        refreshLayout.setColorSchemeColors(activity.getColor(2131099738));
        LinearLayoutManager layoutManager = new LinearLayoutManagerWithSmoothScroller(activity);
        if (activity != null) {
            folderList.setLayoutManager(layoutManager);
        }
        ExcludeLastItemDividerDecoration itemDecoration = new ExcludeLastItemDividerDecoration(
                activity, layoutManager.getOrientation(), 0);
        Drawable dividerDrawable = AppCompatResources.getDrawable(activity, 2131230902);
        // If the divider cannot be loaded, DispatchTask2.throwIllegalArgument is called and
        // onCreateView returns null before the adapter and refresh listener are set up.
        if (dividerDrawable == null) {
            DispatchTask2.throwIllegalArgument("Drawable cannot be null.");
            return null;
        }
        itemDecoration.divider = dividerDrawable;

        folderList.addItemDecoration(itemDecoration);
        // Tells RecyclerView that changes to the adapter's content do not change the list's own
        // size.
        folderList.setHasFixedSize(true);

        foldersAdapter = new AudioFoldersAdapter();
        // itemClickListener and the other anonymous-class fields are created with the fragment
        // instance, so they already exist when onCreateView wires them up.
        foldersAdapter.itemClickListener = itemClickListener;
        // Rows are selectable unless getOperationMode returns 1; onLongClick also refuses
        // selection in that mode.
        foldersAdapter.selectable = getOperationMode() != 1;
        // Every data change posts FolderListVisibilityRunnable, which switches between the list
        // and the empty label and refreshes the action mode title.
        foldersAdapter.registerAdapterDataObserver(new FolderListDataObserver(this));
        folderList.setAdapter(foldersAdapter);
        refreshLayout.setOnRefreshListener(new FolderRefreshListener(this));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // reloadFolders clears loadOnResume, so returning to this fragment later does not load the
        // folders again.
        if (loadOnResume) {
            reloadFolders();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        finishModeOnStop = false;
        // If the search view is expanded, collapsing it runs
        // FolderSearchExpandListener.onMenuItemActionCollapse, which clears the query and reloads.
        if (collapseSearchOnStart && searchMenuItem != null) {
            searchMenuItem.collapseActionView();
            collapseSearchOnStart = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (finishModeOnStop) {
            if (actionMode != null) {
                // Finishing the mode runs onDestroyActionMode, which clears the selection and
                // unlocks the rows.
                actionMode.finish();
            }
            finishModeOnStop = false;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        gallery = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code that openFolder uses for GalleryActivity.
        if (requestCode == 11) {
            if (gallery == null) {
                return;
            }
            // The host must be a BaseGalleryActivity as well as an IGallery for this cast to
            // succeed; a result without data does nothing.
            BaseGalleryActivity galleryActivity = (BaseGalleryActivity) gallery;
            if (data != null) {
                BaseGalleryActivity.finishWithBatch(galleryActivity, data.getStringExtra("batch_id"));
            }
        }
    }

    @Override
    public void onPageChanged() {
        // Nothing to do when the page changes.
    }

    @Override
    public void onReselectTab() {
        // Smoothly scroll back to the top.
        if (folderList == null || foldersAdapter == null || loading) {
            return;
        }
        if (foldersAdapter.items.size() > 0) {
            folderList.smoothScrollToPosition(0);
        }
    }

    /**
     * Opens the given {@link AudioFolder} in a {@link GalleryActivity}, passing on the target class,
     * target extras and operation of the host activity's intent.
     *
     * @param element The fragment starting the gallery.
     * @param folder  Selected {@link AudioFolder}.
     */
    public static void openFolder(AudioFoldersFragment element, AudioFolder folder) {
        if (element.activity == null) {
            return;
        }
        Intent intent = element.activity.getIntent();
        BaseActivity context = element.activity;
        // The target class and extras in the host's intent are forwarded unchanged and are null
        // when the host intent lacks them.
        Class<?> targetClass = (Class<?>) intent.getSerializableExtra("ARG_TARGET_CLASS");
        Bundle targetExtra = intent.getBundleExtra("ARG_TARGET_EXTRA");
        // folderName is sent as ARG_FOLDER_PATH, and folderPath goes to createArgs as its last
        // argument.
        String path = folder.folderName;
        String bucketId = folder.folderPath;
        // When the host intent has no ARG_OPERATION, 1 is forwarded.
        int operation = intent.getIntExtra("ARG_OPERATION", 1);
        Intent requestIntent = new Intent(context, GalleryActivity.class)
                .putExtra("ARG_FOLDER_PATH", path)
                .putExtras(GalleryActivity.createArgs(targetClass, targetExtra, 3, operation, bucketId));
        // The result comes back to onActivityResult with the same request code 11.
        element.startActivityForResult(requestIntent, 11);
    }

    /**
     * This callback is responsible for loading audio folders from user device and then submit
     * load result to {@link AudioFoldersAdapter}
     */
    public final LoaderManager.LoaderCallbacks<List<AudioFolder>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<AudioFolder>>() {
        @NonNull
        @Override
        public Loader<List<AudioFolder>> onCreateLoader(int id, Bundle args) {
            // The progress bar is shown only when the list is empty, so a reload over existing
            // rows keeps them on screen without it.
            if (foldersAdapter == null || foldersAdapter.items.size() == 0) {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Each restart builds a new loader that reads sortOrder at that moment, which is why
            // FolderSortReplyCallback stores the new order before it calls reloadFolders.
            return new AudioFoldersLoader(activity, sortOrder);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<List<AudioFolder>> loader, List<AudioFolder> data) {
            progressBar.setVisibility(View.INVISIBLE);
            folderList.setVisibility(View.VISIBLE);
            AudioFoldersAdapter adapter = foldersAdapter;
            // This follows the host activity's search state, not the adapter's retainSnapshot flag
            // set by FolderSearchExpandListener.
            boolean searching = activity instanceof ISearchCallback && ((BaseGalleryActivity) activity).searchActive;
            // Keep a copy of the unfiltered list while searching.
            synchronized (adapter.snapshotLock) {
                // Under adapter.snapshotLock, a copy of the loaded list is kept only when the adapter is
                // in search mode and data is non-null. Otherwise the copy is dropped.
                if (adapter.retainSnapshot && data != null) {
                    adapter.itemsSnapshot = new ArrayList<>(data);
                } else {
                    adapter.itemsSnapshot = null;
                }
            }
            // While searching, the visible list is not replaced with the raw result; only the
            // snapshot is refreshed, and the filter below runs again.
            if (!searching) {
                adapter.submitList(data);
            }
            // This is the same test as searching: after a reload during search, the adapter's
            // filter runs again with the current searchQuery.
            if (activity instanceof ISearchCallback && ((BaseGalleryActivity) activity).searchActive) {
                foldersAdapter.getFilter().filter(searchQuery);
            }
            // Stops a pull-to-refresh spinner; clearing loading lets onReselectTab scroll again.
            refreshLayout.setRefreshing(false);
            loading = false;
        }

        @Override
        public void onLoaderReset(@NonNull Loader<List<AudioFolder>> loader) {
            // UNUSED
        }
    };

    /**
     * Reloads all audio folders from the user device using {@link #loaderCallbacks}; the new list
     * replaces the old one inside {@link AudioFoldersAdapter}.
     */
    public void reloadFolders() {
        // Without an activity nothing is restarted and loadOnResume stays true, so the next
        // onResume tries again.
        if (activity == null) {
            return;
        }
        // Restarts the loader under instanceId with loaderCallbacks.
        LoaderManager.getInstance(AudioFoldersFragment.this).restartLoader(instanceId, null, loaderCallbacks);
        // restartLoader replaces any loader already running under instanceId, so only the newest
        // request reaches onLoadFinished, which clears loading again.
        loading = true;
        loadOnResume = false;
    }

    /**
     * Callback of the action mode used while folders are selected.
     */
    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            activity.getMenuInflater().inflate(2131689474, menu);
            // Rows are rebound with ENABLED_PAYLOAD, and only when the mode actually changes.
            if (!foldersAdapter.selectionLocked) {
                foldersAdapter.selectionLocked = true;
                foldersAdapter.notifyItemRangeChanged(0, foldersAdapter.items.size(), AudioFoldersAdapter.ENABLED_PAYLOAD);
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Every item is first made visible, then the checks below hide items case by case.
            for (int i = 0, size = menu.size(); i < size; i++) {
                menu.getItem(i).setVisible(true);
            }
            int selectionCount = foldersAdapter.getSelectedCount();
            MenuItem selectAll = menu.findItem(R.id.menuSelectAll);
            // Select-all appears only when getOperationMode returns -1; its icon and title below
            // switch depending on whether every folder is already selected.
            selectAll.setVisible(getOperationMode() == -1);
            selectAll.setIcon(foldersAdapter.isAllSelected() ? 2131231060 : 2131231152);
            selectAll.setTitle(foldersAdapter.isAllSelected() ? 2131951977 : 2131952642);
            int operation = ConvertService.getOperation(activity.getIntent());
            // Processing is hidden in pick mode; its title depends on whether
            // ConvertService.getOperation returns 3, the same test onActionItemClicked uses to
            // choose between ConvertMultiActivity and JoinAudioActivity.
            menu.findItem(R.id.menuProcessAudio).setVisible(!((BaseGalleryActivity) activity).isPickMode());
            menu.findItem(R.id.menuProcessAudio).setTitle(operation == 3 ? 2131951849 : 2131952147);
            // Always display.
            menu.findItem(R.id.menuPlayAudios).setVisible(true);
            // With no folder selected every item ends up hidden, including menuPlayAudios, which
            // was made visible just above.
            if (selectionCount == 0) {
                for (int i = 0, size = menu.size(); i < size; i++) {
                    menu.getItem(i).setVisible(false);
                }
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
            if (menuItem.getItemId() == R.id.menuSelectAll) {
                // Toggle selection of all folders.
                foldersAdapter.setAllSelected(!foldersAdapter.isAllSelected());
                return true;
            }
            if (menuItem.getItemId() == R.id.menuPlayAudios) {
                // Paths of all selected folders are joined in the order getSelectedFolders returns
                // them; nothing removes duplicates.
                ArrayList<AudioFolder> folders = foldersAdapter.getSelectedFolders();
                ArrayList<String> paths = new ArrayList<>();
                for (AudioFolder folder : folders) {
                    paths.addAll(folder.items);
                }
                if (gallery != null) {
                    // With no IGallery host nothing is played, but the two flags below are still
                    // set.
                    gallery.startWithPaths(true, paths.toArray(new String[0]));
                }
                // The next onStop ends selection mode and the next onStart collapses search, once
                // the launched screen has hidden this one and this one returns.
                finishModeOnStop = true;
                collapseSearchOnStart = true;
                return true;
            }
            if (menuItem.getItemId() == R.id.menuProcessAudio) {
                int operation;
                operation = ConvertService.getOperation(activity.getIntent());
                // When the operation is 3, the joined paths go to ConvertMultiActivity as a batch
                // extra; for any other value they go to JoinAudioActivity.
                if (operation == 3) {
                    ArrayList<AudioFolder> folders = foldersAdapter.getSelectedFolders();
                    ArrayList<String> paths = new ArrayList<>();
                    for (AudioFolder folder : folders) {
                        paths.addAll(folder.items);
                    }
                    Intent intent = new Intent(activity, ConvertMultiActivity.class);
                    AppUtils.putBatchExtra(intent, paths);
                    startActivity(intent);
                } else {
                    ArrayList<AudioFolder> folders = foldersAdapter.getSelectedFolders();
                    ArrayList<String> paths = new ArrayList<>();
                    for (AudioFolder folder : folders) {
                        paths.addAll(folder.items);
                    }
                    JoinAudioActivity.start(activity, paths);
                }
                finishModeOnStop = true;
                collapseSearchOnStart = true;
                return true;
            }
            // Any other item is reported as handled without doing anything.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    // Restores the status bar color when selection mode ends.
                    window.setStatusBarColor(activity.getColor(2131099751));
                }
                if (foldersAdapter != null) {
                    // Clears the selection so a new mode starts with nothing selected.
                    foldersAdapter.setAllSelected(false);
                }
                // With actionMode null, a later selection lets updateActionModeTitle start a new
                // mode.
                AudioFoldersFragment.this.actionMode = null;
            }
            // Rows are rebound with ENABLED_PAYLOAD so their action buttons work again.
            if (foldersAdapter.selectionLocked) {
                foldersAdapter.selectionLocked = false;
                foldersAdapter.notifyItemRangeChanged(0, foldersAdapter.items.size(), AudioFoldersAdapter.ENABLED_PAYLOAD);
            }
        }
    };

    /**
     * This will be attached to {@link AudioFoldersAdapter} so a fragment can be notified every
     * time user click or long-press on a folder inside the RecyclerView.
     */
    public final AudioFoldersAdapter.OnItemClickListener itemClickListener = new AudioFoldersAdapter.OnItemClickListener() {
        @Override
        public void onClick(View v) {
            AudioFolder folder = (AudioFolder) v.getTag();
            // A row whose tag is null is ignored.
            if (folder == null) {
                return;
            }
            // Tick a checkbox if in selection mode.
            if (actionMode != null) {
                // The adapter's selection is keyed by folderName. The row's overlay, name and tick
                // are redrawn to match the toggled state.
                if (foldersAdapter.toggleSelection(folder.folderName)) {
                    v.findViewById(R.id.selectionOverlay).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.textFolderName).setVisibility(View.INVISIBLE);
                    v.findViewById(R.id.imageSelectedState).setVisibility(View.VISIBLE);
                } else {
                    v.findViewById(R.id.selectionOverlay).setVisibility(View.INVISIBLE);
                    v.findViewById(R.id.textFolderName).setVisibility(View.VISIBLE);
                    v.findViewById(R.id.imageSelectedState).setVisibility(View.INVISIBLE);
                }
                updateActionModeTitle();
                return;
            }
            // Open the folder.
            openFolder(AudioFoldersFragment.this, folder);
        }

        @Override
        public boolean onLongClick(View v) {
            AudioFolder folder = (AudioFolder) v.getTag();
            // Returning false leaves the long press unconsumed.
            if (folder == null || activity == null) {
                return false;
            }
            // Disable item selection if intent is for single pick mode.
            if (getOperationMode() == 1) {
                return true;
            }
            // When InApp is available and the mode is neither 1 nor -1, the upgrade dialog is
            // shown instead of selecting. Its reply handler, FolderSelectUpgradeReplyCallback, takes no
            // action.
            if (InApp.isAvailable()) {
                int mode = getOperationMode();
                if (mode != 1 && mode != -1) {
                    Handler handler = new Handler(Looper.getMainLooper(), new FolderSelectUpgradeReplyCallback());
                    UpgradeAlertDialog.show(
                            activity,
                            getString(2131952099),
                            getString(((BaseGalleryActivity) activity).isPickMode() ? 2131952098 : 2131952097),
                            handler.obtainMessage()
                    );
                    return true;
                }
            }
            // Tick a checkbox.
            if (foldersAdapter.toggleSelection(folder.folderName)) {
                v.findViewById(R.id.selectionOverlay).setVisibility(View.VISIBLE);
                v.findViewById(R.id.textFolderName).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.imageSelectedState).setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.selectionOverlay).setVisibility(View.INVISIBLE);
                v.findViewById(R.id.textFolderName).setVisibility(View.VISIBLE);
                v.findViewById(R.id.imageSelectedState).setVisibility(View.INVISIBLE);
            }
            updateActionModeTitle();
            return true;
        }

        @Override
        public void onActionClick(int position, View anchor) {
            // The folder is looked up by adapter position; a null item shows no menu.
            AudioFolder folder = (AudioFolder) foldersAdapter.getItem(position);
            if (folder == null) {
                return;
            }
            PopupMenu overflowMenu = new PopupMenu(activity, anchor);
            overflowMenu.inflate(2131689473);
            // In pick mode only menuSelectAll is offered; otherwise the menu offers join and
            // process.
            boolean isPickMode = ((BaseGalleryActivity) activity).isPickMode();
            overflowMenu.getMenu().findItem(R.id.menuJoinAudios).setVisible(!isPickMode);
            overflowMenu.getMenu().findItem(R.id.menuProcessAudio).setVisible(!isPickMode);
            overflowMenu.getMenu().findItem(R.id.menuSelectAll).setVisible(isPickMode);
            // The listener keeps the folder captured at click time and acts on its audio paths.
            overflowMenu.setOnMenuItemClickListener(new FolderMenuItemClickListener(AudioFoldersFragment.this, folder));
            overflowMenu.show();
        }
    };

    /**
     * This will update selection count on {@link ActionMode}.
     */
    public void updateActionModeTitle() {
        // This is where selection mode actually starts: when something is selected and no mode is
        // shown yet, a mode is opened before the title is set.
        if (actionMode == null && foldersAdapter.getSelectedCount() > 0) {
            actionMode = activity == null ? null : activity.startSupportActionMode(actionModeCallback);
        }
        if (actionMode != null) {
            ArrayList<AudioFolder> folders = foldersAdapter.getSelectedFolders();
            if (actionMode != null) {
                // The title counts folders and the subtitle counts their audios; two selected
                // folders holding 3 and 5 audios give a title with quantity 2 and a subtitle with
                // quantity 8, while selected folders that hold no audios get the count-zero title
                // and no subtitle.
                int count = 0;
                for (AudioFolder folder : folders) {
                    count += folder.items.size();
                }
                if (count == 0) {
                    actionMode.setTitle(2131952653);
                    actionMode.setSubtitle(null);
                } else {
                    actionMode.setTitle(getResources().getQuantityString(
                            2131820548,
                            folders.size(),
                            folders.size()
                    ));
                    actionMode.setSubtitle(getResources().getQuantityString(
                            2131820560,
                            count,
                            count
                    ));
                }
            }
        }
        if (actionMode != null) {
            // invalidate runs onPrepareActionMode again, so the menu follows the new selection
            // count.
            actionMode.invalidate();
        }
    }
}
