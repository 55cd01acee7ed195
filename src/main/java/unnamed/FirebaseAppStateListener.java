/*
 * Receives Firebase background-state changes and does nothing with them; it only holds the app it
 * was built for.
 */
package unnamed;

import com.google.firebase.FirebaseApp;

public final class FirebaseAppStateListener implements FirebaseApp.BackgroundStateChangeListener {
    public final FirebaseApp app;

    public FirebaseAppStateListener(FirebaseApp app) {
        this.app = app;
    }

    @Override
    public void onBackgroundStateChanged(boolean background) {
    }
}
