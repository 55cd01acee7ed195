/*
 * Turns an OfferwallAdapterBridge into a Kotlin Function0 whose invoke returns the result of the
 * static ݔ or ರ method, chosen by kind.
 */
package unnamed;

import com.unity3d.services.ads.offerwall.OfferwallAdapterBridge;

import kotlin.jvm.functions.Function0;

public final class OfferwallCallable implements Function0 {
   public final int kind;
   public final OfferwallAdapterBridge bridge;

   public OfferwallCallable(OfferwallAdapterBridge bridge, int kind) {
      this.kind = kind;
      this.bridge = bridge;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      OfferwallAdapterBridge bridge = this.bridge;
      // Only kind 0 reaches ݔ, and any other kind goes to ರ.
      switch(kind) {
      case 0:
         return OfferwallAdapterBridge.ݔ(bridge);
      default:
         return OfferwallAdapterBridge.ರ(bridge);
      }
   }
}
