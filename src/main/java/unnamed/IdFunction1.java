/*
 * Binds a long id into a Kotlin Function1 whose argument is cast and passed, together with the id,
 * to a com.inmobi or com.ironsource static method chosen by kind.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class IdFunction1 implements Function1 {
   public final int kind;
   public final long id;

   public IdFunction1(long id, int kind) {
      this.kind = kind;
      this.id = id;
   }

   @Override
   public final Object invoke(Object value) {
      // Kind 0 expects a b8 argument and any other kind an x6.
      switch(this.kind) {
      case 0:
         return com.inmobi.media.r.a(this.id, (com.inmobi.media.b8)value);
      default:
         return com.ironsource.x6.ರ(this.id, (com.ironsource.x6)value);
      }
   }
}
