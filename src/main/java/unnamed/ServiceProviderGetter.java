/*
 * Serves as a deferred lookup against a ServicesRegistry. Each instance fixes a kind at
 * construction, and invoke() passes the registry to the matching static method on ServiceProvider
 * and returns that method's result. Kinds 0 to 28 each map to one method, and every other kind
 * goes to ဘ, giving thirty reachable methods. Nothing is cached, so every invoke() repeats the
 * call.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;

import kotlin.jvm.functions.Function0;

public final class ServiceProviderGetter implements Function0 {

    public final int kind;

    public final ServicesRegistry registry;

    /**
     * The registry is stored as given and is only read when invoke() runs, never during
     * construction.
     */
    public ServiceProviderGetter(ServicesRegistry servicesRegistry, int i) {
        this.kind = i;
        this.registry = servicesRegistry;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        ServicesRegistry servicesRegistry = this.registry;
        // The switch matches kinds exactly. For example, kind 12 calls Ⴀ, while kind 29 or -1
        // calls ဘ. A new kind therefore needs its own case before default, or it silently reaches
        // ဘ.
        switch (i) {
            case 0:
                return ServiceProvider.ਝ(servicesRegistry);
            case 1:
                return ServiceProvider.ȵ(servicesRegistry);
            case 2:
                return ServiceProvider.ൔ(servicesRegistry);
            case 3:
                return ServiceProvider.ભ(servicesRegistry);
            case 4:
                return ServiceProvider.ൡ(servicesRegistry);
            case 5:
                return ServiceProvider.Չ(servicesRegistry);
            case 6:
                return ServiceProvider.ਧ(servicesRegistry);
            case 7:
                return ServiceProvider.ך(servicesRegistry);
            case 8:
                return ServiceProvider.Ί(servicesRegistry);
            case 9:
                return ServiceProvider.Ի(servicesRegistry);
            case 10:
                return ServiceProvider.โ(servicesRegistry);
            case 11:
                return ServiceProvider.ജ(servicesRegistry);
            case 12:
                return ServiceProvider.Ⴀ(servicesRegistry);
            case 13:
                return ServiceProvider.ჵ(servicesRegistry);
            case 14:
                return ServiceProvider.گ(servicesRegistry);
            case 15:
                return ServiceProvider.ၮ(servicesRegistry);
            case 16:
                return ServiceProvider.ࡒ(servicesRegistry);
            case 17:
                return ServiceProvider.ӆ(servicesRegistry);
            case 18:
                return ServiceProvider.ล(servicesRegistry);
            case 19:
                return ServiceProvider.ഈ(servicesRegistry);
            case 20:
                return ServiceProvider.ܠ(servicesRegistry);
            case 21:
                return ServiceProvider.ञ(servicesRegistry);
            case 22:
                return ServiceProvider.և(servicesRegistry);
            case 23:
                return ServiceProvider.ఛ(servicesRegistry);
            case 24:
                return ServiceProvider.ყ(servicesRegistry);
            case 25:
                return ServiceProvider.ࢍ(servicesRegistry);
            case 26:
                return ServiceProvider.LPT7(servicesRegistry);
            case 27:
                return ServiceProvider.Ⴋ(servicesRegistry);
            case 28:
                return ServiceProvider.ධ(servicesRegistry);
            default:
                return ServiceProvider.ဘ(servicesRegistry);
        }
    }
}
