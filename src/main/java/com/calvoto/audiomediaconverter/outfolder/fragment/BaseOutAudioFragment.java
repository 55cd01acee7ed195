/*
 * Lists the audio outputs of one operation in a page of the output folder, as an abstract base
 * whose subclasses supply the folders, extensions, title and start intent. An OutAudioLoader, kept
 * by the LoaderManager under LOADER_ID, walks the folders in the background, fills in details from
 * MediaStore and sorts the files by the activity's current sort mode. onLoadFinished then hands
 * the list to the adapter and reapplies an open search. Row taps arrive through itemClickCallback,
 * and selection runs through an ActionMode whose callback shares the selected paths with the
 * adapter; in pick mode the chosen paths become the activity result.
 */
package com.calvoto.audiomediaconverter.outfolder.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AudioCutterActivity;
import com.calvoto.audiomediaconverter.activity.ConvertMultiActivity;
import com.calvoto.audiomediaconverter.activity.DeleteFileActivity;
import com.calvoto.audiomediaconverter.dialog.GalleryAudioOptionsSheetDialog;
import com.calvoto.audiomediaconverter.dialog.PlayOptionsDialog;
import com.calvoto.audiomediaconverter.dialog.UpgradeAlertDialog;
import com.calvoto.audiomediaconverter.glide.GlideUtil;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.outfolder.OutComparator;
import com.calvoto.audiomediaconverter.outfolder.OutLoader;
import com.calvoto.audiomediaconverter.outfolder.activity.OutFolderActivity;
import com.calvoto.audiomediaconverter.outfolder.adapter.BaseMediaAdapter;
import com.calvoto.audiomediaconverter.outfolder.callback.ItemClickCallback;
import com.calvoto.audiomediaconverter.outfolder.model.BaseOutAudio;
import com.calvoto.ffmpeg.nativehelper.InfoGrabber;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * A page of the output folder listing the audio files of one operation's output folders. A tap
 * plays a file, or returns it in pick mode; the row's options button opens the file actions; a
 * long press starts selecting. The list follows changes on disk through OutLoader.
 */
public abstract class BaseOutAudioFragment extends BaseOutFragment {

    /**
     * The fragment's only loader; initLoader reuses a running one after the view is rebuilt, while
     * reloadData restarts it.
     */
    private static final int LOADER_ID = 0;

    public SwipeRefreshLayout mSwipeRefresh;
    public RecyclerView mRecycler;
    public ProgressBar mLoadingSpinner;
    public LinearLayout mNoTasks;

    public Unbinder unbinder;
    /**
     * True from the start of a load until onLoadFinished; while it is set, the empty view and its
     * icon stay hidden.
     */
    public boolean loading;

    public abstract Intent getActivityIntent();

    public abstract int getTitleResId();

    /**
     * Every folder that may hold this operation's outputs; the first one always exists.
     */
    public abstract File[] getOutputFolders();

    /**
     * The operation whose outputs are listed: 1 convert, 2 cut, 3 join.
     */
    public abstract int getMediaType();

    /**
     * Extensions listed, without the dot.
     */
    public abstract String[] getExtensions();

    public abstract String getTitle();

    /**
     * Asked at load time, so every reload sorts by whatever sort mode OutFolderActivity holds
     * then; any other host uses mode 0.
     */
    public final OutLoader.ComparatorFetcher<BaseOutAudio> comparatorFetcher = new OutLoader.ComparatorFetcher<BaseOutAudio>() {
        @Override
        public Comparator<BaseOutAudio> getComparator() {
            return OutComparator.createComparator(activity instanceof OutFolderActivity ? ((OutFolderActivity) activity).sortMode : 0);
        }
    };

