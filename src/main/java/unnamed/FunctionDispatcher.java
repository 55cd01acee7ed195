package unnamed;

import com.ironsource.A;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a function and passes it to one of two handlers, selected by {@code kind}.
 */
public final class FunctionDispatcher implements Function0 {
   /**
    * 0 selects the first handler and any other value the second. The wrapped function is handed
    * over, not invoked, here.
    */
   public final int kind;
   public final Function0 function;

   public FunctionDispatcher(Function0 function, int kind) {
      this.kind = kind;
      this.function = function;
   }

   @Override
   public final Object invoke() {
      int kind = this.kind;
      Function0 function = this.function;
      switch (kind) {
         case 0:
            return A.ರ(function);
         default:
            return com.inmobi.media.d.b(function);
      }
   }
}
