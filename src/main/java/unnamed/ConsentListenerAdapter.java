/*
 * Bundles four objects and, from whichever of its four callback methods fires, forwards them with
 * that callback's own arguments to a static handler in the AppLovin SDK. Each callback casts the
 * four fields to different types, so an instance built for one callback will generally fail the
 * casts of the others with ClassCastException.
 */
package unnamed;

import android.app.Activity;

import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentListenerAdapter implements UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        com.applovin.impl.sdk.d.c, com.applovin.impl.w2.a, com.applovin.impl.d.b {
    public final Object callback;
    public final Object target;
    public final Object sdk;
    public final Object config;

    /**
     * Arguments are stored in the order target, config, callback, sdk, so the second argument
     * lands in config and the third in callback; callers must pass objects in the order the
     * intended callback expects.
     */
    public ConsentListenerAdapter(Object first, Object second, Object third, Object fourth) {
        target = first;
        config = second;
        callback = third;
        sdk = fourth;
    }

    @Override
    public void a(com.applovin.impl.n2 first, com.applovin.impl.v2 second) {
        com.applovin.impl.l.ݔ((com.applovin.impl.l)target, (com.applovin.impl.sdk.l)config,
                (com.applovin.impl.n)callback, (com.applovin.impl.o)sdk, first, second);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm form) {
        // Here the third field is cast to FormError and handed over before the loaded form; a null
        // field passes the cast unchanged.
        com.applovin.impl.privacy.cmp.a.ƽ((com.applovin.impl.privacy.cmp.a)target,
                (com.applovin.impl.privacy.cmp.a.a_2)config, (FormError)callback, (com.applovin.impl.m0)sdk, form);
    }

    @Override
    public void a(Activity activity) {
        com.applovin.impl.l.ൔ((com.applovin.impl.v2)target, (com.applovin.impl.n)config, (com.applovin.impl.o)callback,
                (com.applovin.impl.sdk.l)sdk, (MaxDebuggerAdUnitDetailActivity)activity);
    }

    @Override
    public void a(com.applovin.impl.sdk.ad.b ad, String value) {
        com.applovin.impl.sdk.e.ൔ((com.applovin.impl.sdk.e)target, (com.applovin.impl.sdk.e.a)config,
                (com.applovin.impl.sdk.d.a)callback, (com.applovin.impl.u)sdk, ad, value);
    }
}
