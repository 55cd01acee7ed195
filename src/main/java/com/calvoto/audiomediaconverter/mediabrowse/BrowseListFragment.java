/*
 * Shows one folder of the picker as a swipe-to-refresh list that is built in code, without a
 * layout file. refresh fills files from listFiles and redraws the adapter, and it runs when the
 * view is created, on a swipe and when the activity changes its sort. The adapter reads the host
 * BrowseMediaActivity for the single-pick limit and the set of checked paths. A row tap goes back
 * to the activity, which either opens the folder as a new fragment or picks or checks the file.
 */
package com.calvoto.audiomediaconverter.mediabrowse;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvoto.audiomediaconverter.R;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One folder of BrowseMediaActivity: its subfolders first, then the files the activity accepts,
 * in the activity's sort order. A folder opens on tap; a file is picked or checked.
 */
public class BrowseListFragment extends Fragment {
    /**
     * Bundle key for the folder's absolute path; a fragment without it, such as StorageFragment,
     * lists its entries through its own listFiles.
     */
    public static final String ARG_PATH = "path";

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView list;
    public TextView emptyView;
    /**
     * Backing list of the adapter; refresh replaces its contents in place, so the adapter keeps
     * the same reference.
     */
    public final List<File> files = new ArrayList<>();
    public final FilesAdapter adapter = new FilesAdapter();

    public static BrowseListFragment newInstance(String path) {
        final BrowseListFragment fragment = new BrowseListFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Throws ClassCastException when the fragment sits in any other activity, and
     * IllegalStateException once it is detached.
     */
    public final BrowseMediaActivity getBrowser() {
        return (BrowseMediaActivity) requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        // A FrameLayout stacks the empty text over the list; the text is added last, so it draws
        // on top whenever refresh makes it visible.
        final ViewGroup root = new android.widget.FrameLayout(context);
        refreshLayout = new SwipeRefreshLayout(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        refreshLayout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        root.addView(refreshLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView = new TextView(context);
        emptyView.setText(R.string.no_files_found);
        emptyView.setGravity(Gravity.CENTER);
        root.addView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // refresh returns early until refreshLayout exists, so the first listing waits until the
        // view has been built.
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        final String path = getArguments() != null ? getArguments().getString(ARG_PATH) : null;
        // The title is the folder's last path part, e.g. "/storage/emulated/0/Music" gives
        // "Music"; with no path, as for StorageFragment, it falls back to the picker title.
        getBrowser().setToolbarTitle(path != null ? new File(path).getName() : getString(R.string.pick_a_file));
    }

    /**
     * Lists the folder's subfolders and accepted files.
     */
    public List<File> listFiles() {
        final List<File> result = new ArrayList<>();
        final String path = requireArguments().getString(ARG_PATH);
        // File.listFiles returns null when the path is not a readable directory, which gives an
        // empty list and so shows the empty text.
        final File[] children = path != null ? new File(path).listFiles() : null;
        if (children == null) {
            return result;
        }
        final BrowseMediaActivity browser = getBrowser();
        final List<File> folders = new ArrayList<>();
        for (File child : children) {
            // Hidden entries are skipped for folders and files alike; files must also pass the
            // activity's extension check.
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                folders.add(child);
            } else if (browser.isAccepted(child)) {
                result.add(child);
            }
        }
        // Folders and files are sorted apart with the same comparator, and the folders are then
        // put in front, so a folder named "z" still comes before a file named "a".
        Collections.sort(folders, MediaBrowseComparator.createComparator(browser.sortId));
        Collections.sort(result, MediaBrowseComparator.createComparator(browser.sortId));
        result.addAll(0, folders);
        return result;
    }

    public void refresh() {
        // Before onCreateView there are no views to fill, so a call from the activity's sort menu
        // at that moment does nothing.
        if (refreshLayout == null) {
            return;
        }
        files.clear();
        files.addAll(listFiles());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        // Ends the swipe spinner whether the refresh came from a swipe or from elsewhere.
        refreshLayout.setRefreshing(false);
    }

    public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final Context context = parent.getContext();
            // Converts 12dp to pixels, e.g. 24 px at density 2; the icon is then a square three
            // times that size, 72 px.
            final int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            final LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final ImageView icon = new ImageView(context);
            row.addView(icon, new LinearLayout.LayoutParams(padding * 3, padding * 3));
            final LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(padding, 0, padding, 0);
            final TextView name = new TextView(context);
            name.setMaxLines(1);
            final TextView details = new TextView(context);
            details.setMaxLines(1);
            texts.addView(name);
            texts.addView(details);
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            final CheckBox check = new CheckBox(context);
            // The box only shows state: it takes no clicks and no focus, so every tap reaches the
            // row's listener, which asks the activity and sets the box from its answer.
            check.setClickable(false);
            check.setFocusable(false);
            row.addView(check);
            return new Holder(row, icon, name, details, check);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final File file = files.get(position);
            final boolean folder = file.isDirectory();
            holder.icon.setImageResource(folder ? R.drawable.ic_folder : R.drawable.ic_file);
            // A root such as "/" has an empty name, so its full path is shown instead.
            holder.name.setText(file.getName().isEmpty() ? file.getAbsolutePath() : file.getName());
            holder.details.setText(folder ? file.getAbsolutePath() : FileUtils.formatFileSize(file.length()));
            // Folders never show a box, and no row shows one when a single file is picked, because
            // that pick returns at once.
            holder.check.setVisibility(folder || getBrowser().maxFiles == 1 ? View.GONE : View.VISIBLE);
            holder.check.setChecked(!folder && getBrowser().selectedPaths.contains(file.getAbsolutePath()));
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public final ImageView icon;
            public final TextView name;
            public final TextView details;
            public final CheckBox check;

            public Holder(View itemView, ImageView icon, TextView name, TextView details, CheckBox check) {
                super(itemView);
                this.icon = icon;
                this.name = name;
                this.details = details;
                this.check = check;
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // NO_POSITION comes while the adapter is changing under the row; the tap is
                // dropped then, rather than reading a wrong index.
                final int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                final File file = files.get(position);
                if (file.isDirectory()) {
                    getBrowser().openFolder(file);
                } else {
                    // The box follows the activity's answer, so a file refused at the limit stays
                    // unchecked and a second tap on a checked file clears it.
                    check.setChecked(getBrowser().onFileClicked(file));
                }
            }
        }
    }
}
