/*
 * Reads media properties through static native calls that act on a single file opened by naInit
 * and left open until naClose. from, extractVideoFrame, getEmbeddedPicture and
 * getEmbeddedPictureOrExtract each open, query and close while holding the lock on the class, so
 * they never interleave with each other. init, getVideoDuration and close do the same steps
 * without the lock, and the caller must order them. The wrappers around native calls catch
 * Throwable, so a failed open or an unloaded library comes back as null, false or 0. MediaInfo is
 * the snapshot that from returns.
 */
package com.calvoto.ffmpeg.nativehelper;

import android.text.TextUtils;

import java.io.File;

import unnamed.MiscUtils;

public class InfoGrabber {
    public static native int initFFmpeg();

    private static native boolean naInit(String filePath);

    private static native void naClose();

    private static native String naGetVideoCodecName();

    private static native String naGetFormatName();

    private static native int[] naGetVideoResolution();

    private static native int naGetVideoWidth();

    private static native int naGetVideoHeight();

    private static native int naGetVideoRotation();

    private static native double naGetDurationInSeconds();

    private static native double naGetOverallBitrate();

    private static native double naGetFrameRate();

    private static native double naGetVideoBitrate();

    private static native String naGetVideoMetadata();

    private static native String naGetAudioMetadata();

    private static native String naGetAudioCodecName();

    private static native int naGetAudioChannels();

    private static native int naGetAudioSampleRate();

    private static native double naGetAudioBitrate();

    private static native int[] naGetAudioBitDepth();

    private static native String naGetSampleFmt();

    private static native boolean naHasVideoStream();

    private static native boolean naHasAudioStream();

    private static native boolean naIsAttachedPic();

    private static native int naGetAudioQuality();

    private static native boolean naIsRealVideoFile();

    private static native byte[] naExtractVideoFrame();

    private static native byte[] naGetEmbeddedPicture();

    static {
        // Loads ijkffmpeg before ijkgrabinfo, the same order Grabber uses.
        NLibraryLoader.getInstance().loadLibrary("ijkffmpeg");
        NLibraryLoader.getInstance().loadLibrary("ijkgrabinfo");
    }

