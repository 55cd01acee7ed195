/*
 * Defers building a value from a stored Context: invoke switches on an int fixed at construction
 * and returns, unchanged, what the matching static factory in one of several imported modules
 * yields. Each of the six branches receives the same context.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.sessions.FirebaseSessionsComponent;
import com.unity3d.services.core.di.UnityAdsModule;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value built from a context by one of several factories, selected by {@code kind}.
 */
public final class ContextSupplier implements Function0 {
   public final int kind;
   public final Context context;

   public ContextSupplier(Context context, int kind) {
      this.kind = kind;
      this.context = context;
   }

   @Override
   public final Object invoke() {
      Object result;
      int kind = this.kind;
      Context context;
      // Kinds 0 to 4 map to fixed factories; any other value, such as 5 or -1, reaches the default
      // branch and com.inmobi.media.x.a.
      switch (kind) {
         case 0:
            context = this.context;
            result = FirebaseSessionsComponent.MainModule.Companion.ൔ(context);
            return result;
         case 1:
            context = this.context;
            result = FirebaseSessionsComponent.MainModule.Companion.х(context);
            return result;
         case 2:
            context = this.context;
            result = UnityAdsModule.ൔ(context);
            return result;
         case 3:
            context = this.context;
            result = UnityAdsModule.х(context);
            return result;
         case 4:
            context = this.context;
            result = com.inmobi.media.r.a(context);
            return result;
         default:
            context = this.context;
            result = com.inmobi.media.x.a(context);
            return result;
      }
   }
}
