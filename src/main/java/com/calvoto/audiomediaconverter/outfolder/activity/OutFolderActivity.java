/*
 * Hosts a three-page pager of output-file lists (convert, cutter and joiner results) and drives
 * shared search, sort and select-all controls from the toolbar. onCreateActivity binds the views
 * and then builds the pager at once, or waits for the storage-permission result in
 * onActivityResult before calling setupViewPager. The activity fields queryText and searchActive
 * are read back by refreshCurrentFragment through each fragment's activity reference, and sortMode
 * is updated before every fragment's reloadData runs. currentPosition selects the page that menu
 * actions act on. Opening search and starting action mode both lock tab paging through
 * setActionModeActive.
 */
package com.calvoto.audiomediaconverter.outfolder.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.activity.AdActivity;
import com.calvoto.audiomediaconverter.activity.BaseActivity;
import com.calvoto.audiomediaconverter.activity.PermissionsRequestActivity;
import com.calvoto.audiomediaconverter.adapter.BaseDiffUtilAdapter;
import com.calvoto.audiomediaconverter.dialog.SortDialog;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.outfolder.adapter.BaseMediaAdapter;
import com.calvoto.audiomediaconverter.outfolder.fragment.BaseOutFragment;
import com.calvoto.audiomediaconverter.outfolder.fragment.OutAudioConvertFragment;
import com.calvoto.audiomediaconverter.outfolder.fragment.OutAudioCutterFragment;
import com.calvoto.audiomediaconverter.outfolder.fragment.OutAudioJoinerFragment;
import com.calvoto.audiomediaconverter.widget.LockableViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;

/**
 * Every menu action and page refresh goes through pagerAdapter, so most methods expect
 * setupViewPager to have run first.
 */
public class OutFolderActivity extends AdActivity {

    /**
     * Index 0 is the convert page, because setupViewPager adds that fragment first.
     */
    public static final int DEFAULT_PAGE = 0;
    /**
     * Request code passed to PermissionsRequestActivity and matched again in onActivityResult.
     */
    private static final int RC_PERMISSIONS_REQUEST = 100;

    public AppBarLayout appBarLayout;
    public ViewGroup rootContainer;
    public TabLayout tabLayout;

    public MenuItem searchMenuItem;
    public MenuItem selectAllMenuItem;
    /**
     * Trimmed search text: null until search first opens, and reset to "" whenever search expands
     * or collapses.
     */
    public String queryText;
    public boolean searchActive;
    /**
     * When true, onStop collapses the search view and clears the flag again.
     */
    public boolean collapseOnStop;

    public LockableViewPager viewPager;
    public View tabContainer;
    public PagerAdapter pagerAdapter;
    /**
     * Holds the value the sort dialog returns in msg.arg1; fragments are reloaded only when it
     * changes.
     */
    public int sortMode = 0;

    /**
     * Index into pagerAdapter for the visible page; onPageSelected assigns it only after it has
     * dealt with the page being left.
     */
    public int currentPosition = 0;

