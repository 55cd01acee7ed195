/*
 * Wraps three diagnostic-event checks of AndroidDiagnosticEventRepository as one Kotlin function,
 * with the type choosing which check runs against the repository it holds.
 */
package unnamed;

import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository;

import gatewayprotocol.v1.DiagnosticEventRequestOuterClass;

import kotlin.jvm.functions.Function1;

public final class DiagnosticEventFilter implements Function1 {

    public final AndroidDiagnosticEventRepository repository;

    public final int type;

    public DiagnosticEventFilter(AndroidDiagnosticEventRepository androidDiagnosticEventRepository, int type) {
        this.type = type;
        this.repository = androidDiagnosticEventRepository;
    }

    @Override
    public final Object invoke(Object obj) {
        DiagnosticEventRequestOuterClass.DiagnosticEvent diagnosticEvent = (DiagnosticEventRequestOuterClass.DiagnosticEvent) obj;
        int i = this.type;
        AndroidDiagnosticEventRepository androidDiagnosticEventRepository = this.repository;
        // Type 0 returns whatever х produces, without boxing it.
        if (i == 0) {
            return AndroidDiagnosticEventRepository.х(androidDiagnosticEventRepository, diagnosticEvent);
        }
        // Types 1 and above return the boolean result boxed: type 1 uses ݔ, and type 2, any larger
        // value or any negative value uses ƽ.
        if (i == 1) {
            return Boolean.valueOf(AndroidDiagnosticEventRepository.ݔ(androidDiagnosticEventRepository, diagnosticEvent));
        }
        return Boolean.valueOf(AndroidDiagnosticEventRepository.ƽ(androidDiagnosticEventRepository, diagnosticEvent));
    }
}
