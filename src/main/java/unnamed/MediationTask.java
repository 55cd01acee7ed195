/*
 * Runnable that defers one of two MediationServiceImpl static calls, ರ or દ, with the arguments
 * captured at construction. Each constructor fixes the mode, so the call that runs follows from
 * which constructor was used.
 */
package unnamed;

import android.app.Activity;

import com.applovin.impl.c3;
import com.applovin.impl.g3;
import com.applovin.impl.mediation.MaxAdapterParametersImpl;
import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.mediation.ads.a.a_2;
import com.applovin.impl.mediation.h;

import java.util.Map;

public final class MediationTask implements Runnable {
   /**
    * argument, params and extras are typed Object because they hold different types per mode. In
    * mode 0 they are a String, a MaxAdapterParametersImpl and a c3; in mode 1 they are a g3 and
    * two Maps.
    */
   public final Object argument;
   public final Activity activity;
   public final Object params;
   public final Object extras;
   public final MediationServiceImpl service;
   public final a_2 listener;
   public final h handler;
   public final int mode;

   public MediationTask(MediationServiceImpl service, g3 argument, h handler, Activity activity, a_2 listener, Map params, Map extras) {
      this.mode = 1;
      this.service = service;
      this.argument = argument;
      this.handler = handler;
      this.activity = activity;
      this.listener = listener;
      this.params = params;
      this.extras = extras;
   }

   public MediationTask(MediationServiceImpl service, h handler, String argument, MaxAdapterParametersImpl params, c3 extras, Activity activity, a_2 listener) {
      this.mode = 0;
      this.service = service;
      this.handler = handler;
      this.argument = argument;
      this.params = params;
      this.extras = extras;
      this.activity = activity;
      this.listener = listener;
   }

   public final void run() {
      // The casts below match the types stored by the constructor that set each mode. Because mode
      // and these fields are final, they cannot drift apart after construction.
      Object argument = this.argument;
      Object params = this.params;
      Object extras = this.extras;
      switch (this.mode) {
         case 0:
            // Mode 0 passes handler before the String, whereas mode 1 passes the g3 before
            // handler. The argument order differs between the two calls.
            MediationServiceImpl.ರ(this.service, this.handler, (String)argument, (MaxAdapterParametersImpl)params, (c3)extras, this.activity, this.listener);
            break;
         default:
            MediationServiceImpl.દ(this.service, (g3)argument, this.handler, this.activity, this.listener, (Map)params, (Map)extras);
      }

   }
}
