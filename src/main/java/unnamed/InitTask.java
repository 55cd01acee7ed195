/*
 * Holds four values until invoke runs, then passes them to the static ક method of zb and returns
 * its result.
 */
package unnamed;

import com.ironsource.db;
import com.ironsource.o5;
import com.ironsource.zb;
import com.unity3d.mediation.LevelPlayInitListener;

import kotlin.jvm.functions.Function0;

public final class InitTask implements Function0 {
    public final db config;
    public final o5 session;
    public final long timeout;
    public final LevelPlayInitListener listener;

    /**
     * The values are stored as given and read only in invoke, so the call uses the timeout and
     * listener captured here.
     */
    public InitTask(db config, o5 session, long timeout, LevelPlayInitListener levelPlayInitListener) {
        this.config = config;
        this.session = session;
        this.timeout = timeout;
        this.listener = levelPlayInitListener;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        LevelPlayInitListener levelPlayInitListener = this.listener;
        return zb.ક(this.config, this.session, this.timeout, levelPlayInitListener);
    }
}
