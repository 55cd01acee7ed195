/*
 * Casts each value delivered through ValueCallback to String and passes it to WeiCpt.ൔ.
 */
package unnamed;

import android.webkit.ValueCallback;

import com.mbridge.msdk.config.component.wei.WeiCpt;

public final class WebValueCallback implements ValueCallback {
   @Override
   public final void onReceiveValue(Object value) {
      WeiCpt.ൔ((String)value);
   }
}
