/*
 * BiFunction that casts both arguments to Comparable and returns the result of one of six static
 * methods of f, chosen by kind: 0 calls х, 1 calls ݔ, 2 calls ƽ, 3 calls ൔ, 4 calls ರ, and any
 * other value calls ક.
 */
package unnamed;

import com.mbridge.msdk.config.component.common.express.operator.f;

import java.util.function.BiFunction;

public final class ComparisonFunction implements BiFunction {
   public final int kind;

   public ComparisonFunction(int kind) {
      this.kind = kind;
   }

   public final Object apply(Object left, Object right) {
      // An argument that is not Comparable fails here with ClassCastException before any method of
      // f runs.
      Comparable first = (Comparable)left;
      Comparable second = (Comparable)right;
      switch (this.kind) {
         case 0:
            return f.х(first, second);
         case 1:
            return f.ݔ(first, second);
         case 2:
            return f.ƽ(first, second);
         case 3:
            return f.ൔ(first, second);
         case 4:
            return f.ರ(first, second);
         default:
            return f.ક(first, second);
      }
   }
}
