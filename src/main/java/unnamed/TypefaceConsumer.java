/*
 * Passes each accepted value, together with the stored target, to a static method chosen by index.
 * Indexes 0 to 2 pair a Typeface with an AppCompatButton, AppCompatEditText or AppCompatTextView
 * target. Any other index hands a com.applovin.impl.m5 value to com.applovin.impl.sdk.ad.a.ĸ.
 */
package unnamed;

import android.graphics.Typeface;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.util.Consumer;

public final class TypefaceConsumer implements Consumer {

    public final int index;

    public final Object target;

    public TypefaceConsumer(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        Object obj2 = this.target;
        // Target and value are cast per branch, so the index must match both the target's class
        // and the value's type, or accept throws ClassCastException.
        switch (this.index) {
            case 0:
                AppCompatButton.ൔ((AppCompatButton) obj2, (Typeface) obj);
                return;
            case 1:
                AppCompatEditText.ൔ((AppCompatEditText) obj2, (Typeface) obj);
                return;
            case 2:
                AppCompatTextView.х((AppCompatTextView) obj2, (Typeface) obj);
                return;
            default:
                com.applovin.impl.sdk.ad.a.ĸ((com.applovin.impl.sdk.ad.a) obj2, (com.applovin.impl.m5) obj);
                return;
        }
    }
}
