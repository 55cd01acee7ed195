// Stand-in for ExoPlayer's (media3) PsExtractor: only its constructor is used.
package androidx.media3.extractor.ts;

import androidx.media3.extractor.Extractor;

public final class PsExtractor implements Extractor {
}
