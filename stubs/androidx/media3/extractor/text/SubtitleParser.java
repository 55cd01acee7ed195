// Stand-in for ExoPlayer's (media3) SubtitleParser: only Factory.UNSUPPORTED is used.
package androidx.media3.extractor.text;

public interface SubtitleParser {

    interface Factory {
        Factory UNSUPPORTED = new Factory() {
        };
    }
}
