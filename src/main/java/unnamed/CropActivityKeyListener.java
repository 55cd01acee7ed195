/*
 * Closes the crop screen from its dialog when Back is released, calling the activity's ĸ method
 * before finish.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.canhub.cropper.CropImageActivity;

public final class CropActivityKeyListener implements DialogInterface.OnKeyListener {
    public final CropImageActivity activity;

    public CropActivityKeyListener(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        int ignored = CropImageActivity.ࠂ;
        CropImageActivity current = activity;
        // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP, so the press-down is ignored and
        // the work runs once per press.
        if (keyCode == 4 && event.getAction() == 1) {
            current.ĸ();
            current.finish();
        }

        // Returning true consumes every key, including Back down.
        return true;
    }
}
