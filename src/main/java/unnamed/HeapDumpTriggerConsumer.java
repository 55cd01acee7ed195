/*
 * Consumer that, given a profiling trigger code, decides whether a heap dump exists for a session,
 * logs the outcome and saves a profiling manager info record in the session's files. A dump counts
 * as generated when the constructor flag says one is present, or, for trigger 7 only, when the
 * profiling directory holds a file passing the filter and a predicate built from the session's
 * start-time file; other triggers count as none. The trigger, the collection-enabled flag and that
 * result go into a ProfilingTrigger inside a ProfilingManagerInfo, serialised to JSON and written,
 * with IO failures logged rather than thrown.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;
import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;
import com.google.firebase.crashlytics.internal.persistence.FileStore;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.Consumer;

public final class HeapDumpTriggerConsumer implements Consumer {

    public final SessionReportingCoordinator coordinator;
    public final boolean heapDumpPresent;
    public final File directory;
    public final String sessionId;
    public final boolean heapDumpCollectionEnabled;

    public HeapDumpTriggerConsumer(SessionReportingCoordinator coordinator, boolean heapDumpPresent, File directory, String sessionId, boolean heapDumpCollectionEnabled) {
        this.coordinator = coordinator;
        this.heapDumpPresent = heapDumpPresent;
        this.directory = directory;
        this.sessionId = sessionId;
        this.heapDumpCollectionEnabled = heapDumpCollectionEnabled;
    }

    @Override
    public final void accept(Object obj) {
        boolean heapDumpGenerated;
        // A null trigger throws NullPointerException at the latest when it is unboxed for the
        // builder.
        Integer innerProfilingTrigger = (Integer) obj;
        FileStore fileStore = this.coordinator.ರ.ರ;
        boolean present = this.heapDumpPresent;
        String sessionId = this.sessionId;
        Logger logger = Logger.ൔ;
        if (present) {
            heapDumpGenerated = true;
        } else if (innerProfilingTrigger.intValue() == 7) {
            heapDumpGenerated = false;
            // A heap dump counts only if one in profiling/ matches the session start time.
            long lastModified = fileStore.ರ(sessionId, "start-time").lastModified();
            File file = new File(this.directory, "profiling");
            // A missing profiling directory, or a plain file of that name, leaves the result false
            // and is only logged.
            if (file.exists() && file.isDirectory()) {
                File[] listFiles = file.listFiles(new ReportFileFilter(3));
                // listFiles gives null on an IO error; null and an empty array are both treated as
                // no heap dumps.
                if (listFiles == null || listFiles.length == 0) {
                    logger.ರ("No heap dumps present", null);
                } else if (Arrays.stream(listFiles).anyMatch(new ExpiredBatchPredicate(lastModified, 3))) {
                    heapDumpGenerated = true;
                }
            } else {
                logger.ರ("Directory profiling/ doesn't exit", null);
            }
        } else {
            heapDumpGenerated = false;
        }
        // e.g. trigger 7 with collection on and a matching dump logs "Trigger present; 7, heap
        // dump collection enabled? yes, heap dump generated? yes".
        StringBuilder sb = new StringBuilder("Trigger present; ");
        sb.append(innerProfilingTrigger);
        sb.append(", heap dump collection enabled? ");
        boolean collectionEnabled = this.heapDumpCollectionEnabled;
        sb.append(collectionEnabled ? "yes" : "no");
        sb.append(", heap dump generated? ");
        sb.append(heapDumpGenerated ? "yes" : "no");
        logger.ರ(sb.toString(), null);

        CrashlyticsReport.ProfilingManagerInfo.Builder infoBuilder = CrashlyticsReport.ProfilingManagerInfo.ൔ();
        CrashlyticsReport.ProfilingManagerInfo.ProfilingTrigger.Builder triggerBuilder = CrashlyticsReport.ProfilingManagerInfo.ProfilingTrigger.ൔ();
        triggerBuilder.ݔ(innerProfilingTrigger.intValue());
        triggerBuilder.ರ(collectionEnabled);
        triggerBuilder.х(heapDumpGenerated);
        infoBuilder.ರ(triggerBuilder.ൔ());
        CrashlyticsReport.ProfilingManagerInfo info = infoBuilder.ൔ();
        try {
            // Throws NullPointerException if this static field is null, which the IOException
            // catch below does not handle.
            CrashlyticsReportPersistence.ƞ.getClass();
            String json = CrashlyticsReportJsonTransform.ൔ.ರ(info);
            File infoFile = fileStore.ರ(sessionId, "profiling-manager-info");
            CrashlyticsReportPersistence.ƞ(infoFile, json);
        } catch (IOException e) {
            // The failure is logged with the session id and swallowed, so callers never see IO
            // errors from this consumer.
            logger.ક("Could not persist Profiling Manager info " + sessionId, e);
        }
    }
}
