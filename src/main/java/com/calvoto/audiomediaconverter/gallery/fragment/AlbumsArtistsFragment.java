/*
 * Shows a searchable grid of either albums or artists from the device media store, and opens a
 * song gallery for the entry the user taps. onCreate reads the mode, and onCreateView picks the
 * matching adapter and builds the grid. reloadData restarts a cursor loader whose callbacks build
 * a LIKE filter from the shared query field and swap the result into the adapter. The search
 * action view writes that query and triggers reloads, and both expanding and collapsing it clear
 * the query. A tapped item starts the gallery for a result, and a returned batch id finishes the
 * host gallery; collapseOnStart closes the search after that return.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.Interface.ISearchCallback;
import com.calvoto.audiomediaconverter.R;
import com.calvoto.audiomediaconverter.data.MediaStoreLoader;
import com.calvoto.audiomediaconverter.gallery.Interface.IGallery;
import com.calvoto.audiomediaconverter.gallery.Interface.ITab;
import com.calvoto.audiomediaconverter.gallery.activity.BaseGalleryActivity;
import com.calvoto.audiomediaconverter.gallery.activity.GalleryActivity;
import com.calvoto.audiomediaconverter.gallery.adapter.AlbumAdapter;
import com.calvoto.audiomediaconverter.gallery.adapter.ArtistAdapter;
import com.calvoto.audiomediaconverter.gallery.adapter.BaseArtistsAlbumAdapter;
import com.calvoto.audiomediaconverter.helper.AppUtils;
import com.calvoto.audiomediaconverter.helper.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AlbumsArtistsFragment extends AbsAudioGalleryFragment implements ITab {
    /**
     * Created in onCreateView as an album or artist adapter according to type; the click listener
     * and loader callbacks read its cursor.
     */
    public BaseArtistsAlbumAdapter adapter;
    /**
     * Set only while attached to a host that implements IGallery, and cleared in onDetach.
     */
    public IGallery gallery;
    public MenuItem searchMenuItem;
    public ProgressBar progressBar;
    /**
     * Stays true until the first successful reloadData, so onResume loads once and later resumes
     * keep the current cursor.
     */
    public boolean needsLoad = true;
    /**
     * Set when an item opens a gallery, so onStart collapses the search view once this fragment is
     * visible again.
     */
    public boolean collapseOnStart;
    // 1 = albums, 2 = artists
    public int type = 1;
    /**
     * Search text passed to escapeTerms when the loader is created; the search view sets it, and
     * expanding or collapsing the search resets it to empty.
     */
    public String query;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public final BaseArtistsAlbumAdapter.OnItemClickListener onItemClickListener = new BaseArtistsAlbumAdapter.OnItemClickListener() {
        @Override
        public final void onItemClick(int position) {

            // moveCursorTo gives the row for the position or null; a null row or a detached
            // fragment ends the click without starting anything.
            final Cursor cursor = adapter.moveCursorTo(position);
            if (cursor == null || activity == null) {
                return;
            }
            final Intent intent = activity.getIntent();

            // Column 0 is read as the row id and column 1 as the display name.
            final long id = cursor.getLong(0);
            String title = cursor.getString(1);
            // Blank names and the media store's unknown marker are shown as a localized
            // unknown-artist or unknown-album label, chosen by type.
            if (TextUtils.isEmpty(title) || MediaStore.UNKNOWN_STRING
                    .equalsIgnoreCase(title)) {
                title = activity.getString(type == 2
                        ? R.string.title_unknown_artist : R.string.title_unknown_album);
            }

            // The target class, target extras and operation from this activity's intent are passed
            // on to the child gallery; request code 10 is matched in onActivityResult.
            startActivityForResult(new Intent(activity, GalleryActivity.class)
                    .putExtra("ARG_ID_EXTRA", id)
                    .putExtras(GalleryActivity.createArgs((Class) intent.getSerializableExtra("ARG_TARGET_CLASS"),
                            intent.getBundleExtra("ARG_TARGET_EXTRA"), type,
                            ConvertService.getOperation(activity.getIntent()),
                            title)), 10);
            collapseOnStart = true;
        }
    };

    public final LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // Creates the cursor loader for the current search query
        @Override
        public final Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
            // The spinner appears only when nothing is on screen yet, so old items stay visible
            // while a new query runs.
            boolean empty = adapter == null
                    || adapter.getItemCount() == 0;
            if (empty) {
                progressBar.setVisibility(View.VISIBLE);
            }

            adapter.setLoading(true);
            String select = "";
            // Each term adds one condition, joined with AND. With the two terms rock and live, the
            // selection holds two LIKE clauses with the args %rock% and %live%, so a row must
            // contain both terms. ESCAPE '\\' makes backslash the LIKE escape character.
            final String[] terms = MediaStoreLoader.escapeTerms(query);
            final List<String> args = new ArrayList<>();
            for (int i = 0; i < terms.length; i++) {
                if (i > 0) {
                    select += " AND ";
                }

                if (type == 2) {
                    select += "artist LIKE ? ESCAPE '\\'";
                } else {
                    // For albums, the album and artist names are joined with no separator, so a
                    // term can also match across the boundary between the two names.
                    select += "album||artist LIKE ? ESCAPE '\\'";
                }
                args.add("%" + terms[i] + "%");
            }

            // With no terms, the selection and args are both null, so every row is returned,
            // sorted by _ID descending.
            return new CursorLoader(activity,
                    type == 2
                            ? ArtistAdapter.CONTENT_URI
                            : AlbumAdapter.CONTENT_URI,
                    type == 2
                            ? ArtistAdapter.PROJECTION
                            : AlbumAdapter.PROJECTION, select.isEmpty() ? null : select,
                    !args.isEmpty() ? args.toArray(new String[0]) : null, MediaStore.Audio.Media._ID
                    + " desc");
        }

        // Shows the loaded cursor
        @Override
        public final void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            // Clears both the spinner and the pull-to-refresh indicator, whichever of them started
            // this load.
            progressBar.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.swapCursor(cursor);
            adapter.setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
        }

        // Releases the cursor when the loader is reset
        @Override
        public final void onLoaderReset(Loader<Cursor> loader) {
            // Removes the cursor from the adapter so it no longer reads a cursor the loader is
            // releasing.
            adapter.swapCursor(null);
        }
    };

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started by an item click is handled here; a batch id in the result
        // makes the host gallery finish with that batch.
        if (requestCode == 10 && gallery != null) {
            BaseGalleryActivity galleryActivity = (BaseGalleryActivity) gallery;
            if (data != null) {
                BaseGalleryActivity.finishWithBatch(galleryActivity, data.getStringExtra("batch_id"));
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof IGallery) {
            gallery = (IGallery) context;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, the fragment receives no onCreateOptionsMenu or onPrepareOptionsMenu
        // callbacks.
        setHasOptionsMenu(true);
        final Bundle args = getArguments();
        if (args != null) {
            // If the argument is missing, the mode stays 1, which is albums.
            type = args.getInt("arg_type", 1);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_albums_artist_list, menu);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_albums_artists, null, false);

        recyclerView = v.findViewById(R.id.content_list);
        progressBar = v.findViewById(R.id.centerProgress);
        swipeRefreshLayout = v.findViewById(R.id.swipe_refresh);
        // The empty_state container is hidden at creation.
        v.findViewById(R.id.empty_state).setVisibility(View.GONE);
        ((TextView) v.findViewById(R.id.emptyText)).setText(type == 2
                ? R.string.lbl_artist_empty_list : R.string.lbl_album_empty_list);

        swipeRefreshLayout.setColorSchemeColors(activity.getColor(R.color.colorAccent));

        // spanCount is read from the spacing decoration built with the item width, so the layout
        // manager and the decoration use the same column count.
        final int itemSize = getResources().getDimensionPixelOffset(R.dimen.disc_list_image_width);
        recyclerView.setHasFixedSize(true);
        final GridSpacingItemDecoration spacing = new GridSpacingItemDecoration(activity, itemSize);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spacing.spanCount));
        recyclerView.addItemDecoration(spacing);

        if (type != 2) {
            adapter = new AlbumAdapter(activity);
        } else {
            ArtistAdapter artistAdapter = new ArtistAdapter(activity);
            // Only the artist adapter gets a fresh idCache.
            artistAdapter.idCache = new LongSparseArray<>();
            adapter = artistAdapter;
        }

        adapter.itemClickListener = onItemClickListener;
        // The empty text view is handed to the adapter and starts hidden, so it does not show
        // before the first load finishes.
        View emptyView = v.findViewById(R.id.emptyText);
        adapter.emptyView = emptyView;
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        recyclerView.setAdapter(adapter);

        // Pulling to refresh reruns the query with the current search text.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                reloadData();
            }
        });

        return v;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Drops the host reference, so onActivityResult skips the finish step while detached.
        gallery = null;
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {

        // Runs every time the menu is prepared, so the listeners below are attached again on each
        // pass.
        searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // If the search item has no action view, it is hidden and none of the search wiring
        // happens.
        if (searchView == null) {
            menu.findItem(R.id.action_search).setVisible(false);
        } else {
            // Styles the search box's own text field.
            final EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
            editText.setHintTextColor(activity.getColor(R.color.text_color_white));
            AppUtils.setCursorDrawable(editText);
            searchView.setQueryHint(getString(type == 2
                    ? R.string.search_hint_artists : R.string.search_hint_albums));
            if (activity != null) {
                final SearchManager searchManager = (SearchManager) activity
                        .getSystemService(Context.SEARCH_SERVICE);
                if (searchManager != null) {
                    final SearchableInfo searchInfo = searchManager
                            .getSearchableInfo(activity.getComponentName());
                    searchView.setSearchableInfo(searchInfo);
                }
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public final boolean onQueryTextSubmit(String text) {
                    return false;
                }

                // Reloads the list when the trimmed query changes
                @Override
                public final boolean onQueryTextChange(String newText) {
                    // Text that is unchanged after trimming, such as adding a trailing space to
                    // rock, does not restart the loader. Since query starts null, the first empty
                    // text still triggers a reload.
                    if (TextUtils.equals(query, newText.trim())) {
                        return true;
                    }

                    query = newText.trim();
                    reloadData();
                    return true;
                }
            });

            searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {

                @Override
                public final boolean onMenuItemActionCollapse(MenuItem item) {

                    // Collapsing re-enables pull to refresh, shows every menu item again, clears
                    // the query and rebuilds the menu.
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(true);
                    for (int i = 0; i < menu.size(); i++)
                        menu.getItem(i).setVisible(true);
                    query = "";
                    reloadData();
                    activity.invalidateOptionsMenu();
                    if (activity instanceof ISearchCallback) {
                        ((ISearchCallback) activity).onSearchClosed();
                    }
                    return true;
                }

                @Override
                public final boolean onMenuItemActionExpand(MenuItem item) {
                    // Expanding disables pull to refresh and leaves only the search item visible,
                    // then reloads with an empty query.
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(false);
                    for (int i = 0; i < menu.size(); i++)
                        menu.getItem(i).setVisible(menu.getItem(i).getItemId() == R.id.action_search);
                    query = "";
                    reloadData();
                    if (activity instanceof ISearchCallback) {
                        ((ISearchCallback) activity).onSearchOpened(item);
                    }
                    return true;
                }
            });
        }

        // The classic search item is always hidden in this fragment.
        menu.findItem(R.id.action_search_classic).setVisible(false);
    }


    @Override
    public final void onResume() {
        super.onResume();

        // Loads only while no load has been started yet.
        if (needsLoad) {
            reloadData();
        }

    }

    @Override
    public final void onStart() {
        super.onStart();

        // Runs only once per item click, because the flag is cleared afterwards.
        if (collapseOnStart && searchMenuItem != null) {
            searchMenuItem.collapseActionView();
            collapseOnStart = false;
        }
    }

    @Override
    public final void onPageChanged() {
        // Switching pages closes an open search, which also clears the query through the collapse
        // listener.
        if (searchMenuItem != null && searchMenuItem.isActionViewExpanded()) {
            searchMenuItem.collapseActionView();
        }
    }

    @Override
    public final void onReselectTab() {
        // Scrolls to the top only when a load has finished and the list has items.
        if (recyclerView != null && adapter != null && !adapter.loading
                && adapter.getItemCount() > 0) {
            recyclerView.smoothScrollToPosition(0);
        }
    }

    public final void reloadData() {
        // Without an activity, needsLoad stays true, so a later onResume tries again.
        if (activity == null) {
            return;
        }
        final LoaderManager lm = LoaderManager.getInstance(this);
        // restartLoader drops any running load for instanceId and starts a new one, so the
        // callbacks see the current query and type.
        lm.restartLoader(instanceId, null, loaderCallbacks);
        needsLoad = false;
    }
}
