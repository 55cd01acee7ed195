/*
 * Exposes a tx instance as a Kotlin Function1 over Boolean, forwarding the unboxed flag to tx.a or
 * tx.b by kind and returning that method's result.
 */
package unnamed;

import com.inmobi.media.tx;

import kotlin.jvm.functions.Function1;

public final class BooleanCallbackTask implements Function1 {
   public final int kind;
   public final tx target;

   public BooleanCallbackTask(tx target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke(Object value) {
      int kind = this.kind;
      tx target = this.target;
      // Unboxing throws NullPointerException on a null argument and ClassCastException on a
      // non-Boolean one, before either method runs.
      boolean flag = (Boolean)value;
      switch(kind) {
      case 0:
         return tx.a(target, flag);
      default:
         return tx.b(target, flag);
      }
   }
}
