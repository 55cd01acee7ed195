/*
 * Holds a pb target and ad info and, when run, passes both to one of two static pb methods; kind 0
 * picks one and every other value picks the other.
 */
package unnamed;

import com.unity3d.mediation.LevelPlayAdInfo;

public final class PbAdInfoRunnable implements Runnable
{
    public final int kind;
    public final com.ironsource.pb target;
    public final LevelPlayAdInfo adInfo;

    public PbAdInfoRunnable(final com.ironsource.pb target, final LevelPlayAdInfo adInfo, final int kind) {
        this.kind = kind;
        this.target = target;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.ironsource.pb.ൔ(this.target, this.adInfo);
                break;
            default:
                com.ironsource.pb.ರ(this.target, this.adInfo);
                break;
        }
    }
}
