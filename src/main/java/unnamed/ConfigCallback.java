/*
 * Receives a configuration map through the com.mbridge config callback a and forwards it, together
 * with the stored component strategy, to the static ൔ method of either BannerComponentStrategy or
 * ComponentStrategy.
 */
package unnamed;

import com.mbridge.msdk.out.strategy.component.BannerComponentStrategy;
import com.mbridge.msdk.out.strategy.component.BaseComponentStrategy;
import com.mbridge.msdk.out.strategy.component.ComponentStrategy;

import java.util.Map;

public final class ConfigCallback implements com.mbridge.msdk.config.manager.callback.a {
   public final int kind;
   public final BaseComponentStrategy strategy;

   public ConfigCallback(BaseComponentStrategy strategy, int kind) {
      this.kind = kind;
      this.strategy = strategy;
   }

   @Override
   public final void a(Map map) {
      int kind = this.kind;
      BaseComponentStrategy strategy = this.strategy;
      // Kind 0 requires the stored strategy to be a BannerComponentStrategy and any other kind a
      // ComponentStrategy. The constructor accepts any BaseComponentStrategy, so a mismatch fails
      // with ClassCastException only when a map arrives.
      switch(kind) {
      case 0:
         BannerComponentStrategy.ൔ((BannerComponentStrategy)strategy, map);
         return;
      default:
         ComponentStrategy.ൔ((ComponentStrategy)strategy, map);
         return;
      }
   }
}
