/*
 * Produces a value on call() from the stored target, chosen by type.
 */
package unnamed;

import androidx.webkit.internal.JavaScriptReplyProxyImpl;

import java.io.File;
import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;

public final class ProxyCallable implements Callable {

    public final Object target;

    public final int type;

    public ProxyCallable(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final Object call() {
        // Type 0 wraps the boundary interface in a new JavaScriptReplyProxyImpl on every call. Any
        // other type casts the target to File and returns the result of session.b.a.
        if (this.type == 0) {
            JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) this.target;
            return new JavaScriptReplyProxyImpl(jsReplyProxyBoundaryInterface);
        }
        return com.vungle.ads.internal.session.b.a((File) this.target);
    }
}
