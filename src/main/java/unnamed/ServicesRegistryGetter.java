/*
 * Turns one ServicesRegistry into any of twenty-nine lazy lookups. Each instance binds the
 * registry and a mode, and invoke passes the registry to the ServiceProvider static method that
 * mode selects and returns its result. Nothing is cached here, so each invoke repeats the call and
 * returns whatever that method yields at that moment.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

import kotlin.jvm.functions.Function0;

public final class ServicesRegistryGetter implements Function0 {
    public final int mode;
    /**
     * Holds a reference, not a copy, so every instance built from the same registry sees the same
     * object, including later changes to it.
     */
    public final ServicesRegistry registry;

    /**
     * Mode is not range-checked; an out-of-range value still gives a working getter, bound to the
     * default method.
     */
    public ServicesRegistryGetter(ServicesRegistry servicesRegistry, int i) {
        this.mode = i;
        this.registry = servicesRegistry;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        ServicesRegistry services = this.registry;
        // Modes 0 to 27 each name a distinct method; 28 and any other value, such as -1 or 40,
        // fall through to ԭ.
        switch (i) {
            case 0:
                return ServiceProvider.ఘ(services);
            case 1:
                return ServiceProvider.ଛ(services);
            case 2:
                return ServiceProvider.nUL(services);
            case 3:
                return ServiceProvider.ـ(services);
            case 4:
                return ServiceProvider.Ŀ(services);
            case 5:
                return ServiceProvider.լ(services);
            case 6:
                return ServiceProvider.ࡼ(services);
            case 7:
                return ServiceProvider.Ϗ(services);
            case 8:
                return ServiceProvider.Ϧ(services);
            case 9:
                return ServiceProvider.Ⴏ(services);
            case 10:
                return ServiceProvider.ࡘ(services);
            case 11:
                return ServiceProvider.م(services);
            case 12:
                return ServiceProvider.ࡿ(services);
            case 13:
                return ServiceProvider.Ȯ(services);
            case 14:
                return ServiceProvider.ԗ(services);
            case 15:
                return ServiceProvider.ဓ(services);
            case 16:
                return ServiceProvider.ঢ়(services);
            case 17:
                return ServiceProvider.Ӽ(services);
            case 18:
                return ServiceProvider.Ҷ(services);
            case 19:
                return ServiceProvider.ƺ(services);
            case 20:
                return ServiceProvider.ŝ(services);
            case 21:
                return ServiceProvider.ݰ(services);
            case 22:
                return ServiceProvider.Ј(services);
            case 23:
                return ServiceProvider.ڪ(services);
            case 24:
                return ServiceProvider.ਫ(services);
            case 25:
                return ServiceProvider.ࢾ(services);
            case 26:
                return ServiceProvider.Ɯ(services);
            case 27:
                return ServiceProvider.ˉ(services);
            default:
                return ServiceProvider.ԭ(services);
        }
    }
}
