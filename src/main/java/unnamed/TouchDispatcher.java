/*
 * Routes view touch events to one of five handlers chosen by kind. Four forward to static methods
 * of other classes, and one drives a ContinuesSeekButton inline, starting a press-and-hold seek on
 * a down event and stopping it on up or cancel.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calvoto.audiomediaconverter.widget.ContinuesSeekButton;
import com.calvoto.audiomediaconverter.widget.TouchFrameLayout;
import com.unity3d.ads.adplayer.AndroidWebViewContainer;

public final class TouchDispatcher implements View.OnTouchListener
{
    public final int kind;
    public final Object target;

    public TouchDispatcher(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return AndroidWebViewContainer.ൔ((AndroidWebViewContainer)this.target, view, motionEvent);
            case 1:
                final ContinuesSeekButton continuesSeekButton = (ContinuesSeekButton)this.target;
                // These are MotionEvent action codes: 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is
                // ACTION_CANCEL; moves and all other actions do nothing here.
                switch (motionEvent.getActionMasked()) {
                    case 1:
                    case 3:
                        continuesSeekButton.stopSeeking();
                        break;
                    case 0:
                        // The seeking flag keeps a repeated down event from restarting the seek or
                        // posting the repeat runnable a second time.
                        if (!continuesSeekButton.seeking) {
                            continuesSeekButton.seeking = true;
                            continuesSeekButton.pressStartTime = SystemClock.uptimeMillis();
                            continuesSeekButton.setPressed(true);
                            // Seek start and a first step are reported at once, so a tap released
                            // before the 200 ms delay still moves one step.
                            if (continuesSeekButton.seekCallback != null) {
                                continuesSeekButton.seekCallback.onSeekStart(continuesSeekButton.getId());
                                continuesSeekButton.seekCallback.onSeekStep(continuesSeekButton.getId());
                            }
                            // Further stepping is left to seekRunnable, first posted 200 ms after
                            // the press.
                            continuesSeekButton.handler.postDelayed(continuesSeekButton.seekRunnable, 200L);
                            break;
                        }
                        break;
                }
                // Returns true for every action so the view keeps receiving the rest of the
                // gesture after the down event.
                return true;
            case 2:
                return TouchFrameLayout.handleTouch((TouchFrameLayout)this.target, motionEvent);
            case 3:
                return com.vungle.ads.internal.ui.view.j.a((com.vungle.ads.internal.ui.view.j)this.target, view, motionEvent);
            default:
                return com.vungle.ads.internal.o1.a((com.vungle.ads.internal.o1)this.target, view, motionEvent);
        }
    }
}
