/*
 * Each instance stores a UnityAdsModule, a ServicesRegistry and a selector. invoke() passes the
 * module and registry to the static ServiceProvider method matching the selector and returns
 * whatever that method builds. This class caches nothing, so every invoke() call repeats that
 * call. Because the selector is final, one instance always calls the same method.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.ServicesRegistry;
import com.unity3d.services.core.di.UnityAdsModule;

import kotlin.jvm.functions.Function0;

public final class ServiceProviderFactory implements Function0 {
    // Selects which service factory is invoked
    public final int type;
    /**
     * Both references are passed unchanged to whichever ServiceProvider method the selector picks.
     */
    public final UnityAdsModule module;
    public final ServicesRegistry registry;

    /**
     * Arguments arrive as module, registry, selector, while the selector is assigned first; only
     * the order of the parameters matters to callers.
     */
    public ServiceProviderFactory(UnityAdsModule unityAdsModule, ServicesRegistry servicesRegistry, int i) {
        this.type = i;
        this.module = unityAdsModule;
        this.registry = servicesRegistry;
    }

    @Override
    public final Object invoke() {
        // Selectors 0 through 20 each map to their own method. 21 and every unlisted value,
        // including negatives, take the default branch, giving twenty-two possible outcomes.
        switch (this.type) {
            case 0:
                return ServiceProvider.ϗ(this.module, this.registry);
            case 1:
                return ServiceProvider.ǹ(this.module, this.registry);
            case 2:
                return ServiceProvider.ࡊ(this.module, this.registry);
            case 3:
                return ServiceProvider.ʠ(this.module, this.registry);
            case 4:
                return ServiceProvider.Թ(this.module, this.registry);
            case 5:
                return ServiceProvider.ȥ(this.module, this.registry);
            case 6:
                return ServiceProvider.Ͱ(this.module, this.registry);
            case 7:
                return ServiceProvider.ક(this.module, this.registry);
            case 8:
                return ServiceProvider.ſ(this.module, this.registry);
            case 9:
                return ServiceProvider.ݨ(this.module, this.registry);
            case 10:
                return ServiceProvider.ฆ(this.module, this.registry);
            case 11:
                return ServiceProvider.ҧ(this.module, this.registry);
            case 12:
                return ServiceProvider.ઓ(this.module, this.registry);
            case 13:
                return ServiceProvider.ཉ(this.module, this.registry);
            case 14:
                return ServiceProvider.మ(this.module, this.registry);
            case 15:
                return ServiceProvider.ͻ(this.module, this.registry);
            case 16:
                return ServiceProvider.COM6(this.module, this.registry);
            case 17:
                return ServiceProvider.թ(this.module, this.registry);
            case 18:
                return ServiceProvider.α(this.module, this.registry);
            case 19:
                return ServiceProvider.ॡ(this.module, this.registry);
            case 20:
                return ServiceProvider.ߝ(this.module, this.registry);
            default:
                return ServiceProvider.ๅ(this.module, this.registry);
        }
    }
}
