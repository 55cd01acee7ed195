/*
 * Wraps a native frame grabber. The constructor sets up the native context and finalize tears it
 * down, while the frame methods return a Bitmap for a time in microseconds and check the seek
 * option only where the caller passes one.
 */
package com.calvoto.ffmpeg.nativehelper;

import android.graphics.Bitmap;

import java.util.HashMap;

import unnamed.DispatchTask2;
import unnamed.Utils2;

public class Grabber {

    /**
     * The four options form the contiguous range 0 to 3 that the option checks compare against, so
     * an option outside that range is rejected.
     */
    public static final int OPTION_PREVIOUS_SYNC = 0x00;

    public static final int OPTION_NEXT_SYNC = 0x01;

    public static final int OPTION_CLOSEST_SYNC = 0x02;

    public static final int OPTION_CLOSEST = 0x03;

    private long mNativeContext; // accessed by native methods

    public Grabber() {
        nSetup();
    }

    @Override
    public void finalize() throws Throwable {
        try {
            nFinalize();
        } finally {
            super.finalize();
        }
    }

    public native int nSetDataSource(String path);

    /**
     * An option outside 0 to 3 is passed to DispatchTask2.throwIllegalArgument with a message
     * built from the option, and null is returned if that call comes back.
     */
    public Bitmap getFrameAtTime(long timeUs, int option) {
        if (option < OPTION_PREVIOUS_SYNC
                || option > OPTION_CLOSEST) {
            DispatchTask2.throwIllegalArgument(Utils2.appendInt(option, "Unsupported option: "));
            return null;
        }
        return nGetFrameAtTime(timeUs, option);
    }

    public Bitmap getScaledFrameAtTime(long timeUs, int option, int width, int height) {
        if (option < OPTION_PREVIOUS_SYNC
                || option > OPTION_CLOSEST) {
            DispatchTask2.throwIllegalArgument(Utils2.appendInt(option, "Unsupported option: "));
            return null;
        }
        return nGetScaledFrameAtTime(timeUs, option, width, height);
    }

    /**
     * This overload and the next skip the option check and use OPTION_CLOSEST_SYNC.
     */
    public Bitmap getFrameAtTime(long timeUs) {
        return nGetFrameAtTime(timeUs, OPTION_CLOSEST_SYNC);
    }

    public Bitmap getScaledFrameAtTime(long timeUs, int width, int height) {
        return nGetScaledFrameAtTime(timeUs, OPTION_CLOSEST_SYNC, width, height);
    }

    public Bitmap getFrameAtTime() {
        return getFrameAtTime(-1, OPTION_CLOSEST_SYNC);
    }

    public native Bitmap nGetAlbumArt();

    private native Bitmap nGetFrameAtTime(long timeUs, int option);

    private native Bitmap nGetScaledFrameAtTime(long timeUs, int option, int width, int height);

    private native HashMap<String, String> nGetMetadata(boolean update, boolean exclude, HashMap<String, String> map);

    public native void nRelease();

    private native void nSetup();

    private native void nFinalize();

    static {
        // Runs once, when the class is first used and before any native method, loading ijkffmpeg
        // before ijkgrabber.
        NLibraryLoader.getInstance().loadLibrary("ijkffmpeg");
        NLibraryLoader.getInstance().loadLibrary("ijkgrabber");
    }
}
