// Stand-in for ExoPlayer's (media3) ListenerSet: only its Event callback type is used.
package androidx.media3.common.util;

public final class ListenerSet<T> {

    public interface Event<T> {
        void invoke(T listener);
    }
}
