// Stand-in for Firebase Crashlytics' CrashlyticsReportJsonTransform: its report encoder, which here
// writes an empty JSON object.
package com.google.firebase.crashlytics.internal.model.serialization;

import com.google.firebase.encoders.DataEncoder;

public class CrashlyticsReportJsonTransform {
    public static final DataEncoder CRASHLYTICS_REPORT_JSON_ENCODER = value -> "{}";
}
