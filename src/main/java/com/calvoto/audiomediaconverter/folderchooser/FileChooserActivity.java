/*
 * Lets the user browse folders on internal storage and, when one is found, an SD card, then
 * returns the chosen folder as a Storage in the result intent. initContent builds the volume list,
 * picks a starting volume and path, and fills the spinner. It then shows the FileListFragment, or
 * first asks for permissions under request code 102, whose answer onActivityResult handles. Each
 * Storage keeps its own currentPath, so switching volumes resumes where that volume was left;
 * onDirectoryOpened, handleBackPress and finishWithFile all write that field on the selected item.
 * A receiver registered in onStart rebuilds the list whenever media is mounted or goes away.
 */
package com.calvoto.audiomediaconverter.folderchooser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.MyApp;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.activity.ToolBarActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.PrefUtils;
import com.calvoto.audiomediaconverter.helper.PrefUtils.StorageLocation;
import com.ipaulpro.afilechooser.utils.DirectoryRepository;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class FileChooserActivity extends ToolBarActivity implements FileListFragment.Callbacks {

    /**
     * The Intent extra used to identify the starting path.
     */
    public static final String EXTRA_PATH = "path";

    public AppCompatSpinner storageSpinner;
    /**
     * Mirrors the spinner's index so that onItemSelected can ignore callbacks for the position
     * that is already current; it stays -1 until initContent sets it.
     */
    public int selectedPosition = -1;
    /**
     * False on the first onStart, so reloadStorages is skipped right after initContent has built
     * the list; every later onStart rebuilds it.
     */
    public boolean hasStarted = false;

    public FileListFragment fileListFragment;
    public FragmentManager fragmentManager;

    public StorageBroadcastReceiver storageReceiver;

    public static final int INITIAL_INDEX = 0;

    @Override
    public void initContent(Bundle inState) {
        setContentView(R.layout.fnt_face_browser);
        storageSpinner = findViewById(R.id.storage_spinner);

        final Intent intent = getIntent();
        // Null when there is no intent or no path extra, which sends the choice on to the
        // preference fallback below.
        String initialPath = intent != null && intent.getStringExtra(EXTRA_PATH) != null ? intent.getStringExtra(EXTRA_PATH) : null;

        ArrayList<Storage> list = buildStorageList();
        int selectedIndex = -1;

        // First choice is the storage whose mount path matches the requested path under
        // FileUtils.isInDirectory. The requested path itself is kept as the starting directory.
        if(!TextUtils.isEmpty(initialPath)) {
            for(int i = 0, count = list.size(); i < count; i++) {
                final Storage storage = list.get(i);
                if(FileUtils.isInDirectory(storage.mountPath, initialPath)) {
                    selectedIndex = i;
                    break;
                }
            }
        }

        // Used when no path was requested or no mount matched it: the volume whose location equals
        // the stored preference is chosen, and its validated initialPath replaces the requested
        // path.
        if(selectedIndex == -1) {
            final StorageLocation prefStorage = PrefUtils.getPrefStorageLocation();
            for(int i = 0, count = list.size(); i < count; i++) {
                final Storage storage = list.get(i);
                if(prefStorage.equals(storage.storageLocation)) {
                    selectedIndex = i;
                    initialPath = storage.initialPath;
                    break;
                }
            }
        }

        // Last resort is entry 0, which buildStorageList always provides, so list.get(0) cannot
        // fail.
        if(selectedIndex == -1) {
            selectedIndex = 0;
            initialPath = list.get(selectedIndex).initialPath;
        }

        final Storage selectedStorage = list.get(selectedIndex);
        selectedStorage.currentPath = initialPath;

        SpinnerAdapter adapter = new SpinnerAdapter(this, list);
        storageSpinner.setAdapter(adapter);
        // After setAdapter the spinner already shows entry 0, so setSelection is only needed for
        // other entries.
        if (selectedIndex != 0)
            storageSpinner.setSelection(selectedIndex);
        selectedPosition = selectedIndex;

        storageSpinner.setVisibility(View.VISIBLE);
        storageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner reports a selection for the position it already shows; this guard
                // drops that callback, and it also drops the one that follows setSelection in
                // reloadStorages, because selectedPosition is updated first.
                if(selectedPosition != position) {
                    selectedPosition = position;

                    Storage selectedItem = (Storage) storageSpinner.getItemAtPosition(position);
                    if (fileListFragment != null) {
                        // Each volume resumes its own last folder; before the fragment exists,
                        // only selectedPosition changes.
                        fileListFragment.path = selectedItem.currentPath;
                        fileListFragment.refresh();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        updateBreadcrumb();

        fragmentManager = getSupportFragmentManager();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.show();
        }

        // Without permission, the list appears only after PermissionsRequestActivity answers
        // request 102 with RESULT_OK; any other result cancels the chooser.
        if (!PermissionsRequestActivity.hasPermissions(this)) {
            PermissionsRequestActivity.requestPermissions(this,
                    getString(R.string.permissions_message_file_browser), 102);
        } else {
            showFileList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 102: {
                if (resultCode == Activity.RESULT_OK) {
                    showFileList();
                } else {
                    finishWithFile(null);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button cancels the whole chooser instead of moving up one folder.
        if (item.getItemId() == android.R.id.home) {
            finishWithFile(null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows each Storage's label both in the collapsed spinner and in its dropdown, using platform
     * one-line layouts. The resource ids of 0 given to super are never inflated, because both view
     * methods are overridden.
     */
    public static class SpinnerAdapter extends ArrayAdapter {
        public final LayoutInflater inflater;

        public SpinnerAdapter(FileChooserActivity context, ArrayList<Storage> objects) {
            super(context, 0, 0, objects);
            inflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View res = convertView;
            if(res == null) {
                // A recycled convertView is reused as is; a new row is inflated only when none is
                // supplied.
                res = inflater.inflate(android.R.layout.simple_list_item_1, parent, false);
            }

            TextView tv = res.findViewById(android.R.id.text1);
            final Storage storage = (Storage) super.getItem(position);
            if (storage != null && tv != null) {
                tv.setText(storage.label);
            }
            return res;
        }

        @NonNull
        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View res = convertView;
            if(res == null) {
                res = inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
            }

            TextView tv = res.findViewById(android.R.id.text1);
            final Storage storage = (Storage) super.getItem(position);
            if (storage != null && tv != null) {
                tv.setText(storage.label);
            }
            return res;
        }

        /**
         * Typed access used by reloadStorages to read the old entries before the adapter is
         * replaced.
         */
        public Storage getStorage(int index) {
            return (Storage) super.getItem(index);
        }

        @Override
        public Object getItem(int position) {
            return (Storage) super.getItem(position);
        }
    }

    /**
     * Internal storage is always entry 0. The SD card is added second, only when FileUtils.getSdCardDir
     * returns one. Code elsewhere relies on entry 0 existing.
     */
    public static ArrayList<Storage> buildStorageList() {
        final Context context = MyApp.instance;
        final ArrayList<Storage> list = new ArrayList<>();
        // For internal storage the root and mount paths are the same directory, and the start path
        // falls back to MyApp.defaultOutputDir when no legacy output path lies on this volume.
        list.add(new Storage(StorageLocation.INTERNAL, context.getString(R.string.internal), Environment.getExternalStorageDirectory().getAbsolutePath(), Environment.getExternalStorageDirectory().getAbsolutePath(), chooseStoragePath(Environment.getExternalStorageDirectory(), MyApp.defaultOutputDir)));
        final File sdCard = FileUtils.getSdCardDir(context);
        if (sdCard != null) {
            // For the SD card, the root path is the absolute path passed through FileUtils.getVolumeRoot,
            // while the mount path is the raw absolute path. The default start is the card root.
            list.add(new Storage(StorageLocation.SD_CARD, DirectoryRepository.getVolumeDescription(context, FileUtils.getVolumeRoot(sdCard.getAbsolutePath())), FileUtils.getVolumeRoot(sdCard.getAbsolutePath()), sdCard.getAbsolutePath(), chooseStoragePath(sdCard, sdCard)));
        }

        return list;
    }

    /** Returns the most recent legacy output path inside the given mount, or the default path. */
    public static String chooseStoragePath(File mountDir, File defaultPath) {
        final List<String> paths = PrefUtils.getLegacyOutPaths();

        // Walks from the end so that later entries win. For example, with entries [A on internal,
        // B on internal, C on SD], the internal mount returns B and the SD mount returns C. Empty
        // entries are skipped.
        for (int i = paths.size() - 1; i >= 0; i--) {
            final String legacyPath = paths.get(i);
            if (!TextUtils.isEmpty(legacyPath) && FileUtils.isInDirectory(mountDir, new File(legacyPath))) {
                String fullPath = new File(legacyPath).getAbsolutePath();
                return fullPath;
            }
        }

        // The default is returned as given, whether or not it lies inside mountDir.
        return defaultPath.getAbsolutePath();
    }

    @Override
    public void onStart() {
        super.onStart();

        if(hasStarted) reloadStorages();
        hasStarted = true;

        try {
            // Registration happens only when no receiver is held; onStop clears the field, so each
            // start registers a fresh one. The file data scheme is needed because media broadcasts
            // carry the volume path as a file URI.
            if(storageReceiver == null) {
                storageReceiver = new StorageBroadcastReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_MEDIA_EJECT);
                filter.addAction(Intent.ACTION_MEDIA_REMOVED);
                filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
                filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
                filter.addDataScheme("file");
                registerReceiver(storageReceiver, filter);
            }
        } catch (Exception ignored) { }
    }

    @Override
    public void onStop() {
        try {
            if (storageReceiver != null) {
                // Pairs with the registration in onStart; clearing the field lets the next onStart
                // register again.
                unregisterReceiver(storageReceiver);
                storageReceiver = null;
            }
        } catch (Exception ignored) { }
        super.onStop();
    }

    public class StorageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Every listed action is handled the same way, with a full rebuild of the volume list.
            reloadStorages();
        }
    }

    /**
     * Rebuilds the volume list and keeps each volume's currentPath and the current selection,
     * matching old and new entries by rootPath. If the selected volume is gone, the selection
     * falls back to INITIAL_INDEX. For example, with [internal, SD] and SD selected, removing the
     * card leaves [internal] with index 0, and internal keeps its own folder. Nothing happens
     * before initContent has set an adapter.
     */
    public void reloadStorages() {
        final ArrayList<Storage> list = buildStorageList();
        SpinnerAdapter adapter = (SpinnerAdapter) storageSpinner.getAdapter();
        if(adapter == null)
            return;

        final Storage selectedStorage = (Storage) storageSpinner.getSelectedItem();
        int selectedIndex = INITIAL_INDEX;

        for(int i = 0, count = adapter.getCount(); i < count; i++) {
            final Storage old = adapter.getStorage(i);
            for(int j = 0, size = list.size(); j < size; j++) {
                final Storage storage = list.get(j);
                // selectedStorage is read before the adapter is swapped, because the new adapter
                // resets the spinner to entry 0.
                if (TextUtils.equals(selectedStorage.rootPath, storage.rootPath)) {
                    selectedIndex = j;
                }

                if (old != null && TextUtils.equals(old.rootPath, storage.rootPath)) {
                    storage.currentPath = old.currentPath;
                }
            }
        }

        adapter = new SpinnerAdapter(this, list);
        // A new adapter resets the spinner to entry 0, which is why setSelection below is called
        // only for other entries.
        storageSpinner.setAdapter(adapter);

        // Updated before setSelection so that the listener's guard ignores the resulting selection
        // callback and the fragment is refreshed once, below.
        selectedPosition = selectedIndex;
        if(selectedPosition != INITIAL_INDEX)
            storageSpinner.setSelection(selectedPosition);

        final Storage sem = (Storage) storageSpinner.getItemAtPosition(selectedIndex);

        if (fileListFragment != null) {
            fileListFragment.path = sem.currentPath;
            fileListFragment.refresh();
        }
        updateBreadcrumb();
    }

    /**
     * Puts the current folder's name in the toolbar title and its parent path, with a trailing
     * slash, in the subtitle. For example, "/storage/emulated/0/Music" gives the title "Music" and
     * the display form of "/storage/emulated/0/". At the filesystem root there is no parent, so
     * the whole display path becomes the title and the subtitle is cleared.
     */
    public void updateBreadcrumb() {
        final Storage selectedStorage = (Storage) storageSpinner.getSelectedItem();
        final File currentDir = new File(selectedStorage.currentPath);
        final File parent = currentDir.getParentFile();

        if(parent == null) {
            String subtitle = AppUtils.getDisplayPath(this, currentDir.getAbsolutePath());
            setToolbarTitle(subtitle);
            setToolbarSubtitle(null);
        }
        else {
            setToolbarTitle(currentDir.getName());

            String prefix = parent.getAbsolutePath();
            if (!prefix.endsWith("/")) {
                prefix += "/";
            }
            String subtitle = AppUtils.getDisplayPath(this, prefix);
            setToolbarSubtitle(subtitle);
        }
    }

    /**
     * A non-null file is stored in the selected Storage, which is returned as a Serializable under
     * "FileChooserActivity.storage" with RESULT_OK, so the caller also gets its location, label
     * and root. A null file finishes with RESULT_CANCELED.
     */
    public void finishWithFile(File file) {
        if(file != null) {
            final Storage selectedItem = (Storage) storageSpinner.getSelectedItem();
            selectedItem.currentPath = file.getAbsolutePath();
            final Intent intent = new Intent().putExtra("FileChooserActivity.storage", selectedItem);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The selected volume keeps the folder being shown, so the breadcrumb and the result follow it.
     */
    @Override
    public void onDirectoryOpened(File directory) {
        final Storage selectedItem = (Storage) storageSpinner.getSelectedItem();
        selectedItem.currentPath = directory.getAbsolutePath();
        updateBreadcrumb();
    }

    /**
     * Back opens the parent folder until the volume's root is shown.
     */
    @Override
    public void handleBackPress() {
        final Storage selectedItem = (Storage) storageSpinner.getSelectedItem();
        final File parent = selectedItem == null ? null : new File(selectedItem.currentPath).getParentFile();
        // Climbs only while a fragment exists, the folder has a parent, and
        // FileUtils.isInDirectory accepts the current path as inside the mount path; otherwise the
        // default back handling runs.
        if (fileListFragment != null && parent != null
                && FileUtils.isInDirectory(selectedItem.mountPath, selectedItem.currentPath)) {
            fileListFragment.path = parent.getAbsolutePath();
            fileListFragment.refresh();
            // Called directly so that currentPath and the breadcrumb follow the parent, just as
            // when the fragment opens a folder.
            onDirectoryOpened(parent);
            return;
        }
        super.handleBackPress();
    }

    /**
     * Runs from initContent when permission is already held, or after request 102 succeeds. It
     * passes the selected volume's currentPath to a new FileListFragment under EXTRA_PATH and adds
     * it to list_container; fileListFragment then refers to this newest fragment.
     */
    public void showFileList() {
        Storage selectedItem = (Storage) storageSpinner.getSelectedItem();
        // When FileUtils.getDirectory returns null for the current path, a toast is shown and the chooser
        // cancels instead of opening a list.
        final File file = FileUtils.getDirectory(selectedItem.currentPath);
        if(file == null) {
            AppUtils.showToast(getApplicationContext(), R.string.no_storage_root_access, true);
            finishWithFile(null);
            return;
        }

        String currentPath = selectedItem.currentPath;
        FileListFragment fragment = new FileListFragment();
        Bundle arg = new Bundle();
        arg.putString(EXTRA_PATH, currentPath);
        fragment.setArguments(arg);
        this.fileListFragment = fragment;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(R.id.list_container, fileListFragment);
        ft.commit();
    }


    //////////////////////////////////////////////////////////////////////
    //   S T O R A G E   V O L U M E
    //////////////////////////////////////////////////////////////////////
    public static class Storage implements Serializable {
        public final StorageLocation storageLocation;
        public final String mountPath;
        public final String rootPath;
        public final String initialPath;
        public final String label;
        public String currentPath;

        public Storage(StorageLocation _storLoc, String label, String rootPath, String mountPath, String initialPath) {
            this.storageLocation = _storLoc;
            this.label = label;
            this.rootPath = rootPath;
            this.mountPath = mountPath;

            String uuid = rootPath == null ? FileUtils.VOLUME_EXTERNAL : null;
            if (uuid == null && rootPath != null) {
                final Matcher m = FileUtils.VOLUME_UUID_PATTERN.matcher(rootPath);
                if (m.find()) {
                    uuid = m.group(1);
                }
            }

            // Falls back to the mount path when FileUtils.getDirectory returns null for the given initial
            // path.
            if (FileUtils.getDirectory(initialPath) != null) {
                this.initialPath = initialPath;
            } else {
                this.initialPath = mountPath;
            }
            // Browsing starts at the validated initial path, either the given one or the mount
            // path.
            this.currentPath = this.initialPath;
        }
    }
}
