// Stand-in for ExoPlayer's (media3) ExtractorsFactory.
package androidx.media3.extractor;

public interface ExtractorsFactory {
    Extractor[] createExtractors();
}
