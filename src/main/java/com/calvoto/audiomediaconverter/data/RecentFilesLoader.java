/*
 * Loads the app's recent-file records from its own content provider into RecentFile objects, off
 * the main thread. The four-argument constructor builds the selection, arguments and sort order
 * once. loadInBackground runs the query with all columns, skips rows whose file is missing or
 * empty on disk or that lack a URI, and keeps the provider's order. Start, delivery, cancellation
 * and reset follow the same cycle as AudioFoldersLoader: a content observer reloads on changes,
 * and the last list is redelivered on restart.
 */
package com.calvoto.audiomediaconverter.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.os.OperationCanceledException;
import androidx.loader.content.AsyncTaskLoader;

import com.calvoto.audiomediaconverter.database.DBContract;
import com.calvoto.audiomediaconverter.model.RecentFile;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecentFilesLoader extends AsyncTaskLoader<List<RecentFile>> {
    /**
     * The query fields are public and stay null when the context-only constructor is used.
     */
    public Uri uri;
    public String selection;
    public String[] selectionArgs;
    public String sortOrder;

    public CancellationSignal cancellationSignal;
    public ForceLoadContentObserver observer;
    public List<RecentFile> files;

    public RecentFilesLoader(Context context) {
        super(context);
    }

    /**
     * The app's recent files, newest first. Every space-separated term of filter must occur in the
     * path, title, artist or album; a type other than null keeps only that action; a positive
     * limit caps the number of rows.
     */
    public RecentFilesLoader(Context context, String filter, int limit, String type) {
        super(context);
        this.uri = DBContract.RecentFilesColumn.CONTENT_URI;
        final List<String> args = new ArrayList<>();
        final StringBuilder where = new StringBuilder();
        // Each term adds its own ANDed clause. For filter "live mix", type "t" and limit 20, the
        // args are "%live%", "%mix%" and "t", and the sort order ends in " DESC LIMIT 20".
        for (String term : MediaStoreLoader.escapeTerms(filter)) {
            // The fields are joined with spaces, and a null title, artist or album becomes empty
            // through ifnull. Because terms never contain spaces, no term can match across two
            // fields.
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("(" + DBContract.RecentFilesColumn.PATH + "||' '||ifnull(" + DBContract.RecentFilesColumn.TITLE
                    + ",'')||' '||ifnull(" + DBContract.RecentFilesColumn.ARTIST + ",'')||' '||ifnull("
                    + DBContract.RecentFilesColumn.ALBUM + ",'')) LIKE ? ESCAPE '\\'");
            args.add("%" + term + "%");
        }
        // A null type adds no type filter.
        if (type != null) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(DBContract.RecentFilesColumn.TYPE + "=?");
            args.add(type);
        }
        // Selection and args stay null when there is no filter and no type, so the query has no
        // WHERE condition.
        this.selection = where.length() > 0 ? where.toString() : null;
        this.selectionArgs = args.isEmpty() ? null : args.toArray(new String[0]);
        // The limit travels in the sort order string; a limit of 0 or less adds nothing.
        this.sortOrder = DBContract.RecentFilesColumn.DATE_MODIFIED + " DESC" + (limit > 0 ? " LIMIT " + limit : "");
    }

    @Override
    protected void onStartLoading() {
        // The observer is registered once and kept until onReset, so restarts do not add more
        // observers.
        if (this.observer == null) {
            this.observer = new ForceLoadContentObserver();
            this.getContext().getContentResolver().registerContentObserver(this.uri, true, this.observer);
        }

        if (this.files != null && !this.isReset()) {
            this.files = this.files;
            if (this.isStarted()) {
                super.deliverResult(this.files);
            }
        }

        // Reloads when nothing is cached yet, or when a change was flagged while the loader was
        // stopped.
        if (this.takeContentChanged() || this.files == null) {
            this.forceLoad();
        }
    }

    @Override
    public List<RecentFile> loadInBackground() {
        // The cancel check and the signal are set under one lock, so a concurrent cancel either
        // stops the load here or reaches the query.
        synchronized (this) {
            if (this.isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }

            this.cancellationSignal = new CancellationSignal();
        }

        List<RecentFile> files = new ArrayList<>();

        try {
            // A null projection requests every column, and RecentFile reads its fields from the
            // cursor.
            Cursor cursor = ContentResolverCompat.query(this.getContext().getContentResolver(), this.uri, null, this.selection, this.selectionArgs, this.sortOrder, this.cancellationSignal);
            if (cursor != null) {
                try {
                    // getCount makes the query run now, so a failure is caught here; the cursor is
                    // then closed and null is delivered.
                    cursor.getCount();
                    cursor.registerContentObserver(this.observer);
                } catch (RuntimeException ex) {
                    FileUtils.closeQuietly(cursor);
                    return null;
                }

                if (cursor.moveToFirst()) {
                    do {
                        RecentFile file = new RecentFile(cursor);

                        File f = new File(file.path);
                        // Records whose file no longer exists or is zero bytes are skipped;
                        // continue in a do-while still evaluates moveToNext, so the loop moves on
                        // to the next row.
                        if (!f.exists() || f.length() <= 0L) {
                            continue;
                        }

                        // Rows with a null URI, or one whose string form is empty, are skipped as
                        // well.
                        if (file.uri == null || TextUtils.isEmpty(file.uri.toString())) {
                            continue;
                        }

                        files.add(file);
                    } while (cursor.moveToNext());
                }
                FileUtils.closeQuietly(cursor);
            }

            return files;
        } finally {
            // Cleared in finally so that cancelLoadInBackground does nothing once the query is
            // over.
            synchronized (this) {
                this.cancellationSignal = null;
            }

        }

    }

    @Override
    public void deliverResult(List<RecentFile> files) {
        // A result that arrives after reset is discarded; otherwise it is cached for
        // onStartLoading to redeliver.
        if (!this.isReset()) {
            this.files = files;
            if (this.isStarted()) {
                super.deliverResult(files);
            }
        }
    }

    @Override
    public void cancelLoadInBackground() {
        synchronized (this) {
            if (this.cancellationSignal != null) {
                this.cancellationSignal.cancel();
            }
        }
    }

    @Override
    public void onCanceled(List<RecentFile> recentFiles) {
        // A file list holds no open resources to release.
    }

    @Override
    protected void onReset() {
        // Stops any running load, removes the observer and clears the cache, so the next start
        // registers again and queries fresh.
        this.cancelLoad();
        if (this.observer != null) {
            this.getContext().getContentResolver().unregisterContentObserver(this.observer);
            this.observer = null;
        }
        this.files = null;
    }

}
