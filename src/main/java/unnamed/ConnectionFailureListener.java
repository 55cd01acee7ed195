/*
 * Receives Google API client connection failures and passes each ConnectionResult straight to the
 * static xq.a, keeping no state.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.inmobi.media.xq;

public final class ConnectionFailureListener implements GoogleApiClient.OnConnectionFailedListener {

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        xq.a(connectionResult);
    }
}
