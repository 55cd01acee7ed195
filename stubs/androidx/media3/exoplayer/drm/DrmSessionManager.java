// Stand-in for ExoPlayer's (media3) DrmSessionManager: only its DrmSessionReference type is used.
package androidx.media3.exoplayer.drm;

public interface DrmSessionManager {

    interface DrmSessionReference {
        void release();
    }
}
