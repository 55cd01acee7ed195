/*
 * Packs up to three untyped arguments with a kind so that run can cast them and forward them to
 * one of eight static methods in the com.inmobi, com.ironsource and com.applovin packages. The
 * constructor does no type checks. Each case casts its arguments only when run executes, so an
 * argument whose type does not fit its kind fails with ClassCastException at that point, not at
 * construction, while null arguments pass the casts.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.inmobi.media.in0;
import com.ironsource.Ae;
import com.ironsource.zb$a;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;

public final class ArgsRunnable implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   public ArgsRunnable(int kind, Object first, Object second, Object third) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Object third = this.third;
      Object second = this.second;
      Object first = this.first;
      // Cases 0 to 6 each name their own target, and any kind outside that range falls to zb$a.ൔ,
      // which reads the arguments as listener, o5 and Ae in that order.
      switch(kind) {
      case 0:
         com.inmobi.media.u9.a((com.inmobi.media.u9)first, (ViewGroup)second, (in0)third);
         return;
      case 1:
         com.ironsource.sdk.controller.v.ರ((com.ironsource.sdk.controller.v)first, (Context)second,
               (CountDownLatch)third);
         return;
      case 2:
         // Kind 2 is the only case whose second argument must be a String.
         com.applovin.impl.x2.ȥ((MaxAdReviewListener)first, (String)second, (MaxAd)third);
         return;
      case 3:
         com.applovin.impl.x4.х((com.applovin.impl.x4)first, (Executor)second, (com.applovin.impl.x4.b)third);
         return;
      case 4:
         com.applovin.impl.y1.ൔ((com.applovin.impl.y1)first, (com.applovin.impl.b)second, (com.applovin.impl.x4)third);
         return;
      case 5:
         // Kind 5 casts both the first and the third argument to Ae, so the same object or two
         // different ones may be given.
         com.ironsource.zb.ݔ((Ae)first, (LevelPlayInitListener)second, (Ae)third);
         return;
      case 6:
         com.ironsource.zb.ƞ((Context)first, (LevelPlayInitRequest)second, (LevelPlayInitListener)third);
         return;
      default:
         zb$a.ൔ((LevelPlayInitListener)first, (com.ironsource.o5)second, (Ae)third);
         return;
      }
   }
}
