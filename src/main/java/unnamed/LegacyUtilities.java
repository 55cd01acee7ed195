/*
 * Collects static helpers that build and throw exceptions or read Android values, together with
 * one instance type that implements several unrelated single-method callbacks. The constructor's
 * int picks the behaviour where a callback has more than one: Settings lookups and purchase
 * updates branch on it, while apply and the other two a overloads ignore it. Most throw helpers
 * build the message as the prefix string followed by the value, and every one of them declares a
 * void return but never returns normally.
 */
package unnamed;

import android.app.usage.StorageStatsManager;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.SigningInfo;
import android.os.storage.StorageManager;
import android.provider.Settings;

import androidx.arch.core.util.Function;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.gms.internal.measurement.zzagk;
import com.inmobi.media.x30;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.List;
import java.util.UUID;

public final class LegacyUtilities implements com.applovin.impl.sdk.m.d, com.vungle.ads.internal.util.n, Function,
        PurchasesUpdatedListener, com.applovin.impl.w3.b {
    public final int kind;

    public LegacyUtilities(int i) {
        this.kind = i;
    }

    public static void throwRuntimeWithValue(Object obj, String str) {
        // Example: throwRuntimeWithValue(42, "bad id ") throws a RuntimeException with message
        // "bad id 42"; a null obj appends "null".
        throw new RuntimeException(new StringBuilder(str).append(obj).toString());
    }

    public static void throwIoWithCode(int i, String str) throws IOException {
        throw new IOException(new StringBuilder(str).append(i).toString());
    }

    public static void throwAssertionError() {
        throw new AssertionError();
    }

    public static void throwIllegalState() {
        throw new IllegalStateException();
    }

    public static void throwWrapped(String str, Throwable th) {
        throw new RuntimeException(str, th);
    }

    public static void throwInvalidArgument(Object obj, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).toString());
    }

    public static UUID defaultStorageUuid() {
        // The platform constant for the device's default internal storage volume, the form
        // StorageStatsManager queries take.
        return StorageManager.UUID_DEFAULT;
    }

    /**
     * IOException is checked, so it is rethrown through sneakyThrow, which lets this method omit a
     * throws clause while callers still receive the IOException itself.
     */
    public static void throwIoWithValue(Object obj, String str) {
        try {
            throw new IOException(new StringBuilder(str).append(obj).toString());
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Appends the three values to whatever the caller already put in sb, so sb is changed even
     * though the method never returns.
     */
    public static void throwAppendedIllegalState(StringBuilder sb, Object obj, Object obj2, Object obj3) {
        sb.append(obj);
        sb.append(obj2);
        sb.append(obj3);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwIllegalStateWithValues(Object obj, Object obj2, String str) {
        throw new IllegalStateException(new StringBuilder(str).append(obj).append(obj2).toString());
    }

    public static void throwRuntime(String str) {
        throw new RuntimeException(str);
    }

    public static SigningInfo getSigningInfo(PackageInfo packageInfo) {
        // Is null unless the PackageInfo was requested with GET_SIGNING_CERTIFICATES.
        return packageInfo.signingInfo;
    }

    public static void throwIllegalArgument(Object obj, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(obj).toString());
    }

    public static StorageStatsManager asStorageStatsManager(Object obj) {
        // Unchecked cast; throws ClassCastException if obj is not a StorageStatsManager.
        return (StorageStatsManager) obj;
    }

    /**
     * Uses the same rethrow pattern as throwIoWithValue, so zzagk propagates unchanged without a
     * throws clause whether or not it is a checked type.
     */
    public static void throwMeasurementException() {
        try {
            throw new zzagk();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public String a(ContentResolver contentResolver, String str) {
        // Kind 12 reads Settings.System, 13 reads Settings.Secure, and every other kind reads
        // Settings.Global; each returns null when the name is not set.
        switch (this.kind) {
            case 12:
                return Settings.System.getString(contentResolver, str);
            case 13:
                return Settings.Secure.getString(contentResolver, str);
            default:
                return Settings.Global.getString(contentResolver, str);
        }
    }

    /**
     * Ignores kind; an argument that is not an m5 throws ClassCastException before o3.ൔ is
     * reached.
     */
    @Override // androidx.arch.core.util.Function
    public Object apply(Object obj) {
        return com.applovin.impl.o3.ൔ((com.applovin.impl.m5) obj);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List list) {
        // Kind 23 goes to x30.a and any other kind to x30.b, so an instance built for a Settings
        // kind would still answer purchase updates through x30.b.
        switch (this.kind) {
            case 23:
                x30.a(billingResult, list);
                return;
            default:
                x30.b(billingResult, list);
                return;
        }
    }

    @Override
    public Object a(Object obj) {
        // Ignores kind; a non-Long argument throws ClassCastException before y3.ൔ is reached.
        return com.applovin.impl.y3.ൔ((Long) obj);
    }

    @Override
    public ObjectInputStream a(InputStream inputStream) throws IOException {
        return com.vungle.ads.internal.util.o.a(inputStream);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
