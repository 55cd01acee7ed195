/*
 * Shows a two-column grid of either albums or artists from the device media store, chosen by an
 * int argument that the static factories set and onCreate reads back. The first load starts in
 * onResume; after that, reload restarts the same loader whenever the search text changes, the
 * search view opens or closes, or the user swipes to refresh, and the loader callbacks swap each
 * new cursor into the adapter. The search text is split into terms and turned into one LIKE clause
 * per term. Tapping an item opens GalleryActivity for that id, and a result carrying data finishes
 * the host gallery activity with the returned batch id.
 */
package com.calvoto.audiomediaconverter.gallery.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvoto.audiomediaconverter.ConvertService;
import com.calvoto.audiomediaconverter.Interface.ISearchCallback;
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
import com.calvoto.audiomediaconverter.R;

import java.util.ArrayList;
import java.util.List;

public class ALbumArtistsFragment extends AbsAudioGalleryFragment implements ITab {

    /**
     * Bundle key for the list type; every check compares against TYPE_ARTISTS, so any other stored
     * value behaves as albums.
     */
    private static final String ARG_TYPE = "arg_type";

    private static final int TYPE_ALBUMS = 1;
    private static final int TYPE_ARTISTS = 2;

    /**
     * True until the first reload, so onResume starts a load only once; later loads come from
     * search, refresh and menu events.
     */
    private boolean initLoad = true;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.spinner_loading)
    ProgressBar mSpinnerLoading;

    /**
     * Stays albums when the fragment has no arguments.
     */
    private int type = TYPE_ALBUMS;
    private IGallery mListener;

    private BaseArtistsAlbumAdapter mAdapter;
    private static final int RC_PICK_AUDIO = 10;
    private MenuItem mSearchMenuItem;
    /**
     * Current search text, trimmed; null until the search view is first used, reset to empty on
     * expand and collapse, and passed to getLoader and to the adapter with each cursor.
     */
    private String mFilter;
    /**
     * Set when an item opens GalleryActivity so that onStart collapses the search view once the
     * user comes back.
     */
    private boolean mCollapseSearchView;

    /**
     * Runs from onPrepareOptionsMenu on each menu preparation, so the listeners are attached to
     * the current search item each time; without an action view the search item is hidden and
     * nothing else is set up.
     */
    private void configureSearchView(Menu menu) {
        mSearchMenuItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) mSearchMenuItem.getActionView();
        if (searchView == null) {
            menu.findItem(R.id.action_search).setVisible(false);
            return;
        }
        EditText searchPlate = searchView.findViewById(R.id.search_src_text);
        searchPlate.setHintTextColor(ContextCompat.getColor(activity, R.color.white_translucent_full));
        AppUtils.setTextFieldDrawable(searchPlate, R.drawable.textfield_search_selected_holo_dark);
        searchView.setQueryHint(getString(type == TYPE_ARTISTS ? R.string.action_search_artists : R.string.action_search_albums));
        if (activity != null) {
            SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
            if (searchManager != null) {
                searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
            }
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Text that differs only in surrounding whitespace is ignored, e.g. "rock" then
                // "rock " trim to the same filter and do not start a second query.
                if (TextUtils.equals(mFilter, newText.trim())) {
                    return true;
                }
                mFilter = newText.trim();
                reload();
                return true;
            }
        });
        mSearchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // While searching, pull-to-refresh is off and every menu item but search is
                // hidden; the filter is cleared and reloaded so the list starts unfiltered.
                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(false);
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem menuItem = menu.getItem(i);
                    menuItem.setVisible(menuItem.getItemId() == R.id.action_search);
                }
                mFilter = "";
                reload();
                if (activity instanceof ISearchCallback) {
                    ((ISearchCallback) activity).onSearchOpened(item);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                mSwipeRefresh.setRefreshing(false);
                mSwipeRefresh.setEnabled(true);
                for (int i = 0; i < menu.size(); i++) {
                    menu.getItem(i).setVisible(true);
                }
                mFilter = "";
                reload();
                // Rebuilding the menu runs onPrepareOptionsMenu again, which calls
                // configureSearchView on the restored items.
                activity.invalidateOptionsMenu();
                if (activity instanceof ISearchCallback) {
                    ((ISearchCallback) activity).onSearchClosed();
                }
                return true;
            }
        });
    }

    public static ALbumArtistsFragment getAlbumsInstance() {
        return getInstance(TYPE_ALBUMS);
    }

    public static ALbumArtistsFragment getArtistsInstance() {
        return getInstance(TYPE_ARTISTS);
    }

    /**
     * The type goes into the arguments bundle so it comes back in onCreate when the fragment is
     * recreated.
     */
    public static ALbumArtistsFragment getInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        ALbumArtistsFragment fragment = new ALbumArtistsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Joins one LIKE clause per term with AND, so a row must match every term: artists match on
     * the artist column, albums on album and artist concatenated. Terms "a" and "b" for albums
     * give two "album||artist LIKE ?" clauses with args "%a%" and "%b%". When escapeTerms yields
     * no terms, selection and args are passed as null and all rows come back, highest _id first.
     */
    private androidx.loader.content.Loader<Cursor> getLoader(String filter) {
        List<String> args = new ArrayList<>();
        String selection = "";
        String[] keyWords = MediaStoreLoader.escapeTerms(filter);
        for (int i = 0; i < keyWords.length; i++) {
            if (i > 0) {
                selection += " AND ";
            }
            if (type == TYPE_ARTISTS) {
                selection += "artist LIKE ?" +
                        " ESCAPE '\\'";
            } else {
                selection += "album||artist LIKE ? ESCAPE '\\'";
            }
            // Surrounding % makes each term match anywhere inside the column.
            args.add("%" + keyWords[i] + "%");
        }
        return new CursorLoader(activity, type == TYPE_ARTISTS ? ArtistAdapter.CONTENT_URI : AlbumAdapter.CONTENT_URI,
                type == TYPE_ARTISTS ? ArtistAdapter.PROJECTION : AlbumAdapter.PROJECTION, selection.isEmpty() ? null : selection,
                !args.isEmpty() ? args.toArray(new String[0]) : null, "_id desc");
    }


    /**
     * Two equal columns with the spacing dimen applied between items and at the outer edges.
     */
    private void prepareRecycler() {
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelOffset(R.dimen.spacing);
        boolean includeEdge = true;
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(activity, spanCount, spacing, includeEdge));
    }

    /**
     * Does nothing before the fragment is attached to an activity; restartLoader drops any running
     * load for instanceId and calls onCreateLoader, which reads the current mFilter.
     */
    private void reload() {
        if (activity == null) return;
        LoaderManager.getInstance(this).restartLoader(instanceId, null, mLoadingCallback);
        initLoad = false;
    }

    private final LoaderManager.LoaderCallbacks<Cursor> mLoadingCallback = new LoaderManager.LoaderCallbacks<Cursor>() {

        @NonNull
        @Override
        public androidx.loader.content.Loader onCreateLoader(int i, @Nullable Bundle args) {
            if (mAdapter == null || mAdapter.getItemCount() == 0) {// show the loading spinner only while the list is empty
                mSpinnerLoading.setVisibility(View.VISIBLE);
            }
            // The loading flag keeps onReselectTab from scrolling while a query is running.
            mAdapter.setLoading(true);
            return getLoader(mFilter);
        }

        @Override
        public void onLoadFinished(@NonNull androidx.loader.content.Loader loader, Cursor data) {
            // The spinner is hidden and the list shown before the cursor and filter go to the
            // adapter; the swipe indicator stops after that.
            mSpinnerLoading.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mAdapter.swapCursor(data, mFilter);
            mAdapter.setLoading(false);
            mSwipeRefresh.setRefreshing(false);
        }

        @Override
        public void onLoaderReset(@NonNull androidx.loader.content.Loader loader) {
            // The cursor is dropped when the loader resets so the adapter stops using it.
            mAdapter.swapCursor(null, mFilter);
        }
    };

    public ALbumArtistsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick carries no data and leaves the host open.
        if (requestCode == RC_PICK_AUDIO) {
            if (mListener != null && data != null) {
                // mListener is the host context, cast to BaseGalleryActivity, and it is finished
                // with the batch id that GalleryActivity put in the result.
                BaseGalleryActivity.finishWithBatch((BaseGalleryActivity) mListener, data.getStringExtra("batch_id"));
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Only a host that implements IGallery is kept; otherwise mListener stays null and
        // onActivityResult passes no results to the host.
        if (context instanceof IGallery) {
            mListener = (IGallery) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key also falls back to albums.
            type = bundle.getInt(ARG_TYPE, TYPE_ALBUMS);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.album_artits, menu);
    }

    private final BaseArtistsAlbumAdapter.OnItemClickListener mOnItemClicked = new BaseArtistsAlbumAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            // Column 0 of the row is read as the id and column 1 as the title.
            Cursor cursor = mAdapter.moveCursorTo(position);
            if (cursor == null || activity == null) {
                return;
            }
            Intent intent = activity.getIntent();
            long itemId = cursor.getLong(0);
            String title = cursor.getString(1);
            if (TextUtils.isEmpty(title) || "<unknown>".equalsIgnoreCase(title)) {// MediaStore
                // replace <unknown> title to default Unknown {Artist, Album} text
                title = activity.getString(type == TYPE_ARTISTS ?
                        R.string.unknown_artist : R.string.unknown_album);
            }
            // The target class, the target extras and the operation come from the intent that
            // started this activity, and they are passed on together with the type and display
            // title for the chosen id.
            Intent startIntent = new Intent(activity, GalleryActivity.class).putExtra("ARG_ID_EXTRA", itemId)
                    .putExtras(GalleryActivity.createArgs((Class) intent.getSerializableExtra("ARG_TARGET_CLASS"),
                            intent.getBundleExtra("ARG_TARGET_EXTRA"), type, ConvertService.getOperation(intent), title));
            startActivityForResult(startIntent, RC_PICK_AUDIO);
            // The search view is not collapsed here but in onStart, once the user comes back from
            // GalleryActivity.
            mCollapseSearchView = true;
        }
    };


    @Override
    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View contentView = inflater.inflate(R.layout.fragment_media_chooser, null, false);
        // Binds mSwipeRefresh, mRecyclerView and mSpinnerLoading, which are used later in this
        // method.
        ButterKnife.bind(this, contentView);

        TextView empty = contentView.findViewById(R.id.empty);
        empty.setText(type == TYPE_ARTISTS ? R.string.search_no_artists : R.string.search_no_albums);
        mSwipeRefresh.setColorSchemeColors(ContextCompat.getColor(activity, R.color.colorAccent));
        //Prepare recycler view
        prepareRecycler();
        // The adapter starts without a cursor; rows arrive when onResume triggers the first
        // reload.
        if (type == TYPE_ARTISTS) {
            mAdapter = new ArtistAdapter(activity, null);
        } else {
            mAdapter = new AlbumAdapter(activity, null);
        }
        // This also points the adapter's empty view at the text set above, with its type-specific
        // no-results message.
        mAdapter.itemClickListener = mOnItemClicked;
        mAdapter.setEmptyView(contentView.findViewById(R.id.empty));
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onActivityResult does not act on a host that is no longer attached.
        mListener = null;
    }

    @Override
    public void onPageChanged() {
        // Collapsing fires onMenuItemActionCollapse, which clears the filter and reloads the list
        // for the page being left.
        if (mSearchMenuItem != null && mSearchMenuItem.isActionViewExpanded()) {
            mSearchMenuItem.collapseActionView();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        configureSearchView(menu);
    }

    @Override
    public void onReselectTab() {
        // The list scrolls back to the top only when it has rows and no load is running.
        if (mRecyclerView != null && mAdapter != null && !mAdapter.loading && mAdapter.getItemCount() > 0) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (initLoad) {
            reload();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is reset after collapsing so later starts leave the search view alone; the
        // collapse listener also clears the filter and reloads.
        if (mCollapseSearchView && mSearchMenuItem != null) {
            mSearchMenuItem.collapseActionView();
            mCollapseSearchView = false;
        }
    }
}
