/*
 * Maps one input value to an output, with the type choosing the mapping. Type 0 reads a
 * profiling-manager JSON file into an Optional. Types 8 and 9 pass a String to mbridge helpers,
 * type 10 lowercases a String, and higher or negative types uppercase it. Types 1 to 7 produce no
 * value and end in an exception.
 */
package unnamed;

import android.util.JsonReader;

import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.mbridge.msdk.config.component.time.TimeCpt;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Optional;
import java.util.function.Function;

public final class ValueMapper implements Function {

    public final int type;

    public ValueMapper(int type) {
        this.type = type;
    }

    /**
     * Ignores its argument and fixes the type at 5.
     */
    public ValueMapper(MaterialDynamicColors materialDynamicColors) {
        this.type = 5;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0: {
                Optional optional;
                try {
                    CrashlyticsReportJsonTransform crashlyticsReportJsonTransform = CrashlyticsReportPersistence.ƞ;
                    // Reads the file's text first; a read failure is an IOException and is caught
                    // by the outer handler below.
                    String json = CrashlyticsReportPersistence.ક((File) obj);
                    crashlyticsReportJsonTransform.getClass();
                    CrashlyticsReport.ProfilingManagerInfo info;
                    // try-with-resources closes the reader on every path. A parser
                    // IllegalStateException is turned into an IOException, so read failures and
                    // parse failures share one handler.
                    try (JsonReader reader = new JsonReader(new StringReader(json))) {
                        info = CrashlyticsReportJsonTransform.દ(reader);
                    } catch (IllegalStateException e) {
                        throw new IOException(e);
                    }
                    optional = Optional.of(info);
                } catch (IOException e2) {
                    // Any failure is logged and an empty Optional is returned instead of an
                    // exception.
                    Logger.ൔ.ક("Unable to read the Profiling Manager file ", e2);
                    optional = Optional.empty();
                }
                return optional;
            }
            case 1:
                // getClass() throws NullPointerException on a null input; a non-null input reaches
                // the ClassCastException.
                obj.getClass();
                throw new ClassCastException();
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                obj.getClass();
                throw new ClassCastException();
            case 8:
                return TimeCpt.ൔ((String) obj);
            case 9:
                return com.mbridge.msdk.config.dynamic.binddata.wrapper.a.ൔ((String) obj);
            case 10:
                // Both case conversions use the default locale; for example "AbC" gives "abc" for
                // type 10 and "ABC" for type 11 or above.
                return ((String) obj).toLowerCase();
            default:
                return ((String) obj).toUpperCase();
        }
    }
}
