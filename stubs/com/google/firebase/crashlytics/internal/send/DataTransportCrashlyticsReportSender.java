// Stand-in for Firebase Crashlytics' DataTransportCrashlyticsReportSender: only its shared
// transform is used; nothing is sent.
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform;

public class DataTransportCrashlyticsReportSender {
    public static final CrashlyticsReportJsonTransform TRANSFORM = new CrashlyticsReportJsonTransform();
}
