/*
 * Builds, in the background, a list of folders that hold audio, taken from the MediaStore audio
 * table. loadInBackground queries rows with a positive duration, ordered by file size, and files
 * each row's _data path under a folder key in the order the keys are first seen. It then sorts the
 * folders by path when sortMode is 2 and by item count for any other value. A
 * ForceLoadContentObserver, registered on the content URI in onStartLoading and on each cursor,
 * turns provider changes into a reload. The last delivered list is cached in folders and handed
 * back on restart, and onReset drops both the observer and the cache.
 */
package com.calvoto.audiomediaconverter.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.ContentResolverCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.os.OperationCanceledException;
import androidx.loader.content.AsyncTaskLoader;

import com.calvoto.audiomediaconverter.model.AudioFolder;
import com.ipaulpro.afilechooser.utils.FileUtils;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class AudioFoldersLoader extends AsyncTaskLoader<List<AudioFolder>> {
    public final Uri contentUri = MediaStoreLoader.AudioContract.contentUri;
    public final String[] projection = MediaStoreLoader.AudioContract.projection;
    /**
     * Rows with a zero or unknown duration are left out; MediaStoreLoader.create starts its
     * selection with the same filter.
     */
    public final String selection = MediaStore.Audio.Media.DURATION + " > 0";
    /**
     * A value of 2 sorts folders with FolderNameComparator; any other value sorts them by item
     * count with FolderSizeComparator.
     */
    public final int sortMode;
    // Orders by the seventh projected column (_size), largest first.
    public final String sortOrder = "7 DESC";

    /**
     * Set only while a query runs and guarded by this, so cancelLoadInBackground on another thread
     * sees either the live signal or null.
     */
    public CancellationSignal cancellationSignal;
    public ForceLoadContentObserver observer;
    public List<AudioFolder> folders;

    public AudioFoldersLoader(Context context, int sortMode) {
        super(context);
        this.sortMode = sortMode;
    }

    @Override
    protected void onStartLoading() {
        // The observer is registered once and kept until onReset, so repeated starts do not stack
        // registrations on the provider.
        if (this.observer == null) {
            this.observer = new ForceLoadContentObserver();
            this.getContext().getContentResolver().registerContentObserver(this.contentUri, true, this.observer);
        }
        if (this.folders != null && !this.isReset()) {
            this.folders = this.folders;
            if (this.isStarted()) {
                super.deliverResult(this.folders);
            }
        }
        // Reloads when nothing is cached yet, or when the observer flagged a change while the
        // loader was stopped.
        if (this.takeContentChanged() || this.folders == null) {
            this.forceLoad();
        }
    }

    @Override
    public List<AudioFolder> loadInBackground() {
        // The cancel check and the signal are published under one lock, so a cancel either stops
        // the load here or reaches the query through the signal.
        synchronized (this) {
            if (this.isLoadInBackgroundCanceled()) {
                throw new OperationCanceledException();
            }

            this.cancellationSignal = new CancellationSignal();
        }

        LinkedHashMap<String, AudioFolder> folderMap = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = ContentResolverCompat.query(this.getContext().getContentResolver(), this.contentUri, this.projection, this.selection, null, this.sortOrder, this.cancellationSignal);
            if (cursor != null) {
                try {
                    // getCount makes the query run now, so a provider failure is caught here; the
                    // cursor is then closed and null is delivered.
                    cursor.getCount();
                    cursor.registerContentObserver(this.observer);
                } catch (RuntimeException ex) {
                    FileUtils.closeQuietly(cursor);
                    return null;
                }

                if (cursor.moveToFirst()) {
                    do {
                        // Index 1 of the AudioContract projection is _data, the file path.
                        String path = cursor.getString(1);
                        if (!TextUtils.isEmpty(path)) {
                            String parent = FileUtils.normalizePath(path);
                            if (!TextUtils.isEmpty(parent)) {
                                String folderPath = new File(parent).getAbsolutePath();
                                // The LinkedHashMap keeps folders in first-seen order, and with
                                // the size-descending query the folder of the largest file comes
                                // first until sorting.
                                AudioFolder folder = folderMap.get(folderPath);
                                if (folder == null) {
                                    String folderName = new File(folderPath).getName();
                                    folder = new AudioFolder(folderPath, folderName);
                                    folderMap.put(folderPath, folder);
                                }

                                // Each row adds its full file path, so items.size() is the count
                                // FolderSizeComparator ranks by.
                                folder.items.add(path);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            // Cleared in finally so that a later cancel cannot reach the signal of a finished
            // query.
            synchronized (this) {
                this.cancellationSignal = null;
            }
        }

        // No rows, a null cursor or only empty paths all give an empty list; null comes only from
        // the getCount failure above.
        if (folderMap.isEmpty()) {
            return new ArrayList<>();
        }

        // Collator.getInstance uses the default locale, so paths compare by the user's language
        // rules rather than by char code.
        Collator collator = Collator.getInstance();
        List<AudioFolder> folders = new ArrayList<>(folderMap.values());
        // A list of 0 or 1 folder keeps map order and is not sorted.
        if (folders.size() > 1) {
            if (this.sortMode == 2) {
                folders.sort(new FolderNameComparator(collator));
            } else {
                folders.sort(new FolderSizeComparator(collator));
            }
        }

        return folders;
    }

    @Override
    public void deliverResult(List<AudioFolder> folders) {
        // A result that arrives after reset is dropped; otherwise it becomes the cache that
        // onStartLoading redelivers.
        if (!this.isReset()) {
            this.folders = folders;
            if (this.isStarted()) {
                super.deliverResult(folders);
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
    public void onCanceled(List<AudioFolder> data) {
        // A folder list holds no open resources to release.
    }

    @Override
    protected void onReset() {
        // Stops any running load; clearing folders afterwards makes the next start query again.
        this.cancelLoad();
        if (this.observer != null) {
            this.getContext().getContentResolver().unregisterContentObserver(this.observer);
            this.observer = null;
        }
        this.folders = null;
    }

}
