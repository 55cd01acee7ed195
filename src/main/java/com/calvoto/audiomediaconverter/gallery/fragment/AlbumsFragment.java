/*
 * Shows the device's audio artists from the MediaStore in a two-column grid with text search,
 * pull-to-refresh and a fast scroller, and opens a gallery screen for the tapped album. Every load
 * goes through loadAlbums, which restarts a single loader. Its callbacks build a query from the
 * shared query field and hand the resulting cursor to the adapter. The search menu, the refresh
 * gesture and the first onResume all set or keep query and then call loadAlbums, so the grid
 * follows the latest search text. A tap starts GalleryActivity and sets collapsePending, which
 * onStart later uses to close the search view.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import com.calvoto.audiomediaconverter.helper.GridSpacingItemDecoration;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.data.MediaStoreLoader;
import com.calvoto.audiomediaconverter.gallery.Interface.ITab;
import com.calvoto.audiomediaconverter.gallery.activity.GalleryActivity;
import com.calvoto.audiomediaconverter.gallery.adapter.AlbumAdapter;
import com.calvoto.audiomediaconverter.widget.recyclerfastscroll.RecyclerFastScroller;

import java.util.ArrayList;
import java.util.List;

import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

public class AlbumsFragment extends AbsAudioGalleryFragment implements ITab {
    /**
     * Column order matters: the click listener reads the id at index 0 and the album name at index
     * 1.
     */
    private static final String[] PROJECTION = new String[]{
            MediaStore.Audio.Albums._ID
            , MediaStore.Audio.Albums.ALBUM
            , MediaStore.Audio.Albums.ALBUM_ART
            , MediaStore.Audio.Albums.ARTIST
            , MediaStore.Audio.Albums.NUMBER_OF_SONGS
    };
    private static final Uri ALBUMS_URI = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;

    /**
     * Filled by ButterKnife.bind in onCreateView through AlbumsFragment_ViewBinding, so these
     * fields are null before the view is created.
     */
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.spinner_loading) ProgressBar mSpinnerLoading;
    @BindView(R.id.refresh_layout) SwipeRefreshLayout mSwipeRefresh;

    /**
     * Created in onCreateView with no cursor. The loader callbacks call it directly, so loading
     * relies on onCreateView having run first; onResume, refresh and search all come after it.
     */
    AlbumAdapter adapter;
    /**
     * Stays true until the first load is requested, so onResume loads only once and later loads come from
     * search or refresh.
     */
    private boolean initialLoad = true;
    /**
     * Set when a tap opens the next screen, so the search view is collapsed in onStart rather than at
     * click time.
     */
    private boolean collapsePending;
    private MenuItem searchMenuItem;
    /**
     * Current trimmed search text. It is null until the search view is first expanded and then ""
     * for no filter. onCreateLoader reads it each time the loader is created.
     */
    private String query;
    /**
     * Serves the loader that loadAlbums restarts: creating it shows progress, a finished load
     * installs the new cursor, and a reset drops the old one.
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks =
            new LoaderManager.LoaderCallbacks<Cursor>() {
                @Override
                public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                    // The spinner appears only when nothing is shown yet, so a reload from search
                    // or refresh keeps the current grid visible until the new cursor arrives.
                    if (adapter == null || adapter.getItemCount() == 0) {
                        mSpinnerLoading.setVisibility(View.VISIBLE);
                    }
                    // The loading flag is what onReselectTab checks before scrolling to the top.
                    adapter.setLoading(true);
                    // The query is read when the loader is created, so the search text in force at
                    // the restartLoader call decides the rows.
                    return createCursorLoader(query);
                }

                public void showAlbums(Loader<Cursor> loader, Cursor data) {
                    // Ends every kind of load the same way: the spinner is hidden, the grid is
                    // shown and any pull-to-refresh indicator is stopped.
                    mSpinnerLoading.setVisibility(View.INVISIBLE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    adapter.swapCursor(data, query);
                    adapter.setLoading(false);
                    mSwipeRefresh.setRefreshing(false);
                }

                @Override
                public void onLoaderReset(Loader<Cursor> loader) {
                    // The loader is giving up its cursor, so the adapter is handed null and stops
                    // reading from it.
                    adapter.swapCursor(null, query);
                }

                @Override
                public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                    showAlbums(loader, data);
                }
            };
    /**
     * Handles taps on grid items. Long taps return false and so are not consumed.
     */
    private AlbumAdapter.OnAlbumClickListener itemClickListener =
            new AlbumAdapter.OnAlbumClickListener() {
                @Override
                public void onAlbumClick(View v, int position) {
                    // Positions outside the adapter's current count are ignored, for example a tap
                    // that arrives after a shorter cursor has been swapped in.
                    if (position >= 0 && position < adapter.getItemCount()) {
                        // A null cursor from moveCursorTo, or a missing activity, skips navigation
                        // entirely.
                        Cursor album = adapter.moveCursorTo(position);

                        if (album != null && activity != null) {
                            Intent i = activity.getIntent();
                            long id = album.getLong(0);
                            String name = album.getString(1);
                            // An empty name, or the name "<unknown>" compared ignoring case, is
                            // replaced by the localized unknown-album text.
                            if (TextUtils.isEmpty(name) || "<unknown>".equalsIgnoreCase(name)) {
                                name = activity.getString(R.string.unknown_album);
                            }

                            // Target class, target extras and the operation come from this
                            // activity's own intent, so they pass unchanged to the next screen.
                            Intent intent = new Intent(activity, GalleryActivity.class).putExtra("ARG_ID_EXTRA", id)
                                    .putExtras(GalleryActivity.createArgs((Class) i.getSerializableExtra("ARG_TARGET_CLASS"),
                                            i.getBundleExtra("ARG_TARGET_EXTRA"), 1, ConvertService.getOperation(i), name));
                            startActivity(intent);
                            // Collapsed later in onStart so the search closes while the next activity
                            // covers this one.
                            collapsePending = true;
                        }
                    }
                }

                @Override
                public boolean onAlbumLongClick(View v, int position) {
                    return false;
                }
            };

    /**
     * Single entry point for loading. restartLoader discards any loader with this id and calls
     * onCreateLoader again, so each call picks up the current query.
     */
    private void loadAlbums() {
        // Without an activity nothing is loaded, and initialLoad stays true so a later onResume retries.
        if (activity == null) return;
        LoaderManager.getInstance(AlbumsFragment.this).restartLoader(instanceId, null, loaderCallbacks);
        initialLoad = false;
    }

    /**
     * Called from onPrepareOptionsMenu, so it runs each time the menu is prepared and replaces the
     * listeners on the search item.
     */
    private void setupSearchMenu(Menu menu) {
        searchMenuItem = menu.findItem(R.id.action_search);

        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // With no action view there is nothing to search with, so the search item is hidden and no
        // listeners are attached.
        if (searchView == null) {
            menu.findItem(R.id.action_search).setVisible(false);
            return;
        }

        searchView.setQueryHint(getString(R.string.search_albums_edit_box_hint));
        if (activity != null) {
            SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                // Links the search view to the hosting activity's searchable configuration when a
                // search manager is available.
                SearchableInfo info = searchManager.getSearchableInfo(activity.getComponentName());
                searchView.setSearchableInfo(info);
            }
        }

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String q) {
                // Returning false leaves submit handling to the search view; results already
                // follow the text as it changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The comparison uses trimmed text, so surrounding spaces do not trigger a reload.
                // With query "rock", typing "rock " trims to "rock" and returns early.
                if (TextUtils.equals(query, newText.trim())) {
                    return true;
                }

                query = newText.trim();
                loadAlbums();
                return true;
            }
        });
        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Pull-to-refresh stays off for as long as the search view is expanded.
                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(false);

                // only the search item stays visible while searching
                for (int i = 0, s = menu.size(); i < s; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    menuItem.setVisible(menuItem.getItemId() == R.id.action_search);
                }

                // Entering search starts from an empty query, which loads all albums.
                query = "";
                loadAlbums();
                return true;
            }
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(true);

                for (int i = 0, s = menu.size(); i < s; i++) {
                    MenuItem menuItem = menu.getItem(i);
                    menuItem.setVisible(true);
                }

                // Leaving search clears the filter and reloads the full list.
                query = "";
                loadAlbums();
                // Invalidating the menu makes the system prepare it again, which runs
                // setupSearchMenu through onPrepareOptionsMenu.
                activity.invalidateOptionsMenu();
                return true;
            }
        });
    }

    /**
     * Builds a MediaStore query with one LIKE clause per term, each term wrapped in % so that it
     * can match anywhere.
     */
    private Loader<Cursor> createCursorLoader(String query) {
        List selectionArgs = new ArrayList();
        String[] terms = MediaStoreLoader.escapeTerms(query);
        int termCount = terms.length;

        // every search term has to match the album or artist name
        String selection = "";
        for (int i = 0; i < termCount; i++) {
            if (i > 0) {
                selection += " AND ";
            }
            // ALBUM||ARTIST joins the two columns into one string in SQL, so a term matches if it
            // occurs in either name or spans the join. ESCAPE makes backslash the escape character
            // in the pattern. With terms "a" and "b", the selection is two such clauses joined by
            // AND, with the args "%a%" and "%b%".
            selection += MediaStore.Audio.Albums.ALBUM + "||" + MediaStore.Audio.Albums.ARTIST + " LIKE ? ESCAPE '\\'";
            selectionArgs.add("%" + terms[i] + "%");
        }

        // No terms give a null selection and null args, which returns every album. Rows are
        // ordered by _ID, highest first.
        return new CursorLoader(activity, ALBUMS_URI, PROJECTION, selection.isEmpty() ? null : selection, selectionArgs.isEmpty() ? null : (String[]) selectionArgs.toArray(new String[0]), MediaStore.Audio.Albums._ID + " desc");
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        setupSearchMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.gallery_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_media_template, null, false);
        // Fills the three @BindView fields, which every line below uses.
        ButterKnife.bind(this, view);

        ((TextView) view.findViewById(R.id.no_data)).setText(R.string.no_albums);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorAccent));
        setupRecyclerView();
        // Starts without a cursor; the first onLoadFinished supplies one.
        adapter = new AlbumAdapter(activity, null);
        adapter.setOnAlbumClickListener(itemClickListener);
        adapter.setEmptyView(view.findViewById(R.id.no_data));

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(adapter);

        RecyclerFastScroller mFastScroller = view.findViewById(R.id.fastscroller);
        mFastScroller.attachRecyclerView(mRecyclerView);
        // no pull-to-refresh while the fast scroll handle is dragged
        mFastScroller.setOnHandleTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The swipe layout is only toggled here. Returning false leaves the event to the
                // scroller, so dragging still works.
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN || event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    mSwipeRefresh.setRefreshing(false);
                    mSwipeRefresh.setEnabled(false);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    mSwipeRefresh.setEnabled(true);
                }
                return false;
            }
        });
        // A refresh reruns the current query.
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAlbums();
            }
        });

        return view;
    }

    private void setupRecyclerView() {
        int spacingPixel = getResources().getDimensionPixelOffset(R.dimen.grid_space);
        mRecyclerView.setHasFixedSize(true);
        // Two columns, and the decoration gets the same count so that the spacing lines up with
        // them.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(activity, 2, spacingPixel, false));
    }

    /**
     * Called through ITab when the page changes. Collapsing an open search also runs the collapse
     * listener, which clears the query and reloads.
     */
    @Override
    public void onPageChanged() {
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        }
    }

    @Override
    public void onReselectTab() {
        if (mRecyclerView != null && adapter != null) {
            // Scrolls to the top only when no load is running and there are items to scroll to.
            if (!adapter.loading && adapter.getItemCount() > 0) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared once the search is collapsed, so only the first onStart after a tap
        // does this. The collapse listener then resets the query and reloads.
        if (collapsePending && searchMenuItem != null) {
            searchMenuItem.collapseActionView();
            collapsePending = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the menu callbacks are never called and search is never set up.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume that has an activity loads; later resumes keep the existing
        // results.
        if (initialLoad) {
            loadAlbums();
        }
    }
}
