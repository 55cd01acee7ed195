package com.calvoto.ffmpeg.nativehelper;

import com.calvoto.audiomediaconverter.MyApp;
import com.getkeepsafe.relinker.ReLinkerInstance;

import tv.danmaku.ijk.media.player.IjkLibLoader;

/**
 * One shared loader for the grabbers, and also the IjkLibLoader used by the player library.
 */
public final class NLibraryLoader implements IjkLibLoader {
    private static NLibraryLoader sInstance;
    private NLibraryLoader() {}

    public static NLibraryLoader getInstance() {
        if (sInstance == null)
            sInstance = new NLibraryLoader();
        return sInstance;
    }

    @Override
    public void loadLibrary(String libName) {
        // With an application set, loading goes through ReLinker. Before that it falls back to
        // System.loadLibrary. The empty-name check applies only on the ReLinker path.
        synchronized (this) {
            MyApp app = MyApp.application;
            if (app != null) {
                ReLinkerInstance instance = new ReLinkerInstance();
                if (libName == null || libName.length() == 0)
                    throw new IllegalArgumentException("Given library is either null or empty");
                ReLinkerInstance.ݔ("Beginning load of %s...", libName);
                instance.ರ(app, libName);
            } else
                System.loadLibrary(libName);
        }
    }
}
