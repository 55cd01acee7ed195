// Stand-in for ExoPlayer's (media3) Extractor: only the type is used; nothing is extracted here.
package androidx.media3.extractor;

public interface Extractor {
}
