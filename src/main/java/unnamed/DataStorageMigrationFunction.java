/*
 * Backs a DataStore for JavaDataStorage with one of two functions, chosen by type. A non-zero type
 * builds the migration list from a Context. Type 0 handles corruption by logging a warning and
 * returning fresh preferences, so reads can go on instead of failing.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.datastore.core.CorruptionException;
import androidx.datastore.migrations.SharedPreferencesMigration;
import androidx.datastore.preferences.SharedPreferencesMigrationKt;
import androidx.datastore.preferences.core.MutablePreferences;

import com.google.firebase.datastorage.JavaDataStorage;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class DataStorageMigrationFunction implements Function1 {

    public final int type;

    public final JavaDataStorage storage;

    public DataStorageMigrationFunction(JavaDataStorage javaDataStorage, int type) {
        this.type = type;
        this.storage = javaDataStorage;
    }

    @Override
    public final Object invoke(Object obj) {
        if (this.type != 0) {
            Context context = (Context) obj;
            KProperty[] properties = JavaDataStorage.х;
            // getClass() throws NullPointerException on a null Context before any migration is
            // built.
            context.getClass();
            // The result is a list with a single SharedPreferencesMigration, whose name argument
            // is the storage's ൔ field.
            return CollectionsKt.ի(new SharedPreferencesMigration(context, this.storage.ൔ, SharedPreferencesMigrationKt.ರ(SharedPreferencesMigrationKt.ൔ), SharedPreferencesMigrationKt.ൔ()));
        }
        CorruptionException corruptionException = (CorruptionException) obj;
        KProperty[] properties = JavaDataStorage.х;
        corruptionException.getClass();
        // The warning names the storage's ൔ value and the current process id, which helps tell
        // apart the processes that share the same store.
        Log.w(Reflection.ൔ(JavaDataStorage.class).ક(), "CorruptionException in " + this.storage.ൔ + " DataStore running in process " + android.os.Process.myPid(), corruptionException);
        // Returns a new MutablePreferences as the value used in place of the unreadable data.
        return new MutablePreferences(true);
    }
}
