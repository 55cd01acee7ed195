// Stand-in for ExoPlayer's (media3) CacheKeyFactory: only the type is used.
package androidx.media3.datasource.cache;

public interface CacheKeyFactory {
}
