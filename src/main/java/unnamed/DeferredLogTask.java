/*
 * Runnable holding an A source, an index and a text. When run, it passes all three to A.ƽ in mode
 * 0, or to A.ક for any other mode.
 */
package unnamed;

import com.ironsource.A;

public final class DeferredLogTask implements Runnable {
   public final int index;
   public final int mode;
   public final A source;
   public final String text;

   public DeferredLogTask(A source, int index, String text, int mode) {
      this.mode = mode;
      this.source = source;
      this.index = index;
      this.text = text;
   }

   public final void run() {
      switch (this.mode) {
         case 0:
            A.ƽ(this.source, this.index, this.text);
            break;
         default:
            A.ક(this.source, this.index, this.text);
      }

   }
}
