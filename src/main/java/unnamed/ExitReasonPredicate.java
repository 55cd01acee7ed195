/*
 * Predicate over ApplicationExitInfo records whose type code picks one of three match rules on
 * exit reason, description and status. Type 0 matches reason 6 alone; type 1 matches reason 3 with
 * a description containing OOM, or reason 2 with status SIGKILL; any other code matches reason 13
 * with a description containing MemoryLimiter:AnonSwap.
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.system.OsConstants;

import java.util.function.Predicate;

public final class ExitReasonPredicate implements Predicate {
    public final int type;

    public ExitReasonPredicate(int type) {
        this.type = type;
    }

    @Override
    public final boolean test(Object obj) {
        // Any input that is not an ApplicationExitInfo makes this cast throw.
        ApplicationExitInfo applicationExitInfo = (ApplicationExitInfo) obj;
        boolean matches = false;
        switch (this.type) {
            case 0:
                if (applicationExitInfo.getReason() == 6) {
                    matches = true;
                }
                return matches;
            case 1:
                // The description is checked for null before contains, since a record may carry
                // none.
                boolean lowMemory = applicationExitInfo.getReason() == 3 && applicationExitInfo.getDescription() != null && applicationExitInfo.getDescription().contains("OOM");
                if (applicationExitInfo.getReason() == 2 && applicationExitInfo.getStatus() == OsConstants.SIGKILL) {
                    matches = true;
                }
                if (lowMemory || matches) {
                    return true;
                }
                return false;
            default:
                if (applicationExitInfo.getReason() == 13 && applicationExitInfo.getDescription() != null && applicationExitInfo.getDescription().contains("MemoryLimiter:AnonSwap")) {
                    matches = true;
                }
                return matches;
        }
    }
}
