/*
 * Function whose type code selects one of four conversions on a stored target. Codes 0 to 2 treat
 * the target as MaterialDynamicColors and, for a null input, either return its ൔ result or call
 * two of its methods and return a new ToneDeltaPair; any other code treats the target as a
 * Crashlytics session event and returns one rebuilt with the given ProfilingManagerInfo set on its
 * application execution.
 */
package unnamed;

import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.android.material.color.utilities.ToneDeltaPair;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.nio.charset.Charset;
import java.util.function.Function;

public final class MultiKindFunction implements Function {
    public final int type;
    public final Object target;

    public MultiKindFunction(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int type = this.type;
        Object result = null;
        Object target = this.target;
        switch (type) {
            case 0:
                MaterialDynamicColors materialDynamicColors = (MaterialDynamicColors) target;
                if (obj == null) {
                    result = materialDynamicColors.ൔ();
                } else {
                    DispatchTask2.throwClassCast();
                }
                return result;
            case 1:
                MaterialDynamicColors materialDynamicColors2 = (MaterialDynamicColors) target;
                if (obj == null) {
                    // Both calls are made only for their effects; their results are discarded
                    // before the fresh pair is returned.
                    materialDynamicColors2.ರ();
                    materialDynamicColors2.ൔ();
                    result = new ToneDeltaPair();
                } else {
                    DispatchTask2.throwClassCast();
                }
                return result;
            case 2:
                // Cases 1 and 2 run the same steps.
                MaterialDynamicColors materialDynamicColors3 = (MaterialDynamicColors) target;
                if (obj == null) {
                    materialDynamicColors3.ರ();
                    materialDynamicColors3.ൔ();
                    result = new ToneDeltaPair();
                } else {
                    DispatchTask2.throwClassCast();
                }
                return result;
            default:
                CrashlyticsReport.Session.Event event = (CrashlyticsReport.Session.Event) target;
                // The input must be a ProfilingManagerInfo or null; any other type fails the cast.
                CrashlyticsReport.ProfilingManagerInfo profilingManagerInfo = (CrashlyticsReport.ProfilingManagerInfo) obj;
                Charset charset = CrashlyticsReportPersistence.ƽ;
                // Rebuilds from the inside out: the execution builder takes the info, the
                // application builder takes the rebuilt execution, and the event builder takes the
                // rebuilt application.
                CrashlyticsReport.Session.Event.Builder builder = event.х();
                CrashlyticsReport.Session.Event.Application.Builder builder2 = event.ರ().ݔ();
                CrashlyticsReport.Session.Event.Application.Execution execution = event.ರ().ರ();
                CrashlyticsReport.Session.Event.Application.Execution.Builder builder3 = execution.ರ();
                builder3.ƽ(profilingManagerInfo);
                builder2.ક(builder3.ൔ());
                builder.ರ(builder2.ൔ());
                return builder.ൔ();
        }
    }
}
