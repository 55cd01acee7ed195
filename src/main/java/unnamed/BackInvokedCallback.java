/*
 * Lets the platform's back dispatch reach a static TestSuiteActivity hook; the callback holds no
 * state of its own.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

// Back callback that forwards to TestSuiteActivity.
public final class BackInvokedCallback implements OnBackInvokedCallback {
    @Override
    public final void onBackInvoked() {
        TestSuiteActivity.ರ();
    }
}
