/*
 * Global-layout callback that runs one of two static handlers on each layout pass: mode 0 passes a
 * d70 owner, a byte array and WatermarkData to d70.a, and any other mode passes an f1 owner, a
 * View and a FrameLayout to f1.ક.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.inmobi.ads.WatermarkData;
import com.inmobi.media.d70;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int mode;
    /**
     * These fields are typed Object and cast per mode in onGlobalLayout, so a value whose type
     * does not match the mode fails there with ClassCastException.
     */
    public final Object owner;
    public final Object view;
    public final Object watermark;

    public LayoutListener(int mode, Object owner, Object view, Object watermark) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.watermark = watermark;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        switch (this.mode) {
            case 0:
                d70.a((d70) this.owner, (byte[]) this.view, (WatermarkData) this.watermark);
                return;
            default:
                com.applovin.impl.f1.ક((com.applovin.impl.f1) this.owner, (View) this.view, (FrameLayout) this.watermark);
                return;
        }
    }
}
