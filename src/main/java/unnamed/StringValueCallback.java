/*
 * Adapts the WebView ValueCallback to x4: each received value is cast to String and handed to
 * target.b.
 */
package unnamed;

import android.webkit.ValueCallback;

public final class StringValueCallback implements ValueCallback {
    public final com.applovin.impl.x4 target;

    public StringValueCallback(com.applovin.impl.x4 target) {
        this.target = target;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        this.target.b((String) obj);
    }
}
