/*
 * Loads data of type T in the background for a set of folders, caches the last result, and reloads
 * when anything under those folders changes. A MultiFileObserver subclass posts each file event to
 * the main thread. There onContentChanged makes the loader reload if it is started, or flags the
 * change for the next start. Stopping the loader drops both the cached result and the observer, so
 * the next start loads again.
 */
package com.calvoto.audiomediaconverter.outfolder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.loader.content.AsyncTaskLoader;

import com.calvoto.audiomediaconverter.outfolder.model.BaseMediaFile;

import java.io.File;

public abstract class OutLoader<T, D extends BaseMediaFile> extends AsyncTaskLoader<T>
{
    public MyFileObserver fileObserver;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final File[] files;
    public Object result;

    public OutLoader(Context context, File[] files)
    {
        super(context);
        this.files = files;
    }

    @Override
    public final void onStartLoading()
    {
        try
        {
            // A cached result is shown at once, before any reload finishes.
            T cachedData = (T) result;
            if (cachedData != null)
            {
                deliverResult(cachedData);
            }

            if (fileObserver == null)
            {
                fileObserver = new MyFileObserver();
            }
            // Calling this on every start does not stack watchers, because addFileObserver
            // replaces any existing observer for a path.
            fileObserver.startWatching();

            // takeContentChanged also clears the pending-change flag set while the loader was
            // stopped.
            if (takeContentChanged() || result == null)
            {
                forceLoad();
            }
        }
        catch (IllegalStateException ignore)
        {
        }
    }

    @Override
    public final void onStopLoading()
    {
        cancelLoad();
        if (result != null)
        {
            stopObserving();
            result = null;
        }
    }

    @Override
    public final void deliverResult(T data)
    {
        // After a reset the data is discarded and watching ends, so a late background result does
        // not restart the observer.
        if (isReset())
        {
            stopObserving();
            return;
        }
        result = data;
        if (isStarted())
        {
            super.deliverResult(data);
        }
    }

    public final void stopObserving()
    {
        result = null;

        if (fileObserver != null)
        {
            fileObserver.stopWatching();
            fileObserver = null;
        }
    }

    @Override
    public final void onCanceled(T data)
    {
        // A canceled load's data holds nothing to release; the cache and the observer stay.
    }

    public class MyFileObserver extends MultiFileObserver
    {
        public MyFileObserver()
        {
            super(files);
            // Any change under the watched folders triggers a reload on the main thread.
            MultiFileObserver.EventListener eventListener = new MultiFileObserver.EventListener()
            {
                @Override
                public void onEvent(File file, int event)
                {
                    // Events arrive on the observer's own thread; posting moves onContentChanged
                    // onto the main thread, where Loader calls are expected.
                    mainHandler.post(new ContentChangedRunnable(OutLoader.this));
                }
            };
            new Handler(Looper.myLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    if (msg.what == 1)
                    {
                        onContentChanged();
                    }
                }
            };
            listener = eventListener;
        }
    }

    public interface ComparatorFetcher<D extends BaseMediaFile>
    {
        java.util.Comparator<D> getComparator();
    }
}
