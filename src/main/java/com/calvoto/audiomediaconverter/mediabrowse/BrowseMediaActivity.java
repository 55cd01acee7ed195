/*
 * Runs a file picker over device storage. Once storage permission is granted it shows a
 * StorageFragment of the volumes, and each opened folder is pushed as a BrowseListFragment on the
 * back stack. The fragments call back into isAccepted, onFileClicked and openFolder, and they read
 * sortId, maxFiles and selectedPaths, which this activity owns; selectedPaths and sortId survive
 * recreation through the saved state. A pick ends in finishWithPaths, either at once for a single
 * file or from the done button with every checked path.
 */
package com.calvoto.audiomediaconverter.mediabrowse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AdActivity;
import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Picks media files by browsing the device's storage, showing folders and the files whose
 * extension is in the "extensions" extra (by default those of the "media" extra). The picked paths
 * go back as the "extra_uris" list; "use_action_mode" tells whether several were picked. How many
 * may be picked follows ARG_OPERATION: one file picks at once, otherwise files are checked and the
 * button returns them.
 */
public class BrowseMediaActivity extends AdActivity {
    /**
     * Request code of the storage permission asked before browsing.
     */
    public static final int REQUEST_CODE = 12;

    /**
     * Type of the "media" extra.
     */
    public enum Media {
        AUDIO,
        VIDEO
    }