    public OutFolderActivity() {
        // Callback instance that finishes the activity once dismissed
        new AdActivity.FullScreenContentCallbackImpl() {
            @Override
            public void onAdDismissed() {
                finish();
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_PERMISSIONS_REQUEST) {
            if (resultCode == RESULT_OK) {
                setupViewPager();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activity_browse, menu);
        return true;
    }

    @Override
    public void onStop() {
        // The search view is collapsed before super.onStop, and the flag is cleared so this
        // happens once per request.
        if (collapseOnStop && searchMenuItem != null) {
            searchMenuItem.collapseActionView();
            collapseOnStop = false;
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow closes the activity rather than moving between pages.
        if (item.getItemId() == android.R.id.home) {
            boolean isPickAction = isPickAction();
            finish();
            return true;
        } else if (item.getItemId() == R.id.action_sort) {
            // Runs when the dialog's message is handled; e.g. a change from mode 0 to mode 2 sets
            // sortMode and reloads all three fragments, while picking the current mode again, or
            // any result other than RESULT_OK, does nothing.
            Handler.Callback callback = msg -> {
                if (msg.what == RESULT_OK) {
                    final int newSortMode = msg.arg1;
                    if (sortMode != newSortMode) {
                        sortMode = newSortMode;
                        if (pagerAdapter != null) {
                            for (Fragment fragment : pagerAdapter.fragments) {
                                ((BaseOutFragment) fragment).reloadData();
                            }
                        }
                    }
                }
                return true;
            };

            // The shared SortDialog.SORT_TYPES set is copied first so removing DURATION affects
            // only this dialog.
            EnumSet<SortDialog.SortField> sortFields =
                    EnumSet.copyOf((Collection<SortDialog.SortField>) SortDialog.SORT_TYPES);
            // Duration is removed from the sort options offered for these output lists.
            sortFields.remove(SortDialog.SortField.DURATION);

            // The message is bound to a main-looper handler, so the callback and the fragment
            // reloads run on the UI thread.
            SortDialog.show(this, sortMode, sortFields, new Handler(Looper.getMainLooper(),
                    callback).obtainMessage());
        } else if (item.getItemId() == R.id.action_select_all) {
            // getItem returns null for an out-of-range index, and the instanceof check then skips
            // the action.
            Fragment fragment = pagerAdapter.getItem(currentPosition);
            if (fragment instanceof BaseOutFragment) {
                final BaseOutFragment baseMediaBrowseFragment = (BaseOutFragment) fragment;
                baseMediaBrowseFragment.selectAllItems();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is invalidated, so the search listeners and the select-all
        // reference are attached again on each pass.
        searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        if (searchView == null) {
            // Without an action view there is nothing to search with, so the item is hidden.
            menu.findItem(R.id.action_search).setVisible(false);
        } else {
            final EditText editText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
            editText.setHintTextColor(getColor(R.color.colorMenuItem));
            searchView.setQueryHint(getString(R.string.search_files));
            AppUtils.setCursorDrawable(editText);

            final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            }
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(final String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(final String query) {
                    // Repeated or whitespace-only edits are skipped; e.g. going from "abc" to "abc
                    // " trims back to "abc" and does not filter again.
                    if (TextUtils.equals(queryText, query.trim())) return true;
                    queryText = query.trim();
                    refreshCurrentFragment(OutFolderActivity.this);
                    return true;
                }
            });
            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // While search is open, every menu item except search is hidden; the query is
                    // cleared and tab paging is locked.
                    for (int i = 0; i < menu.size(); i++) {
                        menu.getItem(i).setVisible(menu.getItem(i).getItemId() ==
                                R.id.action_search);
                    }
                    queryText = "";
                    searchActive = true;
                    refreshCurrentFragment(OutFolderActivity.this);
                    setActionModeActive(false);
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing restores all items; invalidateOptionsMenu then reruns
                    // onPrepareOptionsMenu, so updateMenuItems recomputes select-all visibility.
                    for (int i = 0; i < menu.size(); i++) {
                        menu.getItem(i).setVisible(true);
                    }
                    queryText = "";
                    searchActive = false;
                    refreshCurrentFragment(OutFolderActivity.this);
                    invalidateOptionsMenu();
                    setActionModeActive(true);
                    return true;
                }
            });
        }
        selectAllMenuItem = menu.findItem(R.id.action_select_all);

        updateMenuItems();
        return true;
    }

