/*
 * Wraps a parser, an rh0 target and a mode as a Kotlin Function0, so a chosen static rh0 routine
 * runs only when invoke is called. invoke returns that routine's result unchanged.
 */
package unnamed;

import com.inmobi.media.rh0;

import kotlin.jvm.functions.Function0;

import org.xmlpull.v1.XmlPullParser;

public final class XmlParserFunction implements Function0 {
    // Selects which parsing routine is invoked.
    public final int mode;
    public final XmlPullParser parser;
    public final rh0 target;

    /**
     * The parameter order is parser, then target, then mode, which differs from the field order.
     */
    public XmlParserFunction(XmlPullParser xmlPullParser, rh0 target, int i) {
        this.mode = i;
        this.parser = xmlPullParser;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        rh0 target = this.target;
        XmlPullParser xmlPullParser = this.parser;
        // Modes 0 to 6 map in turn to d, b, h, e, f, a and c; any other value, negatives included,
        // goes to g. Each routine gets the same parser and target.
        switch (i) {
            case 0:
                return rh0.d(xmlPullParser, target);
            case 1:
                return rh0.b(xmlPullParser, target);
            case 2:
                return rh0.h(xmlPullParser, target);
            case 3:
                return rh0.e(xmlPullParser, target);
            case 4:
                return rh0.f(xmlPullParser, target);
            case 5:
                return rh0.a(xmlPullParser, target);
            case 6:
                return rh0.c(xmlPullParser, target);
            default:
                return rh0.g(xmlPullParser, target);
        }
    }
}
