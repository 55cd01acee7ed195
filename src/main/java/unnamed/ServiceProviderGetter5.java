/*
 * Exposes thirty parameterless static factories as Function0 values: mode picks the factory, and
 * invoke returns whatever it produces. Modes 0 to 5 go to ServiceProvider, 6 to SessionData, 7 to
 * 12 to T, and 13 onward to Ub.
 */
package unnamed;

import com.google.firebase.sessions.SessionData;
import com.ironsource.T;
import com.ironsource.Ub;
import com.unity3d.services.core.di.ServiceProvider;

import kotlin.jvm.functions.Function0;

public final class ServiceProviderGetter5 implements Function0 {

public final int mode;

/**
 * Only mode is stored, so two instances with the same mode behave the same and capture no other
 * state.
 */
public ServiceProviderGetter5(int i) {
    this.mode = i;
}

@Override
public final Object invoke() {
    // Mode 28 reaches Ub.ࡒ, while 29 and every other unlisted value, negatives included, reach
    // Ub.ฆ.
    switch (this.mode) {
        case 0:
            return ServiceProvider.ێ();
        case 1:
            return ServiceProvider.ၾ();
        case 2:
            return ServiceProvider.ן();
        case 3:
            return ServiceProvider.ƚ();
        case 4:
            return ServiceProvider.Ư();
        case 5:
            return ServiceProvider.Prn();
        case 6:
            return SessionData.ൔ();
        case 7:
            return T.ರ();
        case 8:
            return T.ݔ();
        case 9:
            return T.х();
        case 10:
            return T.ൔ();
        case 11:
            return T.ƽ();
        case 12:
            return T.ક();
        case 13:
            return Ub.ƞ();
        case 14:
            return Ub.х();
        case 15:
            return Ub.Ѣ();
        case 16:
            return Ub.ঢ়();
        case 17:
            return Ub.ĸ();
        case 18:
            return Ub.ݔ();
        case 19:
            return Ub.ક();
        case 20:
            return Ub.ൔ();
        case 21:
            return Ub.ƽ();
        case 22:
            return Ub.ୡ();
        case 23:
            return Ub.ໝ();
        case 24:
            return Ub.ˮ();
        case 25:
            return Ub.Ά();
        case 26:
            return Ub.ರ();
        case 27:
            return Ub.ജ();
        case 28:
            return Ub.ࡒ();
        default:
            return Ub.ฆ();
    }
}
}
