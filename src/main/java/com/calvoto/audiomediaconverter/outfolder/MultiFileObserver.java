/*
 * Watches several directories at once by keeping one SingleFileObserver per directory path in a
 * map guarded by its own lock. startWatching registers each given path that is a directory. Each
 * observer adds another observer when a directory is created inside it and drops itself when its
 * own directory is deleted. Every event is handed, with a full File, to the one listener field.
 */
package com.calvoto.audiomediaconverter.outfolder;

import android.os.FileObserver;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public abstract class MultiFileObserver extends FileObserver
{
    /**
     * Maps a directory path to its observer; every access happens inside synchronized (observers),
     * since events arrive on the observer thread while start and stop calls come from other
     * threads.
     */
    public final HashMap observers = new HashMap();
    public final String[] paths;
    /**
     * Kept so that observers created later use the same mask as the base class.
     */
    public final int eventMask;

    public MultiFileObserver(File[] file)
    {
        // All events except read-only access, open and close-without-write. The array must not be
        // empty, since file[0] is read here.
        super(file[0].getPath(), FileObserver.ALL_EVENTS
                & ~(FileObserver.ACCESS | FileObserver.OPEN | FileObserver.CLOSE_NOWRITE));
        String[] paths = new String[file.length];
        int index = 0;
        for (int i = 0, count = file.length; i < count; ++i)
        {
            paths[index++] = file[i].getPath();
        }
        this.paths = paths;
        this.eventMask = FileObserver.ALL_EVENTS
                & ~(FileObserver.ACCESS | FileObserver.OPEN | FileObserver.CLOSE_NOWRITE);
    }

    public EventListener listener;

    public static boolean isWatchableDirectory(File file)
    {
        // Excludes the "." and ".." entries, so a created entry with either name never gets an
        // observer.
        return file.isDirectory() &&
                !file.getName().equals(".") &&
                !file.getName().equals("..");
    }

    @Override
    public final void onEvent(int event, String path)
    {
        File file;
        if (path == null)
        {
            file = new File(paths[0]);
        }
        else
        {
            file = new File(path);
        }

        EventListener l = listener;
        if (l != null)
        {
            l.onEvent(file, event);
        }
    }

    @Override
    public final void startWatching()
    {
        Stack stack = new Stack();

        // Only the given roots are registered here; folders already inside them get observers only
        // when a later CREATE event reports them.
        for (String path : paths)
        {
            if (isWatchableDirectory(new File(path)))
            {
                stack.push(path);
            }
        }

        while (!stack.empty())
        {
            addFileObserver((String) stack.pop());
        }
    }

    @Override
    public final void stopWatching()
    {
        // Stops every observer and empties the map under the same lock the adders use, so an
        // observer added meanwhile is not missed by the stop.
        synchronized (observers)
        {
            Iterator iterator = observers.values().iterator();

            while (iterator.hasNext())
            {
                FileObserver observer = (FileObserver) iterator.next();
                observer.stopWatching();
            }

            observers.clear();
        }
    }

    public final void addFileObserver(String path)
    {
        synchronized (observers)
        {
            // Any observer already registered for this path is stopped and replaced, so calling
            // startWatching again does not leave two observers on one directory.
            FileObserver observer = (FileObserver) observers.remove(path);
            if (observer != null)
            {
                observer.stopWatching();
            }

            observer = new SingleFileObserver(path, eventMask);
            observer.startWatching();
            observers.put(path, observer);
        }
    }

    public class SingleFileObserver extends FileObserver
    {
        public final String path;

        public SingleFileObserver(String path, int eventMask)
        {
            super(path, eventMask);
            this.path = path;
        }

        @Override
        public final void onEvent(int event, String path)
        {
            // A null path means the event concerns the watched directory itself; otherwise path is
            // relative to that directory and is joined to it.
            File file;
            if (path == null)
            {
                file = new File(this.path);
            }
            else
            {
                file = new File(this.path, path);
            }

            // The mask drops flag bits above the event codes so the checks below against CREATE
            // and DELETE_SELF match; the listener still receives the unmasked event.
            int eventType = event & FileObserver.ALL_EVENTS;

            // Newly created directories get their own observer; a deleted one drops its observer.
            if (eventType != FileObserver.CREATE)
            {
                if (eventType == FileObserver.DELETE_SELF)
                {
                    removeFileObservers(this.path);
                }
            }
            else if (isWatchableDirectory(file))
            {
                addFileObserver(file.getAbsolutePath());
            }

            EventListener l = listener;
            if (l != null)
            {
                l.onEvent(file, event);
            }
        }

        private void removeFileObservers(String path)
        {
            synchronized (observers)
            {
                FileObserver o = (FileObserver) observers.remove(path);
                if (o != null)
                {
                    o.stopWatching();
                }
            }
        }
    }

    public interface EventListener
    {
        void onEvent(File file, int event);
    }
}
