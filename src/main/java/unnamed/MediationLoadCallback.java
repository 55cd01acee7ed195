/*
 * Carries the context of one mediation ad load so that, when the load step reports back,
 * everything goes to a static MediationServiceImpl handler. The handler receives the service, the
 * stored long, handler, ad unit id, request, format and response handler, followed by the
 * callback's flag, string and error.
 */
package unnamed;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;

public final class MediationLoadCallback implements com.applovin.impl.x4.b {
    public final long timeoutMillis;
    public final MediationServiceImpl service;
    public final com.applovin.impl.mediation.h handler;
    public final String adUnitId;
    public final com.applovin.impl.i5 request;
    public final MaxAdFormat adFormat;
    public final com.applovin.impl.h5.a responseHandler;

    public MediationLoadCallback(MediationServiceImpl impl, long timeoutMillis, com.applovin.impl.mediation.h handler,
            String adUnitId, com.applovin.impl.i5 request, MaxAdFormat adFormat,
            com.applovin.impl.h5.a responseHandler) {
        service = impl;
        this.timeoutMillis = timeoutMillis;
        this.handler = handler;
        this.adUnitId = adUnitId;
        this.request = request;
        this.adFormat = adFormat;
        this.responseHandler = responseHandler;
    }

    @Override
    public final void a(boolean flag, Object first, Object second) {
        // The two results arrive as Object and are cast to String and MaxError; any other type
        // throws ClassCastException, while null passes through to the handler.
        String value = (String)first;
        MaxError error = (MaxError)second;
        MediationServiceImpl.ƞ(service, timeoutMillis, handler, adUnitId, request, adFormat, responseHandler, flag, value, error);
    }
}
