/*
 * One class fills several unrelated callback roles: it is a media3 extractors factory that yields
 * a WAV extractor, an androidx Function whose apply() maps its argument through a static method
 * picked by the selector, and an implementation of f. The selector affects only apply(). It also
 * holds static helpers that mostly append a value to a message prefix and throw the result as a
 * specific exception type, so a caller can raise the error in a single call.
 */
package unnamed;

import android.view.WindowInsets;

import androidx.arch.core.util.Function;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.wav.WavExtractor;

import com.applovin.impl.c3;
import com.applovin.impl.m5;
import com.applovin.impl.sdk.ad.b;
import com.mbridge.msdk.playercommon.exoplayer2.ParserException;
import com.mbridge.msdk.tracker.e;
import com.mbridge.msdk.tracker.f;

import java.io.FileNotFoundException;
import java.io.IOException;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlinx.serialization.UnknownFieldException;

public final class ExtractorFactoryAdapter implements ExtractorsFactory, f, Function {
    // Selects which mapping apply() performs
    public final int type;

    public ExtractorFactoryAdapter(int i) {
        this.type = i;
    }

    /**
     * These throwing helpers never return normally. Their message is the prefix followed by the
     * value's string form: prefix "size=" with 42 gives "size=42".
     */
    public static void throwIllegalArgumentWithLong(long j, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(j).toString());
    }

    public static void throwWriteFailedAtLongIndex(int i, long j) {
        // The int is cast to char, so writing 65 at index 7 yields "Failed writing A at index 7".
        throw new ArrayIndexOutOfBoundsException("Failed writing " + ((char) i) + " at index " + j);
    }

    public static void throwIllegalStateWithInt(int i, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(i).toString());
    }

    public static void throwWriteFailedAtIndex(int i, int i2) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + ((char) i) + " at index " + i2);
    }

    public static void throwParserException(String str) throws ParserException {
        throw new ParserException(str);
    }

    public static void throwPeerUnverified(Object obj, String str) throws SSLPeerUnverifiedException {
        throw new SSLPeerUnverifiedException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwUnknownField(int i) {
        // The message text is built by Utils2.appendInt from the index and this prefix.
        throw new UnknownFieldException(Utils2.appendInt(i, "An unknown field for index "));
    }

    public static void throwFileNotFoundWithValue(Object obj, String str) throws FileNotFoundException {
        throw new FileNotFoundException(new StringBuilder(str).append(obj).toString());
    }

    /**
     * The three values are appended in order after the prefix, with no separators between them.
     */
    public static void throwIoException(String str, Object obj, Object obj2, Object obj3) throws IOException {
        throw new IOException(new StringBuilder(str).append(obj).append(obj2).append(obj3).toString());
    }

    public static void throwNumberFormat(Object obj, String str) {
        throw new NumberFormatException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwParserExceptionWithInt(int i, String str) throws ParserException {
        throw new ParserException(new StringBuilder(str).append(i).toString());
    }

    public static void throwIllegalArgumentWithValue(Object obj, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).toString());
    }

    /**
     * Returns the platform's shared WindowInsets.CONSUMED constant instead of building new insets.
     */
    public static WindowInsets consumedInsets() {
        return WindowInsets.CONSUMED;
    }

    public static void throwIllegalStateWithValue(Object obj, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwRuntimeWithValue(Object obj, String str) {
        throw new RuntimeException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwFileNotFound(String str) throws FileNotFoundException {
        throw new FileNotFoundException(str);
    }

    @Override
    public final boolean a(e eVar) {
        return com.mbridge.msdk.config.component.common.metrics.a.ൔ(eVar);
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // Selectors 19 to 21 go to b, and 24 to 27 go to c3. Every other value, including 22, 23
        // and anything outside those ranges, falls to the default c3 call. The argument is always
        // cast to m5, so an argument of any other type throws ClassCastException.
        switch (this.type) {
            case 19:
                return b.х((m5) obj);
            case 20:
                return b.ঢ়((m5) obj);
            case 21:
                return b.ક((m5) obj);
            case 24:
                return c3.ƞ((m5) obj);
            case 25:
                return c3.х((m5) obj);
            case 26:
                return c3.ݔ((m5) obj);
            case 27:
                return c3.ƽ((m5) obj);
            default:
                return c3.ક((m5) obj);
        }
    }

    @Override // androidx.media3.extractor.ExtractorsFactory
    public final Extractor[] createExtractors() {
        return new Extractor[]{new WavExtractor()};
    }
}
