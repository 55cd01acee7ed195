/*
 * Serves as one click listener for three unrelated views. Each click is handed to a static handler
 * along with the stored owner, the stored item and the clicked view.
 */
package unnamed;

import android.view.View;
import android.widget.RadioButton;

import com.inmobi.media.ads.network.inmobiJson.model.Image;
import com.inmobi.media.ka0;
import com.ironsource.N8;
import com.mbridge.msdk.config.dynamic.baseview.cusview.FeedBackLinerLayout;

public final class ClickListener2 implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object item;

    public ClickListener2(int i, Object owner, Object item) {
        this.kind = i;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The casts fix what owner and item must be for each kind, and a mismatch throws
        // ClassCastException at click time rather than at construction. Any kind above 1 uses the
        // default branch.
        switch (this.kind) {
            case 0:
                FeedBackLinerLayout.ರ((FeedBackLinerLayout) this.owner, (RadioButton) this.item, view);
                return;
            case 1:
                N8.ൔ((N8) this.owner, (N8.b) this.item, view);
                return;
            default:
                ka0.a((ka0) this.owner, (Image) this.item, view);
                return;
        }
    }
}
