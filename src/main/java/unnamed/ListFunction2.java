/*
 * Wraps a d50 owner and a k40 config as a Kotlin Function2 over a list and a callback function,
 * passing all four to d50.b or d50.a depending on kind.
 */
package unnamed;

import com.inmobi.media.d50;
import com.inmobi.media.k40;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListFunction2 implements Function2 {
   public final int kind;
   public final d50 owner;
   public final k40 config;

   public ListFunction2(d50 owner, k40 config, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.config = config;
   }

   @Override
   public final Object invoke(Object first, Object second) {
      int kind = this.kind;
      k40 config2 = this.config;
      d50 owner2 = this.owner;
      // Both arguments are cast before the switch, so a wrongly typed one fails with
      // ClassCastException whatever the kind, while nulls pass through.
      List list = (List)first;
      Function1 function = (Function1)second;
      switch(kind) {
      case 0:
         return d50.b(owner2, config2, list, function);
      default:
         return d50.a(owner2, config2, list, function);
      }
   }
}
