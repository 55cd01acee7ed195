/*
 * Maps audio file extensions to MIME type strings in a shared static HashMap, filled once when the
 * class is first loaded, and supplies a generic binary type for callers to fall back on. The map
 * is raw-typed, so a get returns Object and callers cast it to String.
 */
package com.ipaulpro.afilechooser.utils;

import java.util.HashMap;

/**
 * MIME type data for audio file extensions.
 *
 */
public abstract class MimeUtils {

    /**
     * The default MIME type to use when none can be determined.
     */
    public final static String DEFAULT_MIME_TYPE = "application/octet-stream";
    /**
     * A mapping between file extensions and MIME types.
     */
    public final static HashMap extensionToMimeType = new HashMap<>();

    // Initialize static instance variables
    static {
        final boolean isAndroid13OrHigher = AndroidVersions.isAndroid13OrHigher;
        // Keys are lowercase with no leading dot, so a lookup must normalize first: "MP3" or
        // ".mp3" finds nothing, while "mp3" yields "audio/mpeg".
        extensionToMimeType.put("mp3", "audio/mpeg");
        extensionToMimeType.put("aac", "audio/aac");
        extensionToMimeType.put("m4a", "audio/mp4");
        extensionToMimeType.put("wma", "audio/x-ms-wma");
        extensionToMimeType.put("opus", "audio/opus");
        extensionToMimeType.put("amr", "audio/amr");
        // Unlike "3ga", this extension maps to a video type, since a 3GP container may carry
        // video.
        extensionToMimeType.put("3gp", "video/3gpp");
        extensionToMimeType.put("3ga", "audio/3gpp");
        extensionToMimeType.put("ogg", "audio/ogg");
        extensionToMimeType.put("oga", "audio/ogg");
        extensionToMimeType.put("wav", "audio/wav");
        extensionToMimeType.put("flac", "audio/flac");
        extensionToMimeType.put("ac3", "audio/ac3");
        extensionToMimeType.put("eac3", "audio/eac3");
        extensionToMimeType.put("aiff", "audio/x-aiff");
        // m4a, m4r and m4b all map to "audio/mp4", so reverse lookup by type is ambiguous.
        extensionToMimeType.put("m4r", "audio/mp4");
        extensionToMimeType.put("asf", "audio/x-ms-asf");
        extensionToMimeType.put("mp2", "audio/mpeg");
        extensionToMimeType.put("gsm", "audio/gsm");
        extensionToMimeType.put("au", "audio/basic");
        extensionToMimeType.put("caf", "audio/x-caf");
        extensionToMimeType.put("wv", "audio/wavpack");
        extensionToMimeType.put("dts", "audio/vnd.dts");
        extensionToMimeType.put("adts", "audio/aac");
        extensionToMimeType.put("spx", "audio/ogg");
        extensionToMimeType.put("w64", "audio/w64");
        extensionToMimeType.put("voc", "audio/x-voc");
        extensionToMimeType.put("ra", "audio/x-pn-realaudio");
        extensionToMimeType.put("tta", "audio/x-tta");
        extensionToMimeType.put("m4b", "audio/mp4");
    }

}
