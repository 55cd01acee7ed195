/*
 * Combines one small class, which satisfies four interfaces (a tracker filter, a media codec
 * selector, an ID3 frame predicate and an extractors factory), with static helpers. The helpers
 * return library constants, cast an Object to a given type, or throw a prepared exception. Only
 * createExtractors reads kind; the other interface methods behave the same for every instance, and
 * the static helpers keep no state.
 */
package unnamed;

import android.adservices.measurement.MeasurementManager;
import android.graphics.Bitmap;
import android.media.MediaCodecInfo;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.metadata.id3.Id3Decoder;
import androidx.media3.extractor.mp4.Mp4Extractor;
import androidx.media3.extractor.ogg.OggExtractor;
import androidx.media3.extractor.text.SubtitleParser;

import com.mbridge.msdk.config.component.log.LogCpt;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

public final class MediaExtractorFactory implements com.mbridge.msdk.tracker.f, MediaCodecSelector, Id3Decoder.FramePredicate, ExtractorsFactory {
    public final int kind;

    public MediaExtractorFactory(int i) {
        this.kind = i;
    }

    public static StandardOpenOption readOption() {
        return StandardOpenOption.READ;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static Path asPath(Object obj) {
        return (Path) obj;
    }

    /**
     * Appends prefix, first and second with no separator, so a null argument appears as the text
     * null; for example, prefix "x=" with 1 and 2 gives "x=12". This helper and the other throw
     * helpers never return normally.
     */
    public static void throwConcatenatedState(Object first, Object second, String prefix) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new IllegalStateException(message);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint asPerformancePoint(Object obj) {
        return (MediaCodecInfo.VideoCapabilities.PerformancePoint) obj;
    }

    /**
     * Calls toString on message, so a null message throws NullPointerException before the
     * IllegalStateException is built.
     */
    public static void throwWithMessage(Object message) {
        throw new IllegalStateException(message.toString());
    }

    public static StandardOpenOption createOption() {
        return StandardOpenOption.CREATE;
    }

    public static Bitmap.Config hardwareConfig() {
        return Bitmap.Config.HARDWARE;
    }

    public static void throwJoinedState(String prefix, Object first, Object second, Object third, Object fourth) {
        String message = new StringBuilder(prefix).append(first).append(second).append(third).append(fourth).toString();
        throw new IllegalStateException(message);
    }

    public static void throwIoException(Object first, Object second) throws IOException {
        // Starting from an empty string forces string concatenation, so the numbers 1 and 2 give
        // "12" rather than being added.
        throw new IOException("" + first + second);
    }

    public static void throwUnsupported(Object first, Object second) {
        String message = "" + first + second;
        throw new UnsupportedOperationException(message);
    }

    public static StandardCopyOption atomicMoveOption() {
        return StandardCopyOption.ATOMIC_MOVE;
    }

    public static void throwNullSubfield(int index, Object source) {
        String message = "Source subfield " + index + " is present but null: " + source;
        throw new IllegalStateException(message);
    }

    public static StandardOpenOption createNewOption() {
        return StandardOpenOption.CREATE_NEW;
    }

    public static MeasurementManager asMeasurementManager(Object obj) {
        return (MeasurementManager) obj;
    }

    public static StandardCopyOption replaceExistingOption() {
        return StandardCopyOption.REPLACE_EXISTING;
    }

    public static Class basicFileAttributesClass() {
        return BasicFileAttributes.class;
    }

    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static Class measurementManagerClass() {
        return MeasurementManager.class;
    }

    @Override // androidx.media3.exoplayer.mediacodec.MediaCodecSelector
    public final List<androidx.media3.exoplayer.mediacodec.MediaCodecInfo> getDecoderInfos(String mimeType, boolean requiresSecureDecoder, boolean requiresTunnelingDecoder) throws androidx.media3.exoplayer.mediacodec.MediaCodecUtil.DecoderQueryException {
        // Delegates straight to MediaCodecUtil with the same three arguments, so the list and any
        // DecoderQueryException come from there unchanged.
        return androidx.media3.exoplayer.mediacodec.MediaCodecUtil.getDecoderInfos(mimeType, requiresSecureDecoder, requiresTunnelingDecoder);
    }

    @Override // com.mbridge.msdk.tracker.f
    public final boolean a(com.mbridge.msdk.tracker.e eVar) {
        return LogCpt.ൔ(eVar);
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        // Only kind 14 builds an Mp4Extractor, with subtitle parsing set to unsupported and flag
        // value 16; every other kind gets a single OggExtractor. A new array and a new extractor
        // are made on each call, so callers never share extractor instances.
        switch (this.kind) {
            case 14:
                return new Extractor[]{new Mp4Extractor(SubtitleParser.Factory.UNSUPPORTED, 16)};
            default:
                return new Extractor[]{new OggExtractor()};
        }
    }

    @Override // androidx.media3.extractor.metadata.id3.Id3Decoder.FramePredicate
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Matches two four-code frame IDs, 67 79 77 77 and 77 76 76 84, where a first argument of
        // 2 waives the fourth code. For example, evaluate(2, 67, 79, 77, 0) is true, while
        // evaluate(3, 67, 79, 77, 0) is false because 0 is not 77.
        return (i2 == 67 && i3 == 79 && i4 == 77 && (i5 == 77 || i == 2)) || (i2 == 77 && i3 == 76 && i4 == 76 && (i5 == 84 || i == 2));
    }
}
