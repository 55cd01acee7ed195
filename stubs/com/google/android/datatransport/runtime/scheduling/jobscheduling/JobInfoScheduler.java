// Stand-in for Google's datatransport JobInfoScheduler: schedules no upload job.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import com.google.android.datatransport.runtime.TransportContext;

public class JobInfoScheduler implements WorkScheduler {

    @Override
    public void schedule(TransportContext transportContext, int attemptNumber, boolean force) {
    }
}
