/*
 * Defers one of five static calls on Ka until run() executes, passing each the stored ad info and
 * Ka target. The kind given to the constructor picks the call, and since every field is final, an
 * instance always makes the same call.
 */
package unnamed;

import com.ironsource.Ka;
import com.unity3d.mediation.LevelPlayAdInfo;

public final class AdInfoRunnable implements Runnable
{
    public final int kind;
    public final LevelPlayAdInfo adInfo;
    public final Ka target;

    public AdInfoRunnable(final LevelPlayAdInfo adInfo, final Ka target, final int kind) {
        this.kind = kind;
        this.adInfo = adInfo;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                Ka.ॾ(this.adInfo, this.target);
                break;
            case 1:
                Ka.ࡒ(this.adInfo, this.target);
                break;
            case 2:
                Ka.ໝ(this.adInfo, this.target);
                break;
            case 3:
                Ka.ક(this.adInfo, this.target);
                break;
            // Any kind other than 0 to 3, negative values included, falls to this branch.
            default:
                Ka.ರ(this.adInfo, this.target);
                break;
        }
    }
}
