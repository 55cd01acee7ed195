package unnamed;

import android.webkit.WebView;

// Runnable that either hands the captured WebView to the ad view or destroys it, chosen by `kind`.
public final class WebViewRunnable implements Runnable {
    public final int kind;
    public final WebView webView;

    public WebViewRunnable(WebView webView, int i) {
        this.kind = i;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                com.applovin.impl.adview.a.ݔ(this.webView);
                return;
            // Every kind other than 0 destroys the WebView, which must not be used after that.
            default:
                this.webView.destroy();
                return;
        }
    }
}
