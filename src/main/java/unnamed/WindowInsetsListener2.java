/*
 * Holds no view state. It only picks which static handler computes the insets returned for the
 * view.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;
import com.ironsource.ve;

// Window insets listener that forwards to TestSuiteActivity or ve, chosen by `kind`.
public final class WindowInsetsListener2 implements View.OnApplyWindowInsetsListener {
    public final int kind;

    public WindowInsetsListener2(int i) {
        this.kind = i;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Kind 0 routes to the activity's handler and any other kind uses ve.ൔ. Whatever insets
        // the handler returns are what the framework receives.
        switch (kind) {
            case 0:
                return TestSuiteActivity.х(view, windowInsets);
            default:
                return ve.ൔ(view, windowInsets);
        }
    }
}
