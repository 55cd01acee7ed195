/*
 * Mode-keyed helper implementing five callback interfaces: the single mode field decides what
 * createExtractors returns (a PS extractor for 4, otherwise a TS extractor), which
 * TransportRegistrar factory create calls (23, 24, or any other), and whether handle ignores its
 * provider (0). The length counter and the schedule callback do not read the mode. The static
 * methods either build and throw exceptions whose messages are made by concatenation, or return
 * Android types that need a newer platform level.
 */
package unnamed;

import android.adservices.topics.TopicsManager;
import android.graphics.Bitmap;
import android.text.Editable;

import androidx.media3.common.util.TimestampAdjuster;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import androidx.media3.extractor.ts.PsExtractor;
import androidx.media3.extractor.ts.TsExtractor;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.material.textfield.TextInputLayout;
import com.google.common.collect.ImmutableList;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.DependencyException;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.io.IOException;
import java.util.NoSuchElementException;

public final class MediaFactoryHelper implements Deferred.DeferredHandler, ExtractorsFactory, TextInputLayout.LengthCounter, TransportScheduleCallback, ComponentFactory {
    public final int mode;

    @Override // androidx.media3.extractor.ExtractorsFactory
    public Extractor[] createExtractors() {
        switch (this.mode) {
            case 4:
                return new Extractor[]{new PsExtractor()};
            default:
                // Each call builds a fresh extractor array; the TS extractor gets a timestamp
                // adjuster started at 0, no subtitle parser (UNSUPPORTED), and a payload reader
                // factory built from an empty list.
                TimestampAdjuster timestampAdjuster = new TimestampAdjuster(0L);
                ImmutableList emptyList = ImmutableList.of();
                return new Extractor[]{new TsExtractor(1, SubtitleParser.Factory.UNSUPPORTED, timestampAdjuster, new DefaultTsPayloadReaderFactory(emptyList))};
        }
    }

    @Override // com.google.firebase.inject.Deferred.DeferredHandler
    public void handle(Provider provider) {
        switch (this.mode) {
            case 0:
                return;
            default:
                provider.get().getClass();
                throw new ClassCastException();
        }
    }

    @Override // com.google.android.datatransport.TransportScheduleCallback
    public void onSchedule(Exception error) {
    }

    @Override // com.google.android.material.textfield.TextInputLayout.LengthCounter
    public int countLength(Editable text) {
        // The text field's default counter: a null text counts as 0.
        return text != null ? text.length() : 0;
    }

    public MediaFactoryHelper(int mode) {
        this.mode = mode;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public Object create(ComponentContainer container) {
        switch (this.mode) {
            // Modes 23 and 24 select two specific registrar factories; every other mode falls
            // through to ൔ, not just one value.
            case 23:
                return TransportRegistrar.ݔ(container);
            case 24:
                return TransportRegistrar.ರ(container);
            default:
                return TransportRegistrar.ൔ(container);
        }
    }

    /**
     * Builds message, then index, then '.': for example (3, "bad index ") gives "bad index 3.";
     * this method never returns normally.
     */
    public static void throwIllegalArgumentWithIndex(int index, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(index).append('.').toString());
    }

    /**
     * Bitmap.Config.RGBA_F16 exists only from Android API 26, so callers must check the SDK level
     * before calling this.
     */
    public static Bitmap.Config rgbaF16Config() {
        return Bitmap.Config.RGBA_F16;
    }

    private final void ignoreProvider(Provider irrelevant) {
    }

    /**
     * Same as the argument variant but without the trailing period: (7, "state ") gives "state 7".
     */
    public static void throwIllegalStateWithIndex(int index, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(index).toString());
    }

    /**
     * The message comes first, then first and second with no separator; null values print as
     * "null" through StringBuilder.append.
     */
    public static void throwNullPointer(Object first, Object second, String message) {
        throw new NullPointerException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void throwIllegalArgumentPair(Object first, Object second, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void throwIllegalArgument() {
        throw new IllegalArgumentException();
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwIllegalState(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    /**
     * String concatenation turns nulls into "null": for example ("a", 1, null, e) gives the
     * message "a1null" with e as the cause.
     */
    public static void throwIllegalStateCause(Object first, Object second, Object third, Throwable cause) {
        throw new IllegalStateException("" + first + second + third, cause);
    }

    /**
     * The argument order differs from the message order: (10, 12L) gives "Content-Length (12) and
     * stream length (10) disagree".
     */
    public static void throwContentLengthMismatch(int streamLength, long contentLength) throws IOException {
        throw new IOException("Content-Length (" + contentLength + ") and stream length (" + streamLength + ") disagree");
    }

    public static void throwAssertionError(String message, Throwable cause) {
        throw new AssertionError(message, cause);
    }

    /**
     * TopicsManager is a newer Android platform class, so this method and the one below need an
     * API-level check before use; the cast throws ClassCastException for any other non-null
     * object.
     */
    public static TopicsManager asTopicsManager(Object object) {
        return (TopicsManager) object;
    }

    public static Class topicsManagerClass() {
        return TopicsManager.class;
    }

    public static void throwIllegalStatePair(Object first, Object second, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(first).append(second).toString());
    }

    public static void throwIllegalStateObject(Object value, String message) {
        throw new IllegalStateException(new StringBuilder(message).append(value).toString());
    }

    public static void throwIllegalStateWrapping(Throwable cause) {
        throw new IllegalStateException(cause);
    }

    public static void throwDependencyException(Object first, Object second, String message) {
        throw new DependencyException(new StringBuilder(message).append(first).append(second).toString());
    }

    /**
     * Appends all three values in order after the message, with no separators.
     */
    public static void throwIllegalStateMulti(String message, Object first, Object second, Object third) {
        throw new IllegalStateException(new StringBuilder(message).append(first).append(second).append(third).toString());
    }

    /**
     * Joins first and second with " and ": ("x", "y", "bad: ") gives "bad: x and y".
     */
    public static void throwIllegalArgumentAnd(Object first, Object second, String message) {
        throw new IllegalArgumentException(new StringBuilder(message).append(first).append(" and ").append(second).toString());
    }
}
