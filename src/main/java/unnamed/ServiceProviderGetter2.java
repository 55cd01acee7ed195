/*
 * Binds one of thirty static ServiceProvider methods to a ServicesRegistry as a Function0, so the
 * lookup can be performed later by calling invoke(). The constructor fixes both the registry and
 * kind, and invoke() passes that registry to the method kind selects, returning its result
 * unchanged. Nothing is cached, so repeated invoke() calls repeat the call.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

import kotlin.jvm.functions.Function0;

public final class ServiceProviderGetter2 implements Function0 {
    public final int kind;
    /**
     * Passed as the only argument to whichever method kind selects; the same registry is used on
     * every invoke().
     */
    public final ServicesRegistry registry;

    public ServiceProviderGetter2(ServicesRegistry servicesRegistry, int i) {
        this.kind = i;
        this.registry = servicesRegistry;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ServicesRegistry servicesRegistry = this.registry;
        // Kinds 0 through 28 each map to their own method; any other value, whether negative or 29
        // and above, reaches the default branch. Example: kind 5 calls
        // ServiceProvider.ң(registry), while kind 40 calls ServiceProvider.ݯ(registry).
        switch (i) {
            case 0:
                return ServiceProvider.ߢ(servicesRegistry);
            case 1:
                return ServiceProvider.क(servicesRegistry);
            case 2:
                return ServiceProvider.ঞ(servicesRegistry);
            case 3:
                return ServiceProvider.ચ(servicesRegistry);
            case 4:
                return ServiceProvider.ತ(servicesRegistry);
            case 5:
                return ServiceProvider.ң(servicesRegistry);
            case 6:
                return ServiceProvider.ƞ(servicesRegistry);
            case 7:
                return ServiceProvider.ϙ(servicesRegistry);
            case 8:
                return ServiceProvider.Ԍ(servicesRegistry);
            case 9:
                return ServiceProvider.ಆ(servicesRegistry);
            case 10:
                return ServiceProvider.ȹ(servicesRegistry);
            case 11:
                return ServiceProvider.ĥ(servicesRegistry);
            case 12:
                return ServiceProvider.ʆ(servicesRegistry);
            case 13:
                return ServiceProvider.Ӆ(servicesRegistry);
            case 14:
                return ServiceProvider.ࠂ(servicesRegistry);
            case 15:
                return ServiceProvider.ࢦ(servicesRegistry);
            case 16:
                return ServiceProvider.߾(servicesRegistry);
            case 17:
                return ServiceProvider.ڟ(servicesRegistry);
            case 18:
                return ServiceProvider.ϼ(servicesRegistry);
            case 19:
                return ServiceProvider.ऒ(servicesRegistry);
            case 20:
                return ServiceProvider.ત(servicesRegistry);
            case 21:
                return ServiceProvider.ϣ(servicesRegistry);
            case 22:
                return ServiceProvider.ʔ(servicesRegistry);
            case 23:
                return ServiceProvider.ϱ(servicesRegistry);
            case 24:
                return ServiceProvider.ຎ(servicesRegistry);
            case 25:
                return ServiceProvider.ఢ(servicesRegistry);
            case 26:
                return ServiceProvider.ݭ(servicesRegistry);
            case 27:
                return ServiceProvider.ٸ(servicesRegistry);
            case 28:
                return ServiceProvider.ŵ(servicesRegistry);
            default:
                return ServiceProvider.ݯ(servicesRegistry);
        }
    }
}
