/*
 * Forwards a consent-form dismissal to the static method ƞ on com.applovin.impl.privacy.cmp.a,
 * along with the source, callback and manager captured at construction.
 */
package unnamed;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

public final class ConsentDismissListener implements ConsentForm.OnConsentFormDismissedListener {

    public final com.applovin.impl.privacy.cmp.a manager;

    public final com.applovin.impl.m0 source;
    public final com.applovin.impl.privacy.cmp.a.a_2 callback;

    public ConsentDismissListener(com.applovin.impl.privacy.cmp.a manager, com.applovin.impl.m0 source, com.applovin.impl.privacy.cmp.a.a_2 callback) {
        this.manager = manager;
        this.source = source;
        this.callback = callback;
    }

    @Override
    public final void onConsentFormDismissed(FormError formError) {
        // The FormError passes through unchanged, but the argument order differs from the
        // constructor's: source and callback come before manager.
        com.applovin.impl.privacy.cmp.a.ƞ(this.source, this.callback, this.manager, formError);
    }
}