    /**
     * Checked paths in the order they were checked, without duplicates; the result list keeps that
     * order.
     */
    public final LinkedHashSet<String> selectedPaths = new LinkedHashSet<>();
    public String[] extensions;
    /**
     * A value of 1 returns the first tapped file at once, -1 allows any number, and any other
     * value caps how many files may be checked.
     */
    public int maxFiles;
    /**
     * A sort menu item id, which MediaBrowseComparator also takes as its sort key; it is saved
     * with the state, so a rotation keeps the order.
     */
    public int sortId = R.id.menu_media_browse_sort_by_name;
    public FloatingActionButton fabDone;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_generic_container_scrolling);
        setTitle(R.string.pick_a_file);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        extensions = getIntent().getStringArrayExtra("extensions");
        if (extensions == null) {
            // Only an explicit VIDEO value switches to the video list; a missing or different
            // "media" extra falls back to audio.
            final List<String> defaults = getIntent().getSerializableExtra("media") == Media.VIDEO
                    ? FileUtils.VIDEO_EXTENSIONS : FileUtils.AUDIO_EXTENSIONS;
            extensions = defaults.toArray(new String[0]);
        }
        maxFiles = ConvertService.getLimitForOperation(ConvertService.getOperation(getIntent()));

        fabDone = findViewById(R.id.fab);
        fabDone.setImageResource(R.drawable.ic_check);
        fabDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
        // The selection and sort are restored before updateSelection, so the button and the count
        // show the restored state at once.
        if (savedInstanceState != null) {
            final ArrayList<String> saved = savedInstanceState.getStringArrayList("selected_paths");
            if (saved != null) {
                selectedPaths.addAll(saved);
            }
            sortId = savedInstanceState.getInt("sort_id", sortId);
        }
        updateSelection();

        // After recreation the fragment manager restores the shown folders by itself, so the
        // storages are pushed, and permission is asked, only on a fresh start.
        if (savedInstanceState == null) {
            if (PermissionsRequestActivity.hasPermissions(this)) {
                showStorages();
            } else {
                PermissionsRequestActivity.requestPermissions(this, getString(R.string.read_permission_request), REQUEST_CODE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("selected_paths", new ArrayList<>(selectedPaths));
        outState.putInt("sort_id", sortId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A refused permission closes the picker, because there is nothing it could list.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                showStorages();
            } else {
                finish();
            }
        }
    }

    public final void showStorages() {
        // Replaces the fragment without adding to the back stack, so the storage list is the
        // bottom level that home finishes from; commitAllowingStateLoss lets the commit go through
        // even after the state has been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new StorageFragment())
                .commitAllowingStateLoss();
    }

    public final void openFolder(File folder) {
        // Each folder is one back-stack entry named by its path, so back or home returns one
        // level.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, BrowseListFragment.newInstance(folder.getAbsolutePath()))
                .addToBackStack(folder.getAbsolutePath())
                .commitAllowingStateLoss();
    }

    public final boolean isAccepted(File file) {
        // A case-insensitive suffix match, e.g. "Track.FLAC" is accepted when the list holds
        // "flac"; an empty list accepts nothing.
        final String name = file.getName().toLowerCase();
        for (String extension : extensions) {
            if (name.endsWith(extension.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A single-file pick returns the file at once; otherwise the file is checked or unchecked.
     * Returns whether the file is checked afterwards.
     */
    public final boolean onFileClicked(File file) {
        // Worked case with maxFiles 3 and two paths checked: a new file is added and true is
        // returned; with three checked, a fourth file gets the limit toast and false; tapping a
        // checked file removes it and returns false whatever the limit.
        final String path = file.getAbsolutePath();
        if (maxFiles == 1) {
            finishWithPaths(Collections.singletonList(path));
            return true;
        }
        if (selectedPaths.remove(path)) {
            updateSelection();
            return false;
        }
        if (maxFiles != -1 && selectedPaths.size() >= maxFiles) {
            AppUtils.showToastMessage(getApplicationContext(), getString(R.string.select_max_notification, maxFiles), true);
            return false;
        }
        selectedPaths.add(path);
        updateSelection();
        return true;
    }

    /**
     * The done button: returns the checked files.
     */
    public final void handleClick() {
        // An empty selection does nothing; updateSelection hides the button in that case anyway.
        if (!selectedPaths.isEmpty()) {
            finishWithPaths(new ArrayList<>(selectedPaths));
        }
    }

    public final void updateSelection() {
        fabDone.setVisibility(selectedPaths.isEmpty() ? View.GONE : View.VISIBLE);
        // The subtitle shows how many files are checked and is cleared when none are.
        setToolbarSubtitle(selectedPaths.isEmpty() ? null : String.valueOf(selectedPaths.size()));
    }

    public final void finishWithPaths(List<String> paths) {
        final ArrayList<String> list = new ArrayList<>(paths);
        // use_action_mode depends only on the count: one path gives false and two or more give
        // true, whatever maxFiles is.
        setResult(RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_uris", list)
                .putExtra("use_action_mode", list.size() > 1));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.menu_media_browse_sort_by_name, 1, R.string.sort_by_name);
        menu.add(Menu.NONE, R.id.menu_media_browse_sort_by_type, 2, R.string.sort_by_type);
        menu.add(Menu.NONE, R.id.menu_media_browse_sort_by_date, 3, R.string.sort_by_date);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home leaves one folder; at the bottom, where the back stack is empty, it closes the
            // picker.
            if (!getSupportFragmentManager().popBackStackImmediate()) {
                finish();
            }
            return true;
        }
        if (id == R.id.menu_media_browse_sort_by_name || id == R.id.menu_media_browse_sort_by_type
                || id == R.id.menu_media_browse_sort_by_date) {
            sortId = id;
            // StorageFragment is a BrowseListFragment too and refreshes here, although its listing
            // ignores the sort; folders opened later read sortId when they first list.
            final Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
            if (current instanceof BrowseListFragment) {
                ((BrowseListFragment) current).refresh();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The storage volumes of the device; a tap browses one.
     */
    public static class StorageFragment extends BrowseListFragment {

        @Override
        public List<File> listFiles() {
            final List<File> roots = new ArrayList<>();
            final StorageManager storageManager = (StorageManager) requireContext().getSystemService(Context.STORAGE_SERVICE);
            // StorageVolume.getDirectory exists only from API 30; volumes without a readable
            // directory are left out.
            if (storageManager != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                for (StorageVolume volume : storageManager.getStorageVolumes()) {
                    final File directory = volume.getDirectory();
                    if (directory != null && directory.canRead()) {
                        roots.add(directory);
                    }
                }
            }
            // On older systems, or when no volume qualified, the primary external storage becomes
            // the single root.
            final File external = Environment.getExternalStorageDirectory();
            if (roots.isEmpty() && external != null) {
                roots.add(external);
            }
            return roots;
        }
    }
}
