/*
 * Runs one of two static TestSuiteActivity methods on the captured activity: kind 0 selects the
 * first and any other value the second.
 */
package unnamed;

import com.ironsource.mediationsdk.testSuite.TestSuiteActivity;

public final class TestSuiteRunnable implements Runnable {
    public final int kind;
    public final TestSuiteActivity activity;

    public TestSuiteRunnable(TestSuiteActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        TestSuiteActivity testSuiteActivity = activity;
        switch (kind) {
            case 0: TestSuiteActivity.ൔ(testSuiteActivity); break;
            default: TestSuiteActivity.ݔ(testSuiteActivity); break;
        }
    }
}
