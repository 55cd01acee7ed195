/*
 * Routes a view click to one of two static AppIntroBase handlers, passing along the stored
 * AppIntroBase and the clicked view, with the handler chosen by the action code fixed at
 * construction.
 */
package unnamed;

import android.view.View;

import com.github.appintro.AppIntroBase;

public final class AppIntroClickListener implements View.OnClickListener {
    public final int action;
    public final AppIntroBase appIntro;

    public AppIntroClickListener(AppIntroBase appIntroBase, int i) {
        this.action = i;
        this.appIntro = appIntroBase;
    }

    @Override
    public final void onClick(View view) {
        // Action 0 selects ঢ়, and every other value, negatives included, falls through to ໝ.
        switch (this.action) {
            case 0: {
                AppIntroBase.ঢ়(this.appIntro, view);
                break;
            }
            default: {
                AppIntroBase.ໝ(this.appIntro, view);
            }
        }
    }
}
