/*
 * Groups several callback interfaces in one class, with the int type choosing which behaviour
 * applies where an interface has more than one. extract reads manifest, device or installer data
 * for types 3, 4 and 5 and for the default case. create picks a Firebase component factory for
 * types 8 and 9 and for the default case. createExtractors returns a FLAC extractor for type 11
 * and an FLV extractor otherwise. The static helpers build a message and throw, and the two that
 * rethrow IOException use sneakyThrow so that the checked exception escapes undeclared.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.media.metrics.LogSessionId;
import android.os.Build;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.extractor.Extractor;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.flac.FlacExtractor;
import androidx.media3.extractor.flv.FlvExtractor;
import androidx.media3.extractor.metadata.id3.Id3Decoder;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import java.io.IOException;
import java.net.ProtocolException;

public final class MixedHandler implements ListenerSet.Event, LibraryVersionComponent.VersionExtractor<Context>, OnFailureListener, ComponentFactory, ExtractorsFactory, ActivityResultCallback, Id3Decoder.FramePredicate {

    /* Selects which behaviour the implemented callbacks perform. */
    public final int type;

    public MixedHandler(int type) {
        this.type = type;
    }

    public static void throwProtocolException(String str) throws ProtocolException {
        throw new ProtocolException(str);
    }

    /**
     * Mutates the caller's builder before throwing; a builder holding "Index: " with index 5 gives
     * the message "Index: 5".
     */
    public static void throwIndexOutOfBounds(int index, StringBuilder sb) {
        sb.append(index);
        throw new IndexOutOfBoundsException(sb.toString());
    }

    /**
     * Returns the platform's LOG_SESSION_ID_NONE constant.
     */
    public static LogSessionId noneLogSessionId() {
        return LogSessionId.LOG_SESSION_ID_NONE;
    }

    /**
     * The int is appended as a char, so a prefix of "bad " with obj x and code 41 gives the
     * message "bad x)".
     */
    public static void throwIllegalArgumentWithChar(String str, Object obj, int character) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append((char) character);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * An unchecked cast: any other class throws ClassCastException, while null is returned as
     * null.
     */
    public static ApplicationExitInfo asApplicationExitInfo(Object obj) {
        return (ApplicationExitInfo) obj;
    }

    /**
     * Only a closing double quote is appended, so a prefix of key=" with obj abc gives key="abc".
     */
    public static void throwIllegalArgumentQuoted(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append('"');
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * String.format uses the default locale, and a pattern that does not match args throws its own
     * exception before this one.
     */
    public static void throwIllegalArgumentFormatted(String str, Object[] args) {
        throw new IllegalArgumentException(String.format(str, args));
    }

    /**
     * The four values are appended in order with no separators between them.
     */
    public static void throwIllegalArgument(String str, Object obj, Object obj2, Object obj3, Object obj4) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        sb.append(obj4);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * IOException is checked, but passing it through sneakyThrow lets this method throw it without
     * a throws clause, so the caller receives the real IOException.
     */
    public static void throwIOException(String str) {
        try {
            throw new IOException(str);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void throwRuntimeException(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void throwIllegalArgumentWithInt(int value, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(value);
        throw new IllegalArgumentException(sb.toString());
    }

    /**
     * The message reads prefix, first object, " to ", second object; for example "Cannot move "
     * with a and b gives "Cannot move a to b", thrown as an undeclared IOException.
     */
    public static void throwIOExceptionFromTo(Object obj, Object obj2, String str) {
        try {
            StringBuilder sb = new StringBuilder(str);
            sb.append(obj);
            sb.append((Object) " to ");
            sb.append(obj2);
            throw new IOException(sb.toString());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * The appended value becomes part of the message, and the throwable is kept as the cause.
     */
    public static void throwRuntimeExceptionWithCause(String str, Object obj, Throwable th) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new RuntimeException(sb.toString(), th);
    }

    public static void throwIllegalStateWithCause(String str, Throwable th) {
        throw new IllegalStateException(str, th);
    }

    public static void throwIllegalState(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new IllegalStateException(sb.toString());
    }

    /**
     * Appends both values to the caller's builder, which stays changed, before throwing.
     */
    public static void throwIllegalStateAppended(StringBuilder sb, Object obj, Object obj2) {
        sb.append(obj);
        sb.append(obj2);
        throw new IllegalStateException(sb.toString());
    }

    /**
     * Builds the message the same way as throwRuntimeExceptionWithCause, and keeps th as the
     * cause.
     */
    public static void rethrowAsRuntimeException(String str, Object obj, Throwable th) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        throw new RuntimeException(sb.toString(), th);
    }

    /**
     * Ignores type, and tells each listener in the set that the first frame has been rendered.
     */
    @Override
    public final void invoke(Object obj) {
        ((Player.Listener) obj).onRenderedFirstFrame();
    }

    @Override
    public final String extract(Context context) {
        // The empty string is returned whenever the requested value is unavailable.
        String result = "";
        switch (this.type) {
            case 3: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                // A null ApplicationInfo gives "", and otherwise the number is returned as decimal
                // text, for example "34".
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : result;
            }
            case 4: {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : result;
            }
            // The checks run in order and the first match wins, so a device reporting both
            // television and watch features gives "tv". The embedded check runs only on API 26 and
            // above, and a device matching none of the checks gives "".
            case 5:
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    result = "tv";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    result = "watch";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    result = "auto";
                } else if (Build.VERSION.SDK_INT >= 26
                        && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    result = "embedded";
                }
                return result;
            // Every type other than 3, 4 and 5 lands here, and a null installer name gives "".
            default: {
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                return installerPackageName != null ? FirebaseCommonRegistrar.ൔ(installerPackageName) : result;
            }
        }
    }

    /**
     * Ignores type, and passes a fixed message with the exception to the shared Crashlytics
     * Logger.
     */
    @Override
    public final void onFailure(Exception exc) {
        Logger.ൔ.ݔ("Error fetching settings.", exc);
    }

    /**
     * Ignores type, casts the result to ActivityResult and hands it to FullScreenWebViewDisplay.
     */
    @Override
    public final void onActivityResult(Object obj) {
        FullScreenWebViewDisplay.ฆ((ActivityResult) obj);
    }

    /**
     * Builds a new one-element array on each call, so callers never share extractor instances.
     */
    @Override
    public final Extractor[] createExtractors() {
        int i = this.type;
        if (i != 11) {
            return new Extractor[]{new FlvExtractor()};
        }
        return new Extractor[]{new FlacExtractor()};
    }

    /**
     * Type 8 creates through FirebaseInstallationsRegistrar, type 9 through
     * FirebaseSessionsRegistrar.ರ, and every other type through FirebaseSessionsRegistrar.ൔ.
     */
    @Override
    public final Object create(ComponentContainer componentContainer) {
        int i = this.type;
        if (i == 8) {
            return FirebaseInstallationsRegistrar.ൔ(componentContainer);
        }
        if (i != 9) {
            return FirebaseSessionsRegistrar.ൔ(componentContainer);
        }
        return FirebaseSessionsRegistrar.ರ(componentContainer);
    }

    /**
     * Returns false for any arguments, so no ID3 frame passes this predicate.
     */
    @Override
    public final boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        return false;
    }

    /* Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException and erasure removes the cast, so the
        // original throwable escapes unchanged. The RuntimeException return type lets callers
        // write "throw sneakyThrow(th)" so the compiler treats that path as ending.
        throw (T) thrown;
    }
}
