/*
 * Reports a stored exception to the audio renderer listener held in the dispatcher field ರ,
 * calling ໝ or ƞ depending on kind. The listener is fetched only when run executes, so it reflects
 * that field's value at that moment.
 */
package unnamed;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;

public final class EventDispatchRunnable3 implements Runnable {
   public final int kind;
   public final AudioRendererEventListener.EventDispatcher dispatcher;
   public final Exception exception;

   public EventDispatchRunnable3(AudioRendererEventListener.EventDispatcher dispatcher, Exception exception, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.exception = exception;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      Exception exception = this.exception;
      AudioRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
      // Kind 0 calls ໝ and any other kind calls ƞ, and both pass the exception on unchanged,
      // including null.
      switch(kind) {
      case 0: {
         AudioRendererEventListener listener = dispatcher.ರ;
         int value = Util.ൔ;
         listener.ໝ(exception);
         return;
      }
      default: {
         AudioRendererEventListener listener = dispatcher.ರ;
         int value = Util.ൔ;
         listener.ƞ(exception);
         return;
      }
      }
   }
}
