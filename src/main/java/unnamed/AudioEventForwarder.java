/*
 * Holds three values so an audio underrun report can run later as a Runnable, which hands them
 * unchanged and in order to onAudioUnderrun.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;

/**
 * Reports an audio underrun to the dispatcher's listener.
 */
public final class AudioEventForwarder implements Runnable {
   public final AudioRendererEventListener.EventDispatcher dispatcher;
   /**
    * Passed as onAudioUnderrun's int first argument, which Media3 defines as the buffer size; no
    * branch reads it.
    */
   public final int kind;
   public final long firstArg;
   public final long secondArg;

   public AudioEventForwarder(AudioRendererEventListener.EventDispatcher dispatcher, int kind, long firstArg, long secondArg) {
      this.dispatcher = dispatcher;
      this.kind = kind;
      this.firstArg = firstArg;
      this.secondArg = secondArg;
   }

   @Override
   public final void run() {
      this.dispatcher.ರ.onAudioUnderrun(this.kind, this.firstArg, this.secondArg);
   }
}
