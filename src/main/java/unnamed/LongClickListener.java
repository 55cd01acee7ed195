/*
 * Routes long clicks to the static adview.b.ൔ with the stored owner and returns its result as the
 * consumed flag.
 */
package unnamed;

import android.view.View;

public final class LongClickListener implements View.OnLongClickListener {
   public final com.applovin.impl.adview.b owner;

   public LongClickListener(com.applovin.impl.adview.b owner) {
      this.owner = owner;
   }

   @Override
   public final boolean onLongClick(View view) {
      return com.applovin.impl.adview.b.ൔ(this.owner, view);
   }
}