    /**
     * Runs onDataSetChanged as a task posted to the list rather than inside the adapter's
     * notification; nothing is posted once there is no list view.
     */
    public final RecyclerView.AdapterDataObserver dataSetObserver = new DataSetChangeObserver() {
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

    public final LoaderManager.LoaderCallbacks<List<BaseOutAudio>> loaderCallbacks = new LoaderManager.LoaderCallbacks<List<BaseOutAudio>>() {
        @NonNull
        @Override
        public Loader<List<BaseOutAudio>> onCreateLoader(int id, Bundle args) {
            return new OutAudioLoader(activity, getOutputFolders(), getExtensions(), comparatorFetcher);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<List<BaseOutAudio>> loader, List<BaseOutAudio> data) {
            // Cleared before the null check, so isLoading is correct even when the result arrives
            // after the view is gone and there is nothing to show.
            loading = false;
            if (mLoadingSpinner == null) return;
            mLoadingSpinner.setVisibility(View.INVISIBLE);
            mSwipeRefresh.setRefreshing(false);
            adapter.submitList(data);
            // A search that is open keeps filtering the new list.
            if (activity instanceof OutFolderActivity && ((OutFolderActivity) activity).searchActive) {
                adapter.filteredList = null;
                adapter.getFilter().filter(((OutFolderActivity) activity).queryText);
            }
            // Also called directly, so the empty view and the menu update once loading is cleared,
            // whatever the adapter reported.
            onDataSetChanged();
        }

        @Override
        public void onLoaderReset(@NonNull Loader<List<BaseOutAudio>> loader) {
        }
    };

    public final ItemClickCallback itemClickCallback = new ItemClickCallback() {
        @Override
        public void onClick(View view) {
            final BaseOutAudio audio = (BaseOutAudio) view.getTag();
            if (audio == null || activity == null) return;
            // While selecting, a tap only toggles the row, whatever pick mode or the file's state
            // would otherwise do.
            if (actionMode != null) {
                toggleSelection(audio);
                return;
            }
            // A file deleted since the last load shows a toast and triggers a reload, so its row
            // goes away.
            if (!new File(audio.path).exists()) {
                AppUtils.showToast(activity.getApplicationContext(), R.string.file_not_found, true);
                reloadData();
                return;
            }
            if (isPickMode()) {
                // A tap in pick mode returns that one file, with use_action_mode set to false.
                sendResultAndFinish(false, audio.path);
                return;
            }
            PlayOptionsDialog.show(activity, audio.path, null);
        }

        // Handles taps on the row's action frame: while selecting, or in pick mode, it starts
        // selection if needed and toggles the row; otherwise it opens the option sheet for the
        // file.
        @Override
        public boolean onCheck(View view) {
            final BaseOutAudio audio = (BaseOutAudio) view.getTag();
            if (audio == null || activity == null) return false;
            if (actionMode != null || isPickMode()) {
                if (actionMode == null) {
                    actionMode = activity.startSupportActionMode(actionModeCallback);
                }
                toggleSelection(audio);
                return true;
            }
            GalleryAudioOptionsSheetDialog.show(activity, audio.path, audio.artist);
            return true;
        }

        @Override
        public boolean onLongClick(View view) {
            final BaseOutAudio audio = (BaseOutAudio) view.getTag();
            // Returns false when selection is already running, which leaves the press unconsumed
            // and starts nothing new.
            if (audio == null || activity == null || actionMode != null) return false;
            actionMode = activity.startSupportActionMode(actionModeCallback);
            toggleSelection(audio);
            return true;
        }
    };

    public final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.file_list_action_menu, menu);
            adapter.setSelectionMode(true);
            final boolean pickMode = isPickMode();
            // In pick mode only select all and select stay; otherwise everything but select and
            // the recents entry, which this list has no use for.
            for (int i = 0; i < menu.size(); i++) {
                final int id = menu.getItem(i).getItemId();
                menu.getItem(i).setVisible(pickMode ? id == R.id.action_select_all || id == R.id.action_select
                        : id != R.id.action_select && id != R.id.action_remove_recent);
            }
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Select all stays hidden once every row is selected, and in pick mode unless the pick
            // has no limit; cut needs exactly one selected file outside pick mode. The invalidate
            // in updateActionMode runs this again after each change.
            menu.findItem(R.id.action_select_all).setVisible((!isPickMode() || getPickLimit() == -1)
                    && !adapter.isAllSelected());
            menu.findItem(R.id.action_audio_cut).setVisible(!isPickMode() && adapter.getSelectedCount() == 1);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // A snapshot of the selection, taken once for whichever action runs.
            final String[] paths = (String[]) adapter.getSelectedPaths().toArray(new String[0]);
            final int id = item.getItemId();
            if (id == R.id.action_select_all) {
                selectAllItems();
            } else if (id == R.id.action_select) {
                sendResultAndFinish(true, paths);
            } else if (id == R.id.action_share) {
                AppUtils.shareFiles(activity, "audio", paths);
            } else if (id == R.id.action_convert) {
                // A limit of -1 means none; e.g. with a limit of 5 and 7 paths the upgrade dialog
                // shows and the mode stays open, while 5 or fewer paths open the batch converter
                // and end the mode.
                final int limit = ConvertService.getMaxBatchSize();
                if (limit != -1 && limit < paths.length) {
                    UpgradeAlertDialog.show(activity, getString(R.string.upgrade_text_more_files, limit),
                            new Handler(Looper.getMainLooper()).obtainMessage());
                } else {
                    startActivity(AppUtils.putBatchExtra(new Intent(activity, ConvertMultiActivity.class), Arrays.asList(paths)));
                    mode.finish();
                }
            } else if (id == R.id.action_audio_cut) {
                if (paths.length > 0) {
                    // Only the first path is used; onPrepareActionMode shows this item only when
                    // exactly one file is selected.
                    startActivity(AudioCutterActivity.createIntent(activity, Uri.fromFile(new File(paths[0]))));
                    mode.finish();
                }
            } else if (id == R.id.action_delete) {
                // The static callback is set before the delete starts; on RESULT_OK it ends
                // selection and reloads, and any other result leaves the selection as it was.
                DeleteFileActivity.pendingCallback = msg -> {
                    if (msg.what == Activity.RESULT_OK) {
                        if (actionMode != null) actionMode.finish();
                        reloadData();
                    }
                };
                DeleteFileActivity.startDelete(activity, null, null, paths);
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, including when updateActionMode finishes it at zero; it
            // clears the selection and leaves selection mode, so the rows show their options
            // button again.
            actionMode = null;
            if (adapter != null) {
                adapter.selectAll(false);
                adapter.setSelectionMode(false);
            }
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_out_audio, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Hands the bound views to the base class fields that the shared list code works with.
        recyclerView = mRecycler;
        swipeRefreshLayout = mSwipeRefresh;
        emptyView = mNoTasks;

        adapter = new OutAudioAdapter(requireContext());
        adapter.itemClickCallback = itemClickCallback;
        // The observer is registered before the adapter gets any data, so the first load also
        // reaches onDataSetChanged.
        adapter.registerAdapterDataObserver(dataSetObserver);
        mRecycler.setLayoutManager(new LinearLayoutManager(requireContext()));
        mRecycler.setAdapter(adapter);

        mSwipeRefresh.setOnRefreshListener(this::reloadData);
        // The empty view's icon starts this page's operation whenever getEmptyAction gives an
        // intent.
        emptyView.findViewById(R.id.empty_icon).setOnClickListener(v -> {
            final Intent intent = getEmptyAction();
            if (intent != null) startActivity(intent);
        });

        // The spinner shows and the empty view stays hidden until onLoadFinished, because loading
        // is true.
        loading = true;
        mLoadingSpinner.setVisibility(View.VISIBLE);
        mNoTasks.setVisibility(View.INVISIBLE);
        LoaderManager.getInstance(this).initLoader(LOADER_ID, null, loaderCallbacks);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Ending the action mode before unbinding lets its callback clear the adapter's selection;
        // unregistering the observer stops it from posting to a destroyed view.
        if (actionMode != null) actionMode.finish();
        if (adapter != null) adapter.unregisterAdapterDataObserver(dataSetObserver);
        if (unbinder != null) unbinder.unbind();
        unbinder = null;
        super.onDestroyView();
    }

