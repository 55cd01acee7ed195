/*
 * A no-argument Kotlin function that, when invoked, passes the stored ServicesRegistry to a static
 * ServiceProvider method chosen by kind and returns that method's result. The registry is the only
 * argument in every branch, so two instances with the same kind and registry behave alike. invoke
 * writes no fields.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

import kotlin.jvm.functions.Function0;

public final class ServiceProviderGetter3 implements Function0 {
    /**
     * Values 0 through 28 each select their own method. Any other value, such as 29 or a negative,
     * selects ServiceProvider.ສ.
     */
    public final int kind;
    public final ServicesRegistry registry;

    public ServiceProviderGetter3(ServicesRegistry servicesRegistry, int i) {
        this.kind = i;
        this.registry = servicesRegistry;
    }

    @Override
    public final Object invoke() {
        ServicesRegistry servicesRegistry = this.registry;
        // The switch reads kind at call time. kind is final, so the branch an instance takes never
        // changes after construction.
        switch (this.kind) {
            case 0:
                return ServiceProvider.ڒ(servicesRegistry);
            case 1:
                return ServiceProvider.ނ(servicesRegistry);
            case 2:
                return ServiceProvider.ख(servicesRegistry);
            case 3:
                return ServiceProvider.в(servicesRegistry);
            case 4:
                return ServiceProvider.ڜ(servicesRegistry);
            case 5:
                return ServiceProvider.ल(servicesRegistry);
            case 6:
                return ServiceProvider.г(servicesRegistry);
            case 7:
                return ServiceProvider.ɞ(servicesRegistry);
            case 8:
                return ServiceProvider.Ϊ(servicesRegistry);
            case 9:
                return ServiceProvider.ඈ(servicesRegistry);
            case 10:
                return ServiceProvider.ȗ(servicesRegistry);
            case 11:
                return ServiceProvider.Փ(servicesRegistry);
            case 12:
                return ServiceProvider.Ά(servicesRegistry);
            case 13:
                return ServiceProvider.ŏ(servicesRegistry);
            case 14:
                return ServiceProvider.བ(servicesRegistry);
            case 15:
                return ServiceProvider.ອ(servicesRegistry);
            case 16:
                return ServiceProvider.კ(servicesRegistry);
            case 17:
                return ServiceProvider.ݔ(servicesRegistry);
            case 18:
                return ServiceProvider.ҙ(servicesRegistry);
            case 19:
                return ServiceProvider.ବ(servicesRegistry);
            case 20:
                return ServiceProvider.ऋ(servicesRegistry);
            case 21:
                return ServiceProvider.ޒ(servicesRegistry);
            case 22:
                return ServiceProvider.ၻ(servicesRegistry);
            case 23:
                return ServiceProvider.ݚ(servicesRegistry);
            case 24:
                return ServiceProvider.ѻ(servicesRegistry);
            case 25:
                return ServiceProvider.ȉ(servicesRegistry);
            case 26:
                return ServiceProvider.ॾ(servicesRegistry);
            case 27:
                return ServiceProvider.ޙ(servicesRegistry);
            case 28:
                return ServiceProvider.ఞ(servicesRegistry);
            // Reached for kind 29 and for any value outside 0 to 28.
            default:
                return ServiceProvider.ສ(servicesRegistry);
        }
    }
}
