// Stand-in for Google's datatransport Uploader: only its work scheduler is used.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

public class Uploader {
    public final WorkScheduler workScheduler;

    public Uploader(WorkScheduler workScheduler) {
        this.workScheduler = workScheduler;
    }
}