    /**
     * Reapplies the search state to the visible page only: it stops any refresh spinner, disables
     * pull-to-refresh while searching, hides the empty view, sets the adapter's filtering flag and
     * filters with queryText. State is read through the fragment's own activity reference, not the
     * argument.
     */
    public static void refreshCurrentFragment(OutFolderActivity activity) {
        Fragment fragment = activity.pagerAdapter.getItem(activity.currentPosition);
        if (fragment instanceof BaseOutFragment) {
            BaseOutFragment baseMediaBrowseFragment = (BaseOutFragment) fragment;
            BaseActivity fragmentActivity = baseMediaBrowseFragment.activity;
            if (fragmentActivity instanceof OutFolderActivity) {
                OutFolderActivity outFolderActivity = (OutFolderActivity) fragmentActivity;
                boolean isSearchActive = outFolderActivity.searchActive;
                String queryText = outFolderActivity.queryText;
                baseMediaBrowseFragment.swipeRefreshLayout.setRefreshing(false);
                baseMediaBrowseFragment.swipeRefreshLayout.setEnabled(!isSearchActive);
                baseMediaBrowseFragment.emptyView.setVisibility(View.INVISIBLE);
                BaseMediaAdapter adapter = baseMediaBrowseFragment.adapter;
                adapter.filtering = isSearchActive;
                adapter.getFilter().filter(queryText);
                // The empty view's action is shown only when not searching, the fragment offers an
                // empty action, and loading has finished.
                baseMediaBrowseFragment.emptyView.findViewById(2131362963).setVisibility(
                        !isSearchActive && baseMediaBrowseFragment.getEmptyAction() != null
                                && !baseMediaBrowseFragment.isLoading() ? View.VISIBLE : View.GONE);
                // While search is open with an empty query the empty-view text stays invisible;
                // otherwise it shows either the search text or the fragment's own empty message.
                baseMediaBrowseFragment.emptyView.findViewById(2131363105).setVisibility(
                        isSearchActive && TextUtils.isEmpty(queryText) ? View.INVISIBLE : View.VISIBLE);
                ((TextView) baseMediaBrowseFragment.emptyView.findViewById(2131363105)).setText(
                        isSearchActive ? 2131952399 : baseMediaBrowseFragment.getEmptyTextRes());
            }
        }
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode) {
        super.onSupportActionModeFinished(mode);
        // Ending action mode restores the tabs and allows swiping again.
        setActionModeActive(true);
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode) {
        super.onSupportActionModeStarted(mode);
        // Starting action mode locks paging so a selection cannot move to another page
        // mid-operation.
        setActionModeActive(false);
    }

    @Override
    public void handleBackPress() {
        boolean isPickAction = isPickAction();

        // Back first returns to the first page; e.g. from the cutter page (1) it moves to page 0,
        // and only a back press on page 0 reaches the default handling.
        if (currentPosition != 0) {
            viewPager.setCurrentItem(0);
            return;
        }
        super.handleBackPress();
    }

    /**
     * true hides tabContainer, restores full tab opacity and allows swiping; false shows
     * tabContainer, dims the tabs to 40% and locks paging.
     */
    public void setActionModeActive(boolean enabled) {
        tabContainer.setVisibility(enabled ? View.GONE : View.VISIBLE);
        tabLayout.setAlpha(enabled ? 1.0f : 0.4f);
        viewPager.setPagingEnabled(enabled);
    }

    public boolean isPickAction() {
        Intent intent = getIntent();
        // A pick request is recognised only by ACTION_PICK on the launching intent.
        return Intent.ACTION_PICK.equals(intent.getAction());
    }

