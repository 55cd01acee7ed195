/*
 * Hosts the recent-files list in a gallery screen, either for browsing or, when launched with a
 * pick action, for choosing a file. initContent sets the titles. It then either asks for storage
 * permission with request code 100 or, on a fresh start, places a RecentFilesFragment in the
 * container. onActivityResult repeats that placement once the permission screen returns OK, and
 * closes the activity on any other result. The showFragment flag carries whether this was a fresh
 * start across that permission round trip.
 */
package com.calvoto.audiomediaconverter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.gallery.fragment.RecentFilesFragment;
import com.calvoto.audiomediaconverter.gallery.activity.BaseGalleryActivity;

public class RecentFilesActivity extends BaseGalleryActivity {

    public static final int NO_MODE = 0;
    /**
     * True only when initContent ran without saved state, so onActivityResult does not replace a
     * fragment the fragment manager has already restored.
     */
    public boolean showFragment = false;
    /**
     * Sort order of the list, as OutComparator.createComparator takes it.
     */
    public int sortBy = 0;

    public RecentFilesActivity() {
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result of the storage permission request
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (showFragment) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, new RecentFilesFragment(), null);
                    fragmentTransaction.commit();
                }
            } else {
                // Any result other than OK ends the activity instead of leaving the container
                // empty.
                finish();
            }
        }
    }

    @Override
    public final boolean isPickMode() {
        return Intent.ACTION_PICK.equals(getIntent().getAction());
    }

    /**
     * Reads the operation that the caller put into the launching intent, through ConvertService.
     */
    public final int getConvertTaskId() {
        return ConvertService.getOperation(getIntent());
    }

    public final boolean allowsMultiple() {
        return true;
    }

    @Override
    public final boolean startWithPaths(boolean isTrim, String... originalPaths) {
        // A null or empty path array returns false without starting a batch; otherwise the result
        // is whatever startBatchFor reports.
        return originalPaths != null && originalPaths.length != 0 && startBatchFor(this, originalPaths, isTrim);
    }

    @Override
    public final void onSearchClosed() {
        searchActive = false;
    }

    @Override
    public final void onSearchOpened(MenuItem toggleItem) {
        searchActive = true;
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (!isPickMode()) {
            setTitle(R.string.recent_files_label);
        } else {
            setTitle(R.string.pick_a_file);
            setToolbarSubtitle(getString(R.string.recent_files_label));
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // With saved state the earlier fragment comes back on its own, so a new one is added only
        // on a first launch.
        showFragment = savedInstanceState == null;

        if (!PermissionsRequestActivity.hasPermissions(this)) {
            String reason = getString(R.string.files_permission_required);
            PermissionsRequestActivity.requestPermissions(this, reason, 100);
        } else if (showFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, new RecentFilesFragment(), null);
            fragmentTransaction.commit();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in initContent simply closes this screen rather than navigating to
        // a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
