/*
 * Hosts the four gallery pages in a pager and routes picked or recorded files into a batch for the
 * operation from the intent. The pager is built only once the read permission is held, directly or
 * after the permission screen returns RESULT_OK. Page changes and tab reselection are forwarded to
 * pages that implement ITab, and an open search or action mode locks the tabs. The record button
 * starts a recorder, and a returned recording takes the same startWithPaths path as a picked file.
 */
package com.calvoto.audiomediaconverter.gallery.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ActionMode;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.activity.SettingsActivity;
import com.calvoto.audiomediaconverter.gallery.Interface.ITab;
import com.calvoto.audiomediaconverter.gallery.fragment.AlbumsArtistsFragment;
import com.calvoto.audiomediaconverter.gallery.fragment.AudioFoldersFragment;
import com.calvoto.audiomediaconverter.gallery.fragment.SongsFragment;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.widget.LockableViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

/**
 * The media gallery: songs, albums, artists and folders of the device in tabs. The files picked
 * here are stored as a batch and handed to ARG_TARGET_CLASS, or returned to the caller when there
 * is no target. The record button feeds a new recording into the same operation.
 */
public class TabsActivity extends BaseGalleryActivity {
    /**
     * Request codes that onActivityResult uses to tell the permission screen apart from the
     * recorder.
     */
    public static final int RC_PERMISSION = 10;
    public static final int RC_RECORD = 100;

    public LockableViewPager pager;
    public ViewGroup tabsContainer;
    public TabLayout tabs;
    public View tabsBlocker;
    public FloatingActionButton fabRecord;
    public TabsAdapter tabsAdapter;
    public int currentPage;

    /**
     * Carries the operation, the target class and the extras for that target; the base class reads
     * these when it starts the batch.
     */
    public static Intent createIntent(Context context, int operation, Class<?> targetClass, Bundle targetExtras) {
        return new Intent(context, TabsActivity.class)
                .putExtra(ConvertService.ARG_OPERATION, operation)
                .putExtra("ARG_TARGET_CLASS", targetClass)
                .putExtra("ARG_TARGET_EXTRA", targetExtras);
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_tabs);
        ButterKnife.bind(this);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The title depends on both the operation and whether the gallery was opened only to pick
        // a file.
        setToolbarTitle(getString(getTitleRes(ConvertService.getOperation(getIntent()), isPickMode())));

        fabRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record();
            }
        });

        // Without permission the pager is not built here; onActivityResult builds it after a
        // RESULT_OK from the permission request.
        if (PermissionsRequestActivity.hasPermissions(this)) {
            setupPager();
        } else {
            PermissionsRequestActivity.requestPermissions(this, getString(R.string.read_permission_request), RC_PERMISSION);
        }
    }

    /**
     * Pick mode wins over the operation. Operations 2, 3 and 4 get their own titles, and every
     * other value, unknown ones included, gets the convert title.
     */
    public static int getTitleRes(int operation, boolean pickMode) {
        if (pickMode) {
            return R.string.pick_a_file;
        }
        switch (operation) {
            case 2:
                return R.string.title_cut_audio;
            case 3:
                return R.string.title_join_audio;
            case 4:
                return R.string.edit_tags;
            default:
                return R.string.title_convert_audio;
        }
    }

    /**
     * The guard makes a second call do nothing, so the pager and its listeners are set up only
     * once.
     */
    public final void setupPager() {
        if (tabsAdapter != null) {
            return;
        }
        tabsAdapter = new TabsAdapter(getSupportFragmentManager());
        // Keeping all four pages offscreen stops the pager from destroying any of them, so the
        // fragments recorded in pages stay the live ones.
        pager.setOffscreenPageLimit(tabsAdapter.getCount());
        pager.setAdapter(tabsAdapter);
        tabs.setupWithViewPager(pager);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page left behind closes its search and its selection.
                Fragment previous = tabsAdapter.pages.get(currentPage);
                if (previous instanceof ITab) {
                    ((ITab) previous).onPageChanged();
                }
                // currentPage starts at 0, the songs page, which matches the pager's first page.
                currentPage = position;
            }
        });
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                handleTabReselected(tab.getPosition());
            }
        });
    }

    /**
     * Reselecting the tab of an open page lets that page react; a page not yet created is null and
     * is skipped.
     */
    public final void handleTabReselected(int position) {
        Fragment page = tabsAdapter.pages.get(position);
        if (page instanceof ITab) {
            ((ITab) page).onReselectTab();
        }
    }

    /**
     * The settings entry of the gallery menu.
     */
    public final void handleTabAction() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public final void record() {
        // If no app handles the record action, startActivityForResult throws
        // ActivityNotFoundException, and the catch shows a hint instead.
        final Intent intent = new Intent("android.provider.MediaStore.RECORD_SOUND");
        try {
            startActivityForResult(intent, RC_RECORD);
        } catch (Exception e) {
            AppUtils.showToast(getApplicationContext(), R.string.press_and_hold_to_record_audio, true);
        }
    }

    /**
     * While a search or a selection is open the tabs and the pager stay where they are.
     */
    public final void setTabsLocked(boolean locked) {
        // Locking shows tabsBlocker and turns swiping off; unlocking hides the blocker and turns
        // swiping back on.
        tabsBlocker.setVisibility(locked ? View.VISIBLE : View.GONE);
        pager.setPagingEnabled(!locked);
    }

    @Override
    public void onSupportActionModeStarted(@NonNull ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        setTabsLocked(true);
    }

    @Override
    public void onSupportActionModeFinished(@NonNull ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        // When an action mode ends, the tabs stay locked only if a search is still open.
        setTabsLocked(searchActive);
    }

    @Override
    public void onSearchOpened(MenuItem searchItem) {
        super.onSearchOpened(searchItem);
        setTabsLocked(true);
    }

    @Override
    public void onSearchClosed() {
        super.onSearchClosed();
        setTabsLocked(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PERMISSION) {
            // A denied permission closes the gallery, since no page can load without it.
            if (resultCode == RESULT_OK) {
                setupPager();
            } else {
                finish();
            }
        } else if (requestCode == RC_RECORD && resultCode == RESULT_OK && data != null) {
            final Uri recording = data.getData();
            if (recording != null) {
                // The recording's content Uri is passed as a path string, without forcing a batch.
                startWithPaths(false, recording.toString());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean startWithPaths(boolean forceAsBatch, String... paths) {
        // Every pick from the pages ends here and is handed to the base class with this activity
        // as the context.
        return startBatchFor(this, paths, forceAsBatch);
    }

    /**
     * Songs, albums, artists and folders, in that order. The created pages are kept by position.
     */
    public class TabsAdapter extends FragmentPagerAdapter {
        /**
         * FragmentPagerAdapter can reuse fragments the FragmentManager restored instead of calling
         * getItem, so pages is filled in instantiateItem, which sees both new and reused
         * fragments.
         */
        public final SparseArray<Fragment> pages = new SparseArray<>();

        public TabsAdapter(FragmentManager fragmentManager) {
            // With this behaviour only the page on screen is resumed, and the other pages stay
            // started.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                // The albums and artists pages share one fragment class, and arg_type equals the
                // position: 1 for albums, 2 for artists.
                case 2: {
                    final AlbumsArtistsFragment fragment = new AlbumsArtistsFragment();
                    final Bundle args = new Bundle();
                    args.putInt("arg_type", position);
                    fragment.setArguments(args);
                    return fragment;
                }
                case 3:
                    return new AudioFoldersFragment();
                // Position 0, and any position outside the switch, gets the songs page.
                default:
                    return new SongsFragment();
            }
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            pages.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            // The count must agree with the switches in getItem and getPageTitle, and setupPager
            // also uses it as the offscreen limit.
            return 4;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 1:
                    return getString(R.string.tab_albums);
                case 2:
                    return getString(R.string.tab_artists);
                case 3:
                    return getString(R.string.tab_folders);
                default:
                    return getString(R.string.tab_songs);
            }
        }
    }
}
