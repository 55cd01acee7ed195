/*
 * Guava Supplier whose type code decides what each get call makes: code 0 returns a fresh random
 * token string, code 1 a new DefaultLoadControl, and any other code throws IllegalStateException,
 * so nothing is cached between calls.
 */
package unnamed;

import android.util.Base64;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.analytics.DefaultPlaybackSessionManager;

import com.google.common.base.Supplier;

public final class TokenOrLoadControlSupplier implements Supplier {

    // Selects what get() supplies.
    public final int type;

    public TokenOrLoadControlSupplier(int type) {
        this.type = type;
    }

    @Override
    public final Object get() {
        int type = this.type;
        if (type != 0) {
            if (type != 1) {
                throw new IllegalStateException();
            } else {
                return new DefaultLoadControl();
            }
        } else {
            // Twelve bytes from the random source shared with DefaultPlaybackSessionManager encode
            // to 16 Base64 characters, since 12 divides by 3 and no padding is needed.
            byte[] bytes = new byte[12];
            DefaultPlaybackSessionManager.ъ.nextBytes(bytes);
            return Base64.encodeToString(bytes, 10);
        }
    }
}
