// Stand-in for Google Mobile Ads' InitializationStatus: the app only passes it along.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
