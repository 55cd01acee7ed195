/*
 * Supplies a value from a ServicesRegistry by calling one of thirty static ServiceProvider methods
 * that each take the registry, and returns it as Object to a Function0 caller. caseIndex is fixed
 * at construction, so an instance always calls the same method. Nothing is cached in this class,
 * so each invoke repeats the call.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

import kotlin.jvm.functions.Function0;

public final class ServiceProviderGetter4 implements Function0 {
    public final int caseIndex;
    public final ServicesRegistry registry;

    /**
     * Indices 0 to 28 have their own branches; 29 and any value outside 0 to 28, negatives
     * included, reach the default method, so a wrong index selects that method instead of failing.
     */
    public ServiceProviderGetter4(ServicesRegistry servicesRegistry, int i) {
        this.caseIndex = i;
        this.registry = servicesRegistry;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        ServicesRegistry servicesRegistry = this.registry;
        switch (i) {
            // Case numbers map one-to-one to the methods below; adding one means a new case before
            // the default and passing the new index wherever instances are created.
            case 0:
                return ServiceProvider.ȋ(servicesRegistry);
            case 1:
                return ServiceProvider.ྈ(servicesRegistry);
            case 2:
                return ServiceProvider.ԑ(servicesRegistry);
            case 3:
                return ServiceProvider.ܗ(servicesRegistry);
            case 4:
                return ServiceProvider.ş(servicesRegistry);
            case 5:
                return ServiceProvider.ໝ(servicesRegistry);
            case 6:
                return ServiceProvider.က(servicesRegistry);
            case 7:
                return ServiceProvider.ԫ(servicesRegistry);
            case 8:
                return ServiceProvider.ъ(servicesRegistry);
            case 9:
                return ServiceProvider.ƛ(servicesRegistry);
            case 10:
                return ServiceProvider.τ(servicesRegistry);
            case 11:
                return ServiceProvider.Ο(servicesRegistry);
            case 12:
                return ServiceProvider.அ(servicesRegistry);
            case 13:
                return ServiceProvider.ඒ(servicesRegistry);
            case 14:
                return ServiceProvider.ઈ(servicesRegistry);
            case 15:
                return ServiceProvider.ˮ(servicesRegistry);
            case 16:
                return ServiceProvider.ປ(servicesRegistry);
            case 17:
                return ServiceProvider.ƽ(servicesRegistry);
            case 18:
                return ServiceProvider.ས(servicesRegistry);
            case 19:
                return ServiceProvider.ƅ(servicesRegistry);
            case 20:
                return ServiceProvider.ߟ(servicesRegistry);
            case 21:
                return ServiceProvider.ણ(servicesRegistry);
            case 22:
                return ServiceProvider.ਊ(servicesRegistry);
            case 23:
                return ServiceProvider.ຆ(servicesRegistry);
            case 24:
                return ServiceProvider.ඩ(servicesRegistry);
            case 25:
                return ServiceProvider.ඎ(servicesRegistry);
            case 26:
                return ServiceProvider.Ə(servicesRegistry);
            case 27:
                return ServiceProvider.ང(servicesRegistry);
            case 28:
                return ServiceProvider.ˢ(servicesRegistry);
            // Serves as case 29 and as the fallback for every unlisted index.
            default:
                return ServiceProvider.ഗ(servicesRegistry);
        }
    }
}
