/*
 * Defers delivery of an AudioTrackConfig to one of two callbacks on the object in the dispatcher's
 * ರ field, chosen by an int fixed at construction.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioSink;

/**
 * Forwards an audio track configuration to the dispatcher's listener; {@code kind} selects the callback.
 */
public final class AudioSinkConfigTask implements Runnable {
   public final int kind;
   public final AudioRendererEventListener.EventDispatcher dispatcher;
   public final AudioSink.AudioTrackConfig config;

   /**
    * kind comes last in this constructor, although it is the first field.
    */
   public AudioSinkConfigTask(AudioRendererEventListener.EventDispatcher dispatcher, AudioSink.AudioTrackConfig config, int kind) {
      this.kind = kind;
      this.dispatcher = dispatcher;
      this.config = config;
   }

   @Override
   public final void run() {
      int kind = this.kind;
      AudioSink.AudioTrackConfig config = this.config;
      AudioRendererEventListener.EventDispatcher dispatcher = this.dispatcher;
      // Only 0 picks х; every other value, negatives included, falls to ರ, so kinds 1 and 5 behave
      // alike.
      switch (kind) {
         case 0:
            dispatcher.ರ.х(config);
            return;
         default:
            dispatcher.ರ.ರ(config);
            return;
      }
   }
}
