/*
 * Adapts the platform OnBackInvokedCallback to seven different back handlers held in one untyped
 * target, so a single class can be registered for several screens and components. The kind chosen
 * at construction decides how the target is cast and which method it receives when the system
 * invokes back.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import com.google.android.material.motion.MaterialBackHandler;
import com.inmobi.ads.rendering.InMobiAdActivity;
import com.ironsource.sdk.controller.ControllerActivity;

import kotlin.jvm.functions.Function0;

public final class BackCallback implements OnBackInvokedCallback {
   public final int kind;
   public final Object target;

   public BackCallback(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public final void onBackInvoked() {
      int kind = this.kind;
      Object target = this.target;
      // Cases 0 and 1 and the default go through static helpers that take the target, while cases
      // 2 to 5 call a method on the target itself. A target whose type does not fit its kind fails
      // with ClassCastException only when back is invoked.
      switch(kind) {
      case 0:
         ControllerActivity.ರ((ControllerActivity)target);
         return;
      case 1:
         InMobiAdActivity.a((InMobiAdActivity)target);
         return;
      case 2:
         ((MaterialBackHandler)target).х();
         return;
      case 3:
         ((Function0)target).invoke();
         return;
      case 4:
         ((androidx.appcompat.widget.coM1)target).run();
         return;
      case 5:
         ((com.mbridge.msdk.config.activity.backdispatcher.b)target).a();
         return;
      default:
         com.vungle.ads.internal.ui.l.b((com.vungle.ads.internal.ui.l)target);
         return;
      }
   }
}
