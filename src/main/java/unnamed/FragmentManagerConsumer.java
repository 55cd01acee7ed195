/*
 * Adapts four sorts of activity callbacks into calls on one FragmentManager: a configuration
 * change, an integer signal, a multi-window change and a picture-in-picture change. Each branch
 * first asks the manager's ย() and forwards nothing when it returns false. When a branch does
 * forward, it always passes false as the boolean argument.
 */
package unnamed;

import android.content.res.Configuration;

import androidx.core.app.MultiWindowModeChangedInfo;
import androidx.core.app.PictureInPictureModeChangedInfo;
import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentManager;

public final class FragmentManagerConsumer implements Consumer {
    /**
     * Decides both which call is made and what type accept must receive; a mismatched argument
     * fails with ClassCastException.
     */
    public final int kind;
    public final FragmentManager manager;

    public FragmentManagerConsumer(FragmentManager fragmentManager, int i) {
        this.kind = i;
        this.manager = fragmentManager;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        int i = this.kind;
        FragmentManager fragmentManager = this.manager;
        switch (i) {
            case 0:
                Configuration configuration = (Configuration) obj;
                if (fragmentManager.ย()) {
                    fragmentManager.ъ(false, configuration);
                    return;
                }
                return;
            case 1:
                Integer num = (Integer) obj;
                // Only the exact value 80 is forwarded; 60, for example, is dropped even when ย()
                // returns true.
                if (fragmentManager.ย() && num.intValue() == 80) {
                    fragmentManager.ဘ(false);
                    return;
                }
                return;
            case 2:
                MultiWindowModeChangedInfo multiWindowModeChangedInfo = (MultiWindowModeChangedInfo) obj;
                if (fragmentManager.ย()) {
                    fragmentManager.ജ(multiWindowModeChangedInfo.ൔ, false);
                    return;
                }
                return;
            default:
                PictureInPictureModeChangedInfo pictureInPictureModeChangedInfo = (PictureInPictureModeChangedInfo) obj;
                if (fragmentManager.ย()) {
                    fragmentManager.ĸ(pictureInPictureModeChangedInfo.ൔ, false);
                    return;
                }
                return;
        }
    }
}
