/*
 * Acts as the invocation handler for a java.lang.reflect.Proxy. Each call made on the proxy goes
 * to k40's static helper together with the stored Function2 and k40 instance, and the helper's
 * return value becomes the call's result.
 */
package unnamed;

import com.inmobi.media.k40;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import kotlin.jvm.functions.Function2;

public final class ProxyInvocationHandler implements InvocationHandler {
    public final Function2 function;
    public final k40 source;

    public ProxyInvocationHandler(Function2 function2, k40 k40) {
        this.function = function2;
        this.source = k40;
    }

    @Override // java.lang.reflect.InvocationHandler
    public final Object invoke(Object obj, Method method, Object[] objArr) {
        return k40.a(this.function, this.source, obj, method, objArr);
    }
}