    @Override
    public void reloadData() {
        // A reload from a detached fragment is ignored; restartLoader drops the old result and
        // loads again, and loading stays true until that load finishes.
        if (activity == null || !isAdded()) return;
        loading = true;
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, loaderCallbacks);
    }

    @Override
    public void selectAllItems() {
        // Does nothing for an empty list; otherwise selection mode is started if needed before
        // every row is selected.
        if (adapter == null || adapter.isEmpty() || activity == null) return;
        if (actionMode == null) {
            actionMode = activity.startSupportActionMode(actionModeCallback);
        }
        adapter.selectAll(true);
        updateActionMode();
    }

    /**
     * Starts a new job of this page's operation.
     */
    @Override
    public Intent getEmptyAction() {
        // In pick mode the empty view offers no action, which also hides its icon.
        return isPickMode() ? null : getActivityIntent();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public int getEmptyTextRes() {
        return R.string.no_output_files;
    }

    public final boolean isPickMode() {
        return activity instanceof OutFolderActivity && ((OutFolderActivity) activity).isPickAction();
    }

    /**
     * How many files a pick may return; -1 for any number.
     */
    public final int getPickLimit() {
        // Reads the limit from the activity's intent; without an activity the pick has no limit.
        return activity == null ? -1 : ConvertService.getBatchSize(activity.getIntent());
    }

    public final void toggleSelection(BaseOutAudio audio) {
        final int limit = getPickLimit();
        // The limit blocks only additions: with a limit of 3 and three rows selected, a fourth row
        // gets the toast, while a selected row can still be cleared.
        if (isPickMode() && limit != -1 && adapter.getSelectedCount() >= limit && !adapter.isSelected(audio.path)) {
            AppUtils.showToastMessage(activity.getApplicationContext(), getString(R.string.select_max_notification, limit), true);
            return;
        }
        adapter.toggleSelection(audio.path);
        updateActionMode();
    }

    public final void updateActionMode() {
        if (actionMode == null) return;
        final int count = adapter.getSelectedCount();
        // Clearing the last selection ends the mode, and onDestroyActionMode then leaves selection
        // mode.
        if (count == 0) {
            actionMode.finish();
            return;
        }
        // The title is the selected count, e.g. "3"; invalidate runs onPrepareActionMode again to
        // update the menu items.
        actionMode.setTitle(String.format(Locale.getDefault(), "%d", count));
        actionMode.invalidate();
    }

    /**
     * Hands the paths to the caller of the pick as "extra_uris", with "use_action_mode" telling
     * whether they were selected together.
     */
    public final void sendResultAndFinish(boolean useActionMode, String... paths) {
        // A second call while the activity is already finishing is ignored.
        if (activity == null || activity.isFinishing()) return;
        if (paths.length == 0) {
            // With no paths the pick is cancelled instead of returning an empty list.
            activity.setResult(Activity.RESULT_CANCELED);
        } else {
            activity.setResult(Activity.RESULT_OK, new Intent()
                    .putStringArrayListExtra("extra_uris", new ArrayList<>(Arrays.asList(paths)))
                    .putExtra("use_action_mode", useActionMode));
        }
        activity.finish();
    }

    public final void onDataSetChanged() {
        if (!isAdded() || mRecycler == null) return;
        final boolean empty = adapter.isEmpty();
        mRecycler.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        // The no-files text waits until loading has ended, so an empty list during a load shows
        // neither that text nor the rows.
        mNoTasks.setVisibility(empty && !loading ? View.VISIBLE : View.INVISIBLE);
        if (activity instanceof OutFolderActivity) {
            final OutFolderActivity outFolderActivity = (OutFolderActivity) activity;
            final boolean searching = outFolderActivity.searchActive;
            // The icon hides while searching, while loading and in pick mode, and the text tells a
            // search without hits apart from a folder without files.
            emptyView.findViewById(R.id.empty_icon).setVisibility(!searching && getEmptyAction() != null && !loading
                    ? View.VISIBLE : View.GONE);
            ((TextView) emptyView.findViewById(R.id.empty_text)).setText(searching ? R.string.no_search_results
                    : getEmptyTextRes());
            outFolderActivity.updateMenuItems();
        }
        updateActionMode();
    }

    /**
     * Reads the files with the given extensions below the folders, with title, artist, album and
     * duration from MediaStore, or the duration from the file itself when MediaStore has no row.
     */
    public static class OutAudioLoader extends OutLoader<List<BaseOutAudio>, BaseOutAudio> {
        public final HashSet<String> extensions = new HashSet<>();
        public final ComparatorFetcher<BaseOutAudio> comparatorFetcher;

        public OutAudioLoader(Context context, File[] folders, String[] extensions, ComparatorFetcher<BaseOutAudio> comparatorFetcher) {
            super(context, folders);
            for (String extension : extensions) {
                // Lowercased with Locale.ROOT so the match does not depend on the device language,
                // e.g. "MP3" matches a file ending in ".mp3".
                this.extensions.add(extension.toLowerCase(Locale.ROOT));
            }
            this.comparatorFetcher = comparatorFetcher;
        }

        @Override
        public List<BaseOutAudio> loadInBackground() {
            final List<BaseOutAudio> list = new ArrayList<>();
            // Shared across every folder, so a file reachable from two listed folders, such as a
            // folder inside another, appears only once.
            final HashSet<String> seen = new HashSet<>();
            for (File folder : files) {
                // The MediaStore rows are fetched once per top folder and reused for all of its
                // subfolders, because the LIKE pattern matches every path below that folder.
                final HashMap<String, BaseOutAudio> rows = queryMediaStore(folder);
                collect(folder, rows, seen, list);
            }
            final Comparator<? super BaseOutAudio> comparator = comparatorFetcher.getComparator();
            // A null comparator leaves the files in the order of the walk.
            if (comparator != null && list.size() > 1) {
                Collections.sort(list, comparator);
            }
            return list;
        }

        public final void collect(File dir, HashMap<String, BaseOutAudio> rows, HashSet<String> seen, List<BaseOutAudio> out) {
            // Checked for each directory entered, so a cancelled load stops early.
            if (isLoadInBackgroundCanceled()) return;
            final File[] children = dir.listFiles();
            // listFiles gives null for a missing or unreadable folder, which is then skipped.
            if (children == null) return;
            for (File file : children) {
                if (file.isDirectory()) {
                    collect(file, rows, seen, out);
                    continue;
                }
                final String path = file.getAbsolutePath();
                // The extension is lowercased with any leading dot removed, e.g. "Take.MP3" gives
                // "mp3", so it matches the stored set.
                final String extension = FileUtils.getExtension(path).replaceFirst("^\\.", "").toLowerCase(Locale.ROOT);
                // seen.add returns false for a path already listed, which skips the duplicate.
                if (!extensions.contains(extension) || !seen.add(path)) continue;

                BaseOutAudio audio = rows.get(path);
                // A file MediaStore does not know gets its base name as title and a duration read
                // from the file, e.g. 12.5 seconds becomes 12500 ms, or 0 when the file cannot be
                // read.
                if (audio == null) {
                    audio = new BaseOutAudio();
                    audio.path = path;
                    audio.title = FileUtils.getBaseName(path);
                    final InfoGrabber.MediaInfo info = InfoGrabber.from(file);
                    audio.durationMillis = info == null ? 0 : (long) (info.getDurationInSeconds() * 1000);
                }
                // These values come from the file for every row, whether or not MediaStore had
                // one; filePath holds the bare file name that the row shows as its title.
                audio.filePath = file.getName();
                audio.sizeBytes = file.length();
                audio.dateAdded = file.lastModified();
                out.add(audio);
            }
        }

        public final HashMap<String, BaseOutAudio> queryMediaStore(File folder) {
            final HashMap<String, BaseOutAudio> rows = new HashMap<>();
            Cursor cursor = null;
            try {
                // The LIKE pattern is the folder path plus "/%", which matches every file at any
                // depth below the folder.
                cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE,
                                MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.ALBUM,
                                MediaStore.Audio.AudioColumns.DURATION},
                        MediaStore.MediaColumns.DATA + " LIKE ?",
                        new String[]{folder.getAbsolutePath() + "/%"}, null);
                while (cursor != null && cursor.moveToNext()) {
                    final BaseOutAudio audio = new BaseOutAudio();
                    // The column indexes follow the projection order: path, title, artist, album,
                    // duration.
                    audio.path = cursor.getString(0);
                    audio.title = cursor.getString(1);
                    audio.artist = cursor.getString(2);
                    audio.album = cursor.getString(3);
                    audio.durationMillis = cursor.getLong(4);
                    // A row without a path cannot be matched to a file, so it is dropped.
                    if (audio.path != null) rows.put(audio.path, audio);
                }
            } catch (Exception ignored) {
                // Without MediaStore the files still list, read from disk.
            } finally {
                // The cursor is closed on every path, including after a failed query.
                FileUtils.closeQuietly(cursor);
            }
            return rows;
        }
    }

    /**
     * Rows of the output list: file name, artist or folder, and duration, size and date.
     */
    public static class OutAudioAdapter extends BaseMediaAdapter<OutAudioAdapter.ViewHolder, BaseOutAudio> {

        public OutAudioAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(parent.getContext(), parent);
        }

        public class ViewHolder extends BaseMediaAdapter.ViewHolder {
            public final ImageView thumbnail;
            public final ImageView typeIcon;
            public final TextView titleView;
            public final TextView subtitleView;
            public final TextView detailsView;
            public final View actionFrame;
            public final View optionsView;
            public final View checkboxView;
            public final View selectedIndicator;

            public ViewHolder(Context context, ViewGroup parent) {
                super(context, parent, R.layout.item_recent_file);
                thumbnail = itemView.findViewById(R.id.thumbnail);
                typeIcon = itemView.findViewById(R.id.ic_play);
                titleView = itemView.findViewById(R.id.item_title);
                subtitleView = itemView.findViewById(R.id.item_subtitle);
                detailsView = itemView.findViewById(R.id.item_details);
                actionFrame = itemView.findViewById(R.id.action_frame);
                optionsView = itemView.findViewById(R.id.item_options);
                checkboxView = itemView.findViewById(R.id.checkbox);
                selectedIndicator = itemView.findViewById(R.id.selected_indicator);
                // Taps on the row go to onClick, long presses to onLongClick and taps on the
                // action frame to onCheck, each passing the row, whose tag holds its BaseOutAudio.
                itemView.setOnClickListener(v -> {
                    if (itemClickCallback != null) itemClickCallback.onClick(itemView);
                });
                itemView.setOnLongClickListener(v -> itemClickCallback != null && itemClickCallback.onLongClick(itemView));
                actionFrame.setOnClickListener(v -> {
                    if (itemClickCallback != null) itemClickCallback.onCheck(itemView);
                });
            }

            @Override
            public void bindData() {
                final BaseOutAudio audio = (BaseOutAudio) itemView.getTag();
                if (audio == null) return;
                titleView.setText(audio.filePath);
                // "<unknown>" is treated like an empty artist, and in that case the row shows the
                // file's folder instead.
                final boolean hasArtist = !TextUtils.isEmpty(audio.artist) && !"<unknown>".equalsIgnoreCase(audio.artist);
                subtitleView.setText(hasArtist ? audio.artist : AppUtils.getDisplayPath(context, new File(audio.path).getParent()));
                detailsView.setText(TextUtils.join(" • ", new String[]{
                        AppUtils.formatDuration(audio.durationMillis, AppUtils.DurationFormat.HH_MM_SS),
                        Formatter.formatShortFileSize(context, audio.sizeBytes),
                        DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(audio.dateAdded))}));
                typeIcon.setImageResource(R.drawable.ic_music_note);
                GlideUtil.loadInto(itemView.getContext(), audio.path, thumbnail);
                actionFrame.setVisibility(View.VISIBLE);
                bindSelection();
                bindSelectionMode();
            }

            @Override
            public void bindSelection() {
                final BaseOutAudio audio = (BaseOutAudio) itemView.getTag();
                if (audio == null) return;
                final boolean checked = isSelected(audio.path);
                // The indicator and the check mark show only on a selected row.
                selectedIndicator.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
                checkboxView.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void bindSelectionMode() {
                // The options button is hidden while selecting.
                optionsView.setVisibility(selectionMode ? View.INVISIBLE : View.VISIBLE);
            }
        }
    }
}
