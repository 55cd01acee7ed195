package com.calvoto.host;

import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implements;

/**
 * The phone's media scanner: Android's own MediaScannerConnection runs, which asks the media provider ("scan_file")
 * to read the file again and hands its row's uri to the caller's callback. Robolectric's shadow, which this one
 * replaces (robolectric.properties), only records the paths.
 */
@Implements(MediaScannerConnection.class)
public class MediaScanner {
}
