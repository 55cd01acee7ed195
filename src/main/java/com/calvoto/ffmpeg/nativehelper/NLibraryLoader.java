/*
 * Loads native libraries by name through one shared instance and holds its lock for each load. It
 * uses ReLinker when MyApp.instance is set and System.loadLibrary otherwise.
 */
package com.calvoto.ffmpeg.nativehelper;

import com.calvoto.audiomediaconverter.MyApp;
import com.getkeepsafe.relinker.ReLinker;

import tv.danmaku.ijk.media.player.IjkLibLoader;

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
        synchronized (this) {
            MyApp app = MyApp.instance;
            if (app != null) {
                ReLinker.loadLibrary(app, libName);
            } else
                System.loadLibrary(libName);
        }
    }
}
