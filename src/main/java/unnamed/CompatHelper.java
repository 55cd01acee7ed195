/*
 * Gathers small static accessors for Android platform fields, namely bitmap color space, window
 * cutout mode, inset edges and named color spaces. It also holds throw helpers that build
 * exception messages. Alongside these are instance methods for media3 and Firebase interfaces,
 * where the stored index selects the behavior. The constructor only stores the index. create
 * returns a value from ExecutorsRegistrar fields or UiExecutor, and getConstructor loads optional
 * decoder extensions through reflection.
 */
package unnamed;

import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;
import android.graphics.Insets;
import android.media.metrics.MediaMetricsManager;
import android.view.WindowManager;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.drm.DrmSessionManager;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.extractor.Extractor;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class CompatHelper implements ListenerSet.Event, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, DrmSessionManager.DrmSessionReference, ComponentFactory {
    public final int index;

    public CompatHelper(int index) {
        this.index = index;
    }

    public static void setPreferredColorSpace(BitmapFactory.Options options, ColorSpace colorSpace) {
        options.inPreferredColorSpace = colorSpace;
    }

    public static MediaMetricsManager asMediaMetricsManager(Object service) {
        return (MediaMetricsManager) service;
    }

    public static int getTop(Insets insets) {
        return insets.top;
    }

    public static ColorSpace.Named getDisplayP3ColorSpace() {
        return ColorSpace.Named.DISPLAY_P3;
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static int getLeft(Insets insets) {
        return insets.left;
    }

    public static ColorSpace.Named getSrgbColorSpace() {
        return ColorSpace.Named.SRGB;
    }

    /**
     * Concatenates the message and the three objects with no separators. For example, "bad " with
     * 1, 2 and 3 gives "bad 123", and a null object appears as the text null.
     */
    public static void throwAssertionError(String message, Object first, Object second, Object third) {
        throw new AssertionError(message + first + second + third);
    }

    /**
     * ch is cast to char before it is appended, so 65 yields the message followed by A. Values
     * above 65535 keep only their low 16 bits.
     */
    public static void throwIllegalArgument(int ch, String message) {
        throw new IllegalArgumentException(message + ((char) ch));
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams layoutParams, int mode) {
        layoutParams.layoutInDisplayCutoutMode = mode;
    }

    public static int getBottom(Insets insets) {
        return insets.bottom;
    }

    public static int getRight(Insets insets) {
        return insets.right;
    }

    /**
     * The empty body means release has no effect and may be called any number of times.
     */
    @Override // androidx.media3.exoplayer.drm.DrmSessionManager.DrmSessionReference
    public final void release() {
    }

    /**
     * Indexes 25, 26 and 27 return get() on one of three ExecutorsRegistrar fields. Every other
     * index returns UiExecutor.INSTANCE.
     */
    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        switch (this.index) {
            case 25:
                return ExecutorsRegistrar.ൔ.get();
            case 26:
                return ExecutorsRegistrar.ݔ.get();
            case 27:
                return ExecutorsRegistrar.ರ.get();
            default:
                Lazy lazy = ExecutorsRegistrar.ൔ;
                return UiExecutor.INSTANCE;
        }
    }

    @Override // androidx.media3.common.util.ListenerSet.Event
    public final void invoke(Object listener) {
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        switch (this.index) {
            case 0:
                analyticsListener.getClass();
                return;
            default:
                analyticsListener.getClass();
                return;
        }
    }

    /**
     * Index 2 loads the FLAC library class and calls its static isAvailable. Only when that
     * returns TRUE does it return FlacExtractor's constructor taking one int; otherwise it returns
     * null. Any other index returns MidiExtractor's no-argument constructor, and a missing class
     * reaches the caller as ClassNotFoundException.
     */
    @Override // androidx.media3.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
    public final Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Constructor constructor = null;
        switch (this.index) {
            case 2:
                int[] iArr = DefaultExtractorsFactory.DEFAULT_EXTRACTOR_ORDER;
                Method method = Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable", new Class[0]);
                // Boolean.TRUE.equals treats a null or non-Boolean result as not available instead
                // of throwing.
                if (Boolean.TRUE.equals(method.invoke(null, new Object[0]))) {
                    constructor = Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(Integer.TYPE);
                }
                return constructor;
            default:
                int[] iArr2 = DefaultExtractorsFactory.DEFAULT_EXTRACTOR_ORDER;
                return Class.forName("androidx.media3.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
        }
    }
}
