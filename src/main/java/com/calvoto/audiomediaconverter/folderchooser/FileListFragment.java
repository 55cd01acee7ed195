/*
 * Browses the file system one folder at a time. onCreate takes path from the arguments, and
 * onViewCreated creates the adapter and fills it through refresh. Tapping a folder replaces path,
 * reloads the list and tells the host. The done item hands the folder being shown to
 * finishWithFile. The host activity must implement Callbacks, because onAttach casts it.
 */
package com.calvoto.audiomediaconverter.folderchooser;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.ListFragment;

import com.calvoto.audiomediaconverter.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the folders and files of path, folders first. Tapping a folder opens it; the done item
 * returns the folder being shown through Callbacks.
 */
public class FileListFragment extends ListFragment {

    public interface Callbacks {
        void onDirectoryOpened(File directory);

        void finishWithFile(File file);
    }

    public String path;
    public Callbacks callbacks;
    public FileListAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host that does not implement Callbacks throws ClassCastException here.
        callbacks = (Callbacks) context;
    }

    @Override
    public void onDetach() {
        callbacks = null;
        super.onDetach();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A path already set on the instance wins over the one in the arguments.
        if (path == null && getArguments() != null) {
            path = getArguments().getString(FileChooserActivity.EXTRA_PATH);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FileListAdapter(requireActivity());
        setListAdapter(adapter);
        refresh();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.add(Menu.NONE, R.id.action_select, Menu.NONE, R.string.done)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // When detached or without a path, the item falls through to the default handling.
        if (item.getItemId() == R.id.action_select && callbacks != null && path != null) {
            callbacks.finishWithFile(new File(path));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onListItemClick(@NonNull ListView l, @NonNull View v, int position, long id) {
        // Taps on plain files do nothing; only folders are opened.
        final File file = (File) adapter.getItem(position);
        if (file.isDirectory()) {
            path = file.getAbsolutePath();
            refresh();
            if (callbacks != null) {
                callbacks.onDirectoryOpened(file);
            }
        }
    }

    /**
     * Reloads the list for the current path; hidden entries are left out.
     */
    public void refresh() {
        // Before onViewCreated there is no adapter, so the call does nothing; onViewCreated
        // refreshes once the adapter exists.
        if (adapter == null) {
            return;
        }
        final ArrayList<File> list = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder, and the list is then shown
        // empty.
        final File[] files = path == null ? null : new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // Names beginning with a dot count as hidden.
                if (!file.getName().startsWith(".")) {
                    list.add(file);
                }
            }
            list.sort(new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    // Folders sort before files whatever their names, so folder "zeta" comes
                    // before file "Alpha". Within each group names compare ignoring case, so
                    // "apple" comes before "Banana".
                    if (lhs.isDirectory() != rhs.isDirectory()) {
                        return lhs.isDirectory() ? -1 : 1;
                    }
                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            });
        }
        adapter.items = list;
        adapter.notifyDataSetChanged();
    }
}
