package unnamed;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvoto.audiomediaconverter.dialog.showselecteditems.ShowSelectedItemsSheetDialog;

/**
 * Posted to the bottom sheet once it is shown: caps the sheet at three quarters of the screen
 * height. The kind is the dispatcher case the caller picked; this class has only the one.
 */
public final class PostedRunnable implements Runnable {
    public final int kind;
    public final ShowSelectedItemsSheetDialog dialog;
    public final FrameLayout sheet;

    public PostedRunnable(int kind, ShowSelectedItemsSheetDialog dialog, FrameLayout sheet) {
        this.kind = kind;
        this.dialog = dialog;
        this.sheet = sheet;
    }

    @Override
    public final void run() {
        // Example: heightPixels 2000 gives a cap of 1500. A 1200-pixel sheet keeps 1200, and an
        // 1800-pixel sheet is cut to 1500.
        final int height = Math.min(this.sheet.getHeight(),
                (int) (this.dialog.getResources().getDisplayMetrics().heightPixels * 0.75F));
        final ViewGroup.LayoutParams layoutParams = this.sheet.getLayoutParams();
        layoutParams.height = height;
        // Setting the params back requests a new layout.
        this.sheet.setLayoutParams(layoutParams);
    }
}