    /**
     * Any Throwable is swallowed, so calling this from the finally blocks below never replaces
     * their return value.
     */
    public static void close() {
        try {naClose();}
        catch (Throwable ignored) {}
    }
    /**
     * Opens file for the calls that follow, until close. Unlike from, this leaves the file open
     * across calls, so only one caller may use it at a time. A file that cannot be opened, or a
     * missing native library, gives false.
     */
    public static boolean init(File file) {
        try {
            return naInit(file.getAbsolutePath());
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The duration in seconds of the file opened by init, or 0 when it is unknown.
     */
    public static double getVideoDuration() {
        try {
            return naGetDurationInSeconds();
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Returns null when the file cannot be opened or any native call throws, and the finally block
     * closes on every path, including after a failed open. Java evaluates the arguments left to
     * right, so each native result lands in the constructor parameter at the same position.
     */
    public static MediaInfo from(File file) {
        // Holding the lock from naInit through close keeps other locked callers from opening a
        // different file partway through the queries.
        synchronized (InfoGrabber.class) {
            try {
                boolean success = naInit(file.getAbsolutePath());
                if (!success) {
                    return null;
                }

                return new MediaInfo(
                        naGetVideoCodecName(),
                        naGetFormatName(),
                        naGetVideoResolution(),
                        naGetVideoWidth(),
                        naGetVideoHeight(),
                        naGetVideoRotation(),
                        naGetDurationInSeconds(),
                        naGetOverallBitrate(),
                        naGetFrameRate(),
                        naGetVideoBitrate(),
                        naGetVideoMetadata(),
                        naGetAudioMetadata(),
                        naGetAudioCodecName(),
                        naGetAudioChannels(),
                        naGetAudioSampleRate(),
                        naGetAudioBitrate(),
                        naGetAudioBitDepth(),
                        naGetSampleFmt(),
                        naHasVideoStream(),
                        naHasAudioStream(),
                        naIsAttachedPic(),
                        naGetAudioQuality(),
                        naIsRealVideoFile()
                );
            } catch (Throwable e) {
                return null;
            } finally {
                close();
            }
        }
    }

    /**
     * An empty path, or one that MiscUtils.fileExists rejects, gives false without any native
     * call. Otherwise the file must open, report a duration above 0 and have an audio or a video
     * stream, so a file that opens with duration 0 still gives false.
     */
    public static boolean isValidMediaFile(String filePath) {
        if (!TextUtils.isEmpty(filePath) && MiscUtils.fileExists(filePath)) {
            MediaInfo p = from(new File(filePath));
            return p != null && MediaInfo.durationOf(p) > 0 && (p.hasAudioStream() || p.hasVideoStream());
        }
        return false;
    }

    /**
     * Lowercases the name before comparing it with a fixed set of image codec names, so "PNG" and
     * "png" both match, and null gives false.
     */
    public static boolean isCoverArt(String codecName) {
        if (codecName == null) return false;
        codecName = codecName.toLowerCase();
        return codecName.equals("mjpeg")
                || codecName.equals("jpeg")
                || codecName.equals("jpg")
                || codecName.equals("png")
                || codecName.equals("bmp")
                || codecName.equals("gif")
                || codecName.equals("tiff")
                || codecName.equals("webp");
    }

    /**
     * Unlike isValidMediaFile, this does not check that the file exists first; a failed open makes
     * from return null and this return false.
     */
    public static boolean isRealVideo(String filePath) {
        MediaInfo p = from(new File(filePath));
        return p != null && p.isRealVideoFile();
    }

    /**
     * Uses the same lock, open and close pattern as from, and gives null when the file cannot be
     * opened or the native call throws.
     */
    public static byte[] extractVideoFrame(File file) {
        synchronized (InfoGrabber.class) {
            try {
                boolean success = naInit(file.getAbsolutePath());
                if (!success) {
                    return null;
                }
                return naExtractVideoFrame();
            } catch (Throwable e) {
                return null;
            } finally {
                close();
            }
        }
    }

    public static byte[] getEmbeddedPicture(File file) {
        synchronized (InfoGrabber.class) {
            try {
                boolean success = naInit(file.getAbsolutePath());
                if (!success) {
                    return null;
                }
                return naGetEmbeddedPicture();
            } catch (Throwable e) {
                return null;
            } finally {
                close();
            }
        }
    }

    /**
     * Tries the embedded picture first and falls back to extracting a frame, both within one open
     * of the file. An embedded picture of length 0 counts as absent, so the result is the frame
     * bytes, or null if that extraction also yields null.
     */
    public static byte[] getEmbeddedPictureOrExtract(File file) {
        synchronized (InfoGrabber.class) {
            try {
                boolean success = naInit(file.getAbsolutePath());
                if (!success) {
                    return null;
                }
                byte[] embeddedPicture = naGetEmbeddedPicture();
                if (embeddedPicture != null && embeddedPicture.length > 0)
                    return embeddedPicture;
                else return naExtractVideoFrame();
            } catch (Throwable e) {
                return null;
            } finally {
                close();
            }
        }
    }

    /**
     * Holds the values from one call to from in final fields, but getVideoResolution returns the
     * stored array itself, so changes made through it show in this object.
     */
    public static class MediaInfo {
        private final String audioCodecName;
        private final int audioChannels;
        private final int audioSampleRate;
        private final double audioBitrate;
        private final int[] audioBitDepth;
        private final String videoCodecName;
        private final String formatName;
        private final int[] resolution;
        private final int videoWidth;
        private final int videoHeight;
        private final int videoRotation;
        private final double durationInSeconds;
        private final double bitrate;
        private final double frameRate;
        private final double videoBitrate;
        private final String videoMetaData;
        private final String audioMetaData;
        private final String sampleFmt;
        private final boolean hasVideoStream;
        private final boolean hasAudioStream;
        private final boolean isAttachedPic;
        private final int audioQuality;
        private final boolean isRealVideoFile;

        /**
         * The parameters follow the order in which from passes the native results, which differs
         * from the order the fields are declared in.
         */
        public MediaInfo(String videoCodecName,
                         String formatName,
                         int[] resolution,
                         int videoWidth,
                         int videoHeight,
                         int videoRotation,
                         double durationInSeconds,
                         double bitrate,
                         double frameRate,
                         double videoBitrate,
                         String videoMetaData,
                         String audioMetaData,
                         String audioCodecName,
                         int audioChannels,
                         int audioSampleRate,
                         double audioBitrate,
                         int[] audioBitDepth,
                         String sampleFmt,
                         boolean hasVideoStream,
                         boolean hasAudioStream,
                         boolean isAttachedPic,
                         int audioQuality,
                         boolean isRealVideoFile) {
            this.videoCodecName = videoCodecName;
            this.formatName = formatName;
            this.resolution = resolution;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoRotation = videoRotation;
            this.durationInSeconds = durationInSeconds;
            this.bitrate = bitrate;
            this.frameRate = frameRate;
            this.videoBitrate = videoBitrate;
            this.videoMetaData = videoMetaData;
            this.audioMetaData = audioMetaData;
            this.audioCodecName = audioCodecName;
            this.audioChannels = audioChannels;
            this.audioSampleRate = audioSampleRate;
            this.audioBitrate = audioBitrate;
            this.audioBitDepth = audioBitDepth;
            this.sampleFmt = sampleFmt;
            this.hasVideoStream = hasVideoStream;
            this.hasAudioStream = hasAudioStream;
            this.isAttachedPic = isAttachedPic;
            this.audioQuality = audioQuality;
            this.isRealVideoFile = isRealVideoFile;
        }

        /**
         * Gives the same value as getDurationInSeconds, taken through a static call, as
         * isValidMediaFile uses it.
         */
        public static double durationOf(MediaInfo p) {
            return p.durationInSeconds;
        }

        public double getAudioBitrate() {
            return audioBitrate;
        }

        public int getAudioChannels() {
            return audioChannels;
        }

        public String getAudioCodecName() {
            return audioCodecName;
        }

        public String getAudioMetadata() {
            return audioMetaData;
        }

        public int getAudioQuality() {
            return audioQuality;
        }

        public int getAudioSampleRate() {
            return audioSampleRate;
        }

        /**
         * Reads index 0 of audioBitDepth, and getDecodedAudioBitDepth reads index 1, so both need
         * an array of at least two elements; a null array throws NullPointerException.
         */
        public int getStoredAudioBitDepth() {
            return audioBitDepth[0];
        }

        public int getDecodedAudioBitDepth() {
            return audioBitDepth[1];
        }

        public double getDurationInSeconds() {
            return durationInSeconds;
        }

        public String getFormatName() {
            return formatName;
        }

        public double getFrameRate() {
            return frameRate;
        }

        public double getOverallBitrate() {
            return bitrate;
        }

        public String getSampleFmt() {
            return sampleFmt;
        }

        public double getVideoBitrate() {
            return videoBitrate;
        }

        public String getVideoCodecName() {
            return videoCodecName;
        }

        public int getVideoHeight() {
            return videoHeight;
        }

        public String getVideoMetadata() {
            return videoMetaData;
        }

        /**
         * A null resolution reads as {0, 1}.
         */
        public int[] getVideoResolution() {
            return resolution == null ? new int[] {0, 1} : resolution;
        }

        public int getVideoRotation() {
            return videoRotation;
        }

        public int getVideoWidth() {
            return videoWidth;
        }

        public boolean hasAudioStream() {
            return hasAudioStream;
        }

        public boolean hasVideoStream() {
            return hasVideoStream;
        }

        public boolean isAttachedPic() {
            return isAttachedPic;
        }

        /**
         * True only when audioQuality is 1, while isLoosyAudioCodec needs 2, so any other value
         * makes both false.
         */
        public boolean isLooslessAudioCodec() {
            return audioQuality == 1;
        }

        public boolean isLoosyAudioCodec() {
            return audioQuality == 2;
        }

        public boolean isRealVideoFile() {
            return isRealVideoFile;
        }
    }
}
