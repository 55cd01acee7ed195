/*
 * Receives a map through callback a and forwards it, together with the stored key, to a static
 * method of either BannerComponentStrategy or BidComponentStrategy. The index given at
 * construction decides which one.
 */
package unnamed;

import com.mbridge.msdk.config.manager.callback.a;
import com.mbridge.msdk.out.strategy.component.BannerComponentStrategy;
import com.mbridge.msdk.out.strategy.component.BaseComponentStrategy;
import com.mbridge.msdk.out.strategy.component.BidComponentStrategy;

import java.util.Map;

public final class ComponentCallback implements a {
    /**
     * 0 selects the banner path; any other value selects the bid path.
     */
    public final int index;
    public final String key;
    public final BaseComponentStrategy strategy;

    public ComponentCallback(BaseComponentStrategy strategy, String key, int i) {
        this.index = i;
        this.strategy = strategy;
        this.key = key;
    }

    @Override // com.mbridge.msdk.config.manager.callback.a
    public final void a(Map map) {
        int i = this.index;
        String key = this.key;
        BaseComponentStrategy strategy = this.strategy;
        // The strategy is cast only here, so a strategy of the wrong subclass for its index passes
        // the constructor and throws ClassCastException when the callback arrives.
        switch (i) {
            case 0:
                BannerComponentStrategy.ರ((BannerComponentStrategy) strategy, key, map);
                return;
            default:
                BidComponentStrategy.ൔ((BidComponentStrategy) strategy, key, map);
                return;
        }
    }
}
