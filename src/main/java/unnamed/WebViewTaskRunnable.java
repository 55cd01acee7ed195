/*
 * Defers an operation that passes the stored x object and WebView to a static x method: b when
 * kind is 0, c when 1, and a for any other value. Both references are held until run executes.
 */
package unnamed;

import android.webkit.WebView;

import com.vungle.ads.internal.ui.x;

public final class WebViewTaskRunnable implements Runnable {
    public final x host;
    public final WebView view;
    public final int kind;

    public WebViewTaskRunnable(x host, WebView view, int i) {
        this.kind = i;
        this.host = host;
        this.view = view;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        WebView view = this.view;
        x host = this.host;
        switch(kind) {
        case 0:
            x.b(host, view);
            break;
        case 1:
            x.c(host, view);
            break;
        default:
            x.a(host, view);
        }
    }
}
