/*
 * Wraps one of two static calls as a Function0 so that the call runs only when invoke is called.
 * The constructor used fixes the mode: the InMobiBanner constructor sets 0 and the XmlPullParser
 * constructor sets 1. Target and extra hold different types in each mode.
 */
package unnamed;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.controllers.PublisherCallbacks;
import com.inmobi.media.rh0;

import kotlin.jvm.functions.Function0;

import org.xmlpull.v1.XmlPullParser;

public final class DeferredInvoker implements Function0 {
    public final int mode;
    public final Object target;
    /**
     * Holds the PublisherCallbacks in mode 0 and the rh0 instance in mode 1.
     */
    public final Object extra;
    public final boolean enabled;

    public DeferredInvoker(InMobiBanner inMobiBanner, PublisherCallbacks publisherCallbacks, boolean enabled) {
        this.mode = 0;
        this.target = inMobiBanner;
        this.extra = publisherCallbacks;
        this.enabled = enabled;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.mode;
        Object extra = this.extra;
        boolean enabled = this.enabled;
        Object target = this.target;
        // The casts always match the stored types because no constructor lets a caller choose the
        // mode. Mode 1 passes its arguments to rh0.a in the order parser, flag, rh0.
        switch (i) {
            case 0:
                return InMobiBanner.a((InMobiBanner) target, (PublisherCallbacks) extra, enabled);
            default:
                return rh0.a((XmlPullParser) target, enabled, (rh0) extra);
        }
    }

    public DeferredInvoker(XmlPullParser xmlPullParser, boolean enabled, rh0 extra) {
        this.mode = 1;
        this.target = xmlPullParser;
        this.enabled = enabled;
        this.extra = extra;
    }
}
