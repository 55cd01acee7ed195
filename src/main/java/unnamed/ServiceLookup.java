/*
 * Implements a zero-argument Kotlin function whose index, fixed at construction, picks which
 * static getter to call, so one class can serve as thirty different suppliers. Index 0 goes to Rf,
 * while indexes 1 through 28 and every other value go to ServiceProvider getters. Each invoke
 * calls the getter again, so whether the same object comes back depends on that getter.
 */
package unnamed;

import com.ironsource.Rf;
import com.unity3d.services.core.di.ServiceProvider;

import kotlin.jvm.functions.Function0;

public final class ServiceLookup implements Function0 {
    public final int index;

    public ServiceLookup(int index) {
        this.index = index;
    }

    @Override
    public Object invoke() {
        return switch(index) {
            case 0 -> Rf.ൔ();
            case 1 -> ServiceProvider.հ();
            case 2 -> ServiceProvider.ඟ();
            case 3 -> ServiceProvider.Ⱥ();
            case 4 -> ServiceProvider.ব();
            case 5 -> ServiceProvider.ௐ();
            case 6 -> ServiceProvider.ѫ();
            case 7 -> ServiceProvider.ย();
            case 8 -> ServiceProvider.Ϳ();
            case 9 -> ServiceProvider.ະ();
            case 10 -> ServiceProvider.ନ();
            case 11 -> ServiceProvider.ޥ();
            case 12 -> ServiceProvider.Ņ();
            case 13 -> ServiceProvider.ཇ();
            case 14 -> ServiceProvider.ཡ();
            case 15 -> ServiceProvider.ݏ();
            case 16 -> ServiceProvider.გ();
            case 17 -> ServiceProvider.દ();
            case 18 -> ServiceProvider.Ψ();
            case 19 -> ServiceProvider.ի();
            case 20 -> ServiceProvider.ࢊ();
            case 21 -> ServiceProvider.ඳ();
            case 22 -> ServiceProvider.ऴ();
            case 23 -> ServiceProvider.ვ();
            case 24 -> ServiceProvider.š();
            case 25 -> ServiceProvider.ຬ();
            case 26 -> ServiceProvider.ԯ();
            case 27 -> ServiceProvider.ྉ();
            case 28 -> ServiceProvider.ড়();
            // Index 29 and any out-of-range value, negatives included, reach this getter and
            // return its result instead of failing.
            default -> ServiceProvider.ძ();
        };
    }
}
