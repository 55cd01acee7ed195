/*
 * Delivers one of two DRM session events to a listener when run. It reads the two values the event
 * needs from the dispatcher fields ൔ and ರ at run time, not at construction.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public final class DrmEventRunnable implements Runnable {
   public final int kind;
   public final DrmSessionEventListener.EventDispatcher dispatcher;
   public final DrmSessionEventListener listener;

   public DrmEventRunnable(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.listener = listener;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      DrmSessionEventListener listener = this.listener;
      DrmSessionEventListener.EventDispatcher dispatcher = this.dispatcher;
      // Kind 0 calls ъ and every other kind calls દ, both with the same pair of dispatcher values.
      switch(kind) {
      case 0:
         listener.ъ(dispatcher.ൔ, dispatcher.ರ);
         return;
      default:
         listener.દ(dispatcher.ൔ, dispatcher.ರ);
         return;
      }
   }
}
