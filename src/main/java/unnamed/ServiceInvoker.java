/*
 * Serves as a Kotlin no-argument function bound to a UnityAdsModule: invoke() returns what one of
 * eight static ServiceProvider methods yields for that module, with kind choosing the method.
 */
package unnamed;

import com.unity3d.services.core.di.ServiceProvider;
import com.unity3d.services.core.di.UnityAdsModule;

import kotlin.jvm.functions.Function0;

public final class ServiceInvoker implements Function0
{
    public final int kind;
    public final UnityAdsModule module;

    public ServiceInvoker(final UnityAdsModule module, final int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object invoke() {
        // A fresh call is made on each invoke and nothing is cached here, so each call returns
        // whatever the chosen provider method returns at that time.
        switch (this.kind) {
            case 0:
                return ServiceProvider.ٵ(this.module);
            case 1:
                return ServiceProvider.ʁ(this.module);
            case 2:
                return ServiceProvider.ګ(this.module);
            case 3:
                return ServiceProvider.ࠇ(this.module);
            case 4:
                return ServiceProvider.ம(this.module);
            case 5:
                return ServiceProvider.С(this.module);
            case 6:
                return ServiceProvider.ୡ(this.module);
            // Kind 7 and every value outside 0 to 6 reach this branch.
            default:
                return ServiceProvider.Ⴠ(this.module);
        }
    }
}
