/*
 * Supplies one value from a ServicesRegistry each time it is invoked. The index selects which of
 * 30 static ServiceProvider methods receives the registry, and that method's return value is
 * passed back unchanged.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

import kotlin.jvm.functions.Function0;

public final class ServiceSupplier2 implements Function0 {
    /**
     * Valid selectors run from 0 to 28, with one method each. Any other value, negative or above
     * 28, reaches the default case instead of failing, so a wrong index quietly yields a different
     * service.
     */
    public final int index;
    /**
     * The registry is passed to every method. Nothing is cached here, so each invoke makes a fresh
     * call.
     */
    public final ServicesRegistry registry;

    public ServiceSupplier2(ServicesRegistry servicesRegistry, int i) {
        this.index = i;
        this.registry = servicesRegistry;
    }

    /**
     * For example, a supplier built with index 17 calls ServiceProvider.ರ on the registry, while
     * one built with 29 or -1 calls ServiceProvider.Ɲ.
     */
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        ServicesRegistry servicesRegistry = this.registry;
        switch (i) {
            case 0:
                return ServiceProvider.ĸ(servicesRegistry);
            case 1:
                return ServiceProvider.ن(servicesRegistry);
            case 2:
                return ServiceProvider.ɬ(servicesRegistry);
            case 3:
                return ServiceProvider.ဏ(servicesRegistry);
            case 4:
                return ServiceProvider.Ή(servicesRegistry);
            case 5:
                return ServiceProvider.ӽ(servicesRegistry);
            case 6:
                return ServiceProvider.Ɗ(servicesRegistry);
            case 7:
                return ServiceProvider.х(servicesRegistry);
            case 8:
                return ServiceProvider.Ƨ(servicesRegistry);
            case 9:
                return ServiceProvider.ঌ(servicesRegistry);
            case 10:
                return ServiceProvider.ə(servicesRegistry);
            case 11:
                return ServiceProvider.ط(servicesRegistry);
            case 12:
                return ServiceProvider.ҁ(servicesRegistry);
            case 13:
                return ServiceProvider.ஒ(servicesRegistry);
            case 14:
                return ServiceProvider.ž(servicesRegistry);
            case 15:
                return ServiceProvider.ĳ(servicesRegistry);
            case 16:
                return ServiceProvider.Җ(servicesRegistry);
            case 17:
                return ServiceProvider.ರ(servicesRegistry);
            case 18:
                return ServiceProvider.ԉ(servicesRegistry);
            case 19:
                return ServiceProvider.ݽ(servicesRegistry);
            case 20:
                return ServiceProvider.ฃ(servicesRegistry);
            case 21:
                return ServiceProvider.ƴ(servicesRegistry);
            case 22:
                return ServiceProvider.ෆ(servicesRegistry);
            case 23:
                return ServiceProvider.Ǟ(servicesRegistry);
            case 24:
                return ServiceProvider.Ƽ(servicesRegistry);
            case 25:
                return ServiceProvider.Ѣ(servicesRegistry);
            case 26:
                return ServiceProvider.எ(servicesRegistry);
            case 27:
                return ServiceProvider.է(servicesRegistry);
            case 28:
                return ServiceProvider.Ŝ(servicesRegistry);
            default:
                return ServiceProvider.Ɲ(servicesRegistry);
        }
    }
}
