/*
 * Shows the songs of one album, one artist or one folder in a single container, and passes the
 * paths the user chooses on as a batch through the base class. The launching intent drives
 * everything: ARG_MODE selects the fragment, ARG_ID_EXTRA or ARG_FOLDER_PATH gives its key, and
 * ARG_NAME_EXTRA sets the toolbar title. onCreateActivity checks the mode, then either shows the
 * fragment at once or asks for media permission with request code 10. onActivityResult shows the
 * fragment or closes the screen once that request answers. Fragments reach startWithPaths through
 * the IGallery interface.
 */
package com.calvoto.audiomediaconverter.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;
import com.calvoto.audiomediaconverter.gallery.fragment.AbsSongsFragment;
import com.calvoto.audiomediaconverter.gallery.fragment.AlbumSongsFragment;
import com.calvoto.audiomediaconverter.gallery.fragment.ArtistSongsFragment;
import com.calvoto.audiomediaconverter.gallery.fragment.FolderSongsFragment;

public class GalleryActivity extends BaseGalleryActivity implements IGallery {
    public static final int MODE_NONE = 0;
    public AbsSongsFragment currentFragment;

    public final void showFragment() {
        Fragment newFragment;
        // Mode 1 builds an album fragment and 2 an artist fragment; every other value, in practice
        // 3 after the check in onCreateActivity, builds a folder fragment. A missing id arrives as
        // -1, which AlbumSongsFragment treats as no album and loads nothing.
        int mode = getIntent().getIntExtra("ARG_MODE", -1);
        if (mode == 1 || mode == 2) {
            long key = getIntent().getLongExtra("ARG_ID_EXTRA", -1L);
            if (mode == 1) {
                Bundle args = new Bundle();
                args.putLong("album_id", key);
                newFragment = new AlbumSongsFragment();
                newFragment.setArguments(args);
            } else {
                Bundle args = new Bundle();
                args.putLong("artist_id", key);
                newFragment = new ArtistSongsFragment();
                newFragment.setArguments(args);
            }
            this.currentFragment = (AbsSongsFragment) newFragment;
        } else {
            String key = getIntent().getStringExtra("ARG_FOLDER_PATH");
            Bundle args = new Bundle();
            args.putString("ARG_FOLDER_PATH", key);
            newFragment = new FolderSongsFragment();
            newFragment.setArguments(args);
            this.currentFragment = (AbsSongsFragment) newFragment;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes any fragment already in R.id.container, so showing the fragment again
        // still leaves a single list.
        transaction.replace(R.id.container, newFragment, null);
        transaction.commit();
    }

    @Override
    public final void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);

        setContentView(R.layout.activity_generic_container_scrolling);
        String argExtra = getIntent().getStringExtra("ARG_NAME_EXTRA");
        setToolbarTitle(argExtra);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        int mode = getIntent().getIntExtra("ARG_MODE", -1);
        // Any other mode, including a missing extra read as -1, closes the screen before any
        // fragment is added.
        if (mode != 1 && mode != 2 && mode != 3) {
            finish();
            return;
        }

        if (PermissionsRequestActivity.hasPermissions(this)) {
            showFragment();
        } else {
            String message = getString(R.string.read_media_storage_permission_message_player);
            // Request code 10 must match onActivityResult, which shows the fragment only when the
            // permission screen returns RESULT_OK.
            PermissionsRequestActivity.requestPermissions(this, message, 10);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                showFragment();
            } else {
                finish();
            }
        }
    }

    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean startWithPaths(boolean forceAsBatch, String... paths) {
        return startBatchFor(this, paths, forceAsBatch);
    }

    @Override
    public final void onSearchClosed() {
        this.searchActive = false;
    }

    @Override
    public final void onSearchOpened(MenuItem searchItemArg) {
        this.searchActive = true;
    }

    /**
     * ARG_ID_EXTRA and ARG_FOLDER_PATH are not set here, so the caller adds the key that the
     * chosen mode needs.
     */
    public static Bundle createArgs(Class<?> target, Bundle extra, int mode, int operation, String name) {
        Bundle b = new Bundle();
        b.putSerializable("ARG_TARGET_CLASS", target);
        b.putBundle("ARG_TARGET_EXTRA", extra);
        b.putInt("ARG_MODE", mode);
        b.putInt("ARG_OPERATION", operation);
        b.putString("ARG_NAME_EXTRA", name);
        return b;
    }
}