    /**
     * Fragments and titles are added in matching order because getPageTitle indexes titles by the
     * same position as getItem.
     */
    public void setupViewPager() {
        pagerAdapter = new PagerAdapter(getSupportFragmentManager());
        pagerAdapter.fragments.add(new OutAudioConvertFragment());
        pagerAdapter.titles.add(getResources().getString(R.string.tab_audio_convert));
        pagerAdapter.fragments.add(new OutAudioCutterFragment());
        pagerAdapter.titles.add(getResources().getString(R.string.tab_audio_cutter));
        pagerAdapter.fragments.add(new OutAudioJoinerFragment());
        pagerAdapter.titles.add(getResources().getString(R.string.tab_audio_joiner));

        // A limit equal to the page count (3) keeps every page alive, so switching tabs does not
        // recreate the fragments the menu actions reach through pagerAdapter.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition still holds the old index here, so search is collapsed and any
                // action mode is finished on the page being left.
                Fragment fragment = pagerAdapter.getItem(currentPosition);
                if (fragment instanceof BaseOutFragment) {
                    BaseOutFragment baseMediaBrowseFragment = (BaseOutFragment) fragment;
                    if (searchMenuItem != null) {
                        searchMenuItem.collapseActionView();
                    }
                    if (baseMediaBrowseFragment.actionMode != null) {
                        baseMediaBrowseFragment.actionMode.finish();
                    }
                }
                updateMenuItems();

                // Assigned last, so the steps above act on the previous page.
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab scrolls a non-empty list back to the top and expands
                // the app bar without animation.
                Fragment fragment = pagerAdapter.getItem(currentPosition);
                if (fragment instanceof BaseOutFragment) {
                    RecyclerView baseMediaBrowseRecyclerView =
                            ((BaseOutFragment) fragment).recyclerView;
                    if (baseMediaBrowseRecyclerView != null) {
                        BaseDiffUtilAdapter baseMediaBrowseAdapter =
                                ((BaseOutFragment) fragment).adapter;
                        if (baseMediaBrowseAdapter != null
                                && !baseMediaBrowseAdapter.isEmpty()) {
                            try {
                                baseMediaBrowseRecyclerView.smoothScrollToPosition(0);
                            } catch (Throwable th) {
                            }
                        }
                    }
                    appBarLayout.setExpanded(true, false);
                }
            }
        });
    }

    @Override
    public boolean shouldShowAd() {
        // Always opts in to the base class's ad handling.
        return true;
    }

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        super.onCreateActivity(savedInstanceState);
        setContentView(R.layout.activity_out_folder);
        appBarLayout = findViewById(R.id.app_bar_layout);
        viewPager = findViewById(R.id.view_pager);
        rootContainer = findViewById(R.id.root_container);
        tabLayout = findViewById(R.id.tab_layout);
        tabContainer = findViewById(R.id.tab_container);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A pick request also gets a subtitle with the folder hint.
        if (!isPickAction()) {
            setTitle(R.string.title_select_folder_to_select_files);
        } else {
            setTitle(R.string.title_select_file_to_select_folder);
            setToolbarSubtitle(getString(R.string.title_select_folder_to_select_files));
        }

        if (!PermissionsRequestActivity.hasPermissions(this)) {
            PermissionsRequestActivity.requestPermissions(this,
                    getString(R.string.permission_request_storage),
                    RC_PERMISSIONS_REQUEST);
        } else {
            setupViewPager();
        }
    }

    /**
     * For a pick request with batch size 1, select-all stays hidden. Otherwise it is shown only
     * when the current list has more than one item; e.g. 1 item hides it and 5 show it, and a null
     * adapter counts as 0.
     */
    public void updateMenuItems() {
        if (selectAllMenuItem != null) {
            boolean isPickAction = isPickAction();
            selectAllMenuItem.setVisible(!isPickAction || ConvertService.getBatchSize(
                    getIntent()) != 1);

            if (pagerAdapter != null && selectAllMenuItem.isVisible()
                    && pagerAdapter.fragments.size() > 0) {
                Fragment fragment = pagerAdapter.getItem(currentPosition);
                if (fragment instanceof BaseOutFragment) {
                    BaseMediaAdapter adapter = ((BaseOutFragment) fragment).adapter;
                    int count = adapter != null ? adapter.getItemCount() : 0;
                    selectAllMenuItem.setVisible(count > 1);
                }
            }
        }
    }

    /**
     * Keeps fragments and titles as parallel lists, filled only by setupViewPager, where position
     * n in one matches position n in the other.
     */
    public static class PagerAdapter extends FragmentPagerAdapter {

        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public PagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns null instead of throwing for an out-of-range position, so callers guard with
            // instanceof.
            return (position < 0 || position >= fragments.size()) ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Relies on titles having an entry for every fragment position.
            return titles.get(position);
        }
    }
}
