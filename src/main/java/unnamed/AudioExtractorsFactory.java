/*
 * Gathers unrelated helpers behind one class that serves both as a Media3 ExtractorsFactory and as
 * an androidx Function. The action code set at construction matters only to createExtractors,
 * where it picks which single audio extractor a new array holds; apply ignores it. The static
 * members are plain casts, Build and Configuration field accessors, and throw helpers that each
 * build one exception and throw it at once. decodeBitmapData converts BitmapUtil.ൔ failures into
 * ImageDecoderException for the caller.
 */
package unnamed;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.media.AudioProfile;
import android.os.Build;

import androidx.arch.core.util.Function;
import androidx.media3.common.ParserException;
import androidx.media3.datasource.BitmapUtil;
import androidx.media3.exoplayer.image.ImageDecoderException;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.ts.Ac3Extractor;
import androidx.media3.extractor.ts.Ac4Extractor;
import androidx.media3.extractor.ts.AdtsExtractor;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;

import java.io.IOException;
import java.util.ConcurrentModificationException;

import org.jaudiotagger.tag.KeyNotFoundException;

public final class AudioExtractorsFactory implements ExtractorsFactory, Function {
    public final int action;

    public AudioExtractorsFactory(int i) {
        this.action = i;
    }

    /**
     * Both casts throw ClassCastException when obj has another runtime type, and a null obj comes
     * back as null.
     */
    public static ImageDecoder.Source castToImageSource(Object obj) {
        return (ImageDecoder.Source)obj;
    }

    public static AudioProfile castToAudioProfile(Object obj) {
        return (AudioProfile)obj;
    }

    /**
     * Build.SOC_MODEL first appeared in API level 31, so a caller on an older device has to check
     * Build.VERSION.SDK_INT first.
     */
    public static String getSocModel() {
        return Build.SOC_MODEL;
    }

    public static void throwConcurrentModification() {
        ConcurrentModificationException exc = new ConcurrentModificationException();
        throw exc;
    }

    public static void throwKeyNotFound() {
        KeyNotFoundException exc = new KeyNotFoundException();
        throw exc;
    }

    /**
     * The declared checked Exception forces every caller to catch or declare it, even though the
     * body always throws.
     */
    public static void throwException(String message) throws Exception {
        Exception exc = new Exception(message);
        throw exc;
    }

    public static void throwUnsupported() {
        UnsupportedOperationException exc = new UnsupportedOperationException();
        throw exc;
    }

    public static void throwUnsupportedWith(String message) {
        UnsupportedOperationException exc = new UnsupportedOperationException(message);
        throw exc;
    }

    /**
     * The message is the prefix followed by the decimal value, so the prefix "state " with the
     * value 7 gives "state 7".
     */
    public static void throwIllegalStateWith(int value, String prefix) {
        IllegalStateException exc = new IllegalStateException(new StringBuilder(prefix).append(value).toString().toString());
        throw exc;
    }

    /**
     * colorMode packs several mask bits into one int, so readers and writers must keep the bits
     * they don't touch; fontWeightAdjustment below needs API level 31.
     */
    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    public static void setColorMode(Configuration configuration, int mode) {
        configuration.colorMode = mode;
    }

    public static int getFontWeightAdjustment(Configuration configuration) {
        return configuration.fontWeightAdjustment;
    }

    /**
     * The action code plays no part here, and an argument that isn't a com.applovin.impl.m5 raises
     * ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        return AppLovinNativeAdImpl.ક((com.applovin.impl.m5)obj);
    }

    @Override
    public final Extractor[] createExtractors() {
        // Action 1 gives an Ac3Extractor and 2 an Ac4Extractor; any other code, 0 included, gives
        // an AdtsExtractor. Each call builds a new one-element array holding a new extractor, so
        // no extractor instance is shared between calls.
        switch (this.action) {
            case 1: {
                Ac3Extractor ac3ext = new Ac3Extractor();
                return new Extractor[] {ac3ext};
            }
            case 2: {
                Ac4Extractor ac4ext = new Ac4Extractor();
                return new Extractor[] {ac4ext};
            }
            default: {
                AdtsExtractor adtsext = new AdtsExtractor();
                return new Extractor[] {adtsext};
            }
        }
    }

    public final Bitmap decodeBitmapData(int inputLength, byte[] data) throws ImageDecoderException {
        try {
            return BitmapUtil.ൔ(inputLength, data);
        }
        catch (ParserException e) {
            throw new ImageDecoderException(new StringBuilder("Could not decode image data with BitmapFactory. (data.length = ").append(data.length).append(", input length = ").append(inputLength).append(")").toString(), (Throwable)e);
        }
        catch (IOException e) {
            throw new ImageDecoderException((Throwable)e);
        }
    }
}
