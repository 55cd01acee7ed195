// Stand-in for Firebase Crashlytics' CrashlyticsReport: only the type is used; no report is made here.
package com.google.firebase.crashlytics.internal.model;

public abstract class CrashlyticsReport {
}
