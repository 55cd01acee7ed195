/*
 * Holds five untyped slots whose meaning depends on kind. run casts them to the types that kind
 * expects and performs one action. Kind 0 releases an AudioTrack, then notifies a listener, opens
 * a ConditionVariable and lowers a count shared through DefaultAudioSink. Kinds 1 to 6 each pass
 * all five slots, in order, to one static method, and any other kind passes them to zb$a.ರ. If a
 * slot's type doesn't match its kind, the cast throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.media3.common.util.ConditionVariable;
import androidx.media3.exoplayer.audio.AudioSink;
import androidx.media3.exoplayer.audio.DefaultAudioSink;

import com.applovin.impl.mediation.MediationServiceImpl;
import com.applovin.impl.sdk.EventServiceImpl;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinAd;
import com.ironsource.ye;
import com.ironsource.zb$a;
import com.unity3d.mediation.LevelPlayInitListener;
import com.unity3d.mediation.LevelPlayInitRequest;

import java.util.Map;

public final class DispatchRunnable2 implements Runnable {
    public final int kind;
    /**
     * The field names fit only kind 0. For the other kinds the five fields are simply the first to
     * fifth arguments of the target method.
     */
    public final Object track;
    public final Object listener;
    public final Object handler;
    public final Object config;
    public final Object variable;

    public DispatchRunnable2(Object track, Object listener, Object handler, Object config, Object variable, int i) {
        this.kind = i;
        this.track = track;
        this.listener = listener;
        this.handler = handler;
        this.config = config;
        this.variable = variable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioTrack track = (AudioTrack) this.track;
                AudioSink.Listener listener = (AudioSink.Listener) this.listener;
                Handler handler = (Handler) this.handler;
                AudioSink.AudioTrackConfig config = (AudioSink.AudioTrackConfig) this.config;
                ConditionVariable variable = (ConditionVariable) this.variable;
                // The finally block makes sure the listener post, the condition signal and the
                // count decrement still happen if flush or release throws, so a thread waiting on
                // the condition variable is not left blocked.
                try {
                    track.flush();
                    track.release();
                } finally {
                    // A null listener skips the post. The alive check avoids posting to a handler
                    // whose looper thread has already ended.
                    if (listener != null && handler.getLooper().getThread().isAlive()) {
                        handler.post(new androidx.media3.exoplayer.audio.cOm3(listener, config));
                    }
                    // Opens the condition variable, which wakes any thread blocked on it. This
                    // happens after the track is released and the listener post is queued.
                    variable.ರ();
                    // The count and the field it guards are static and shared by every caller, so
                    // both are read and written only while holding the DefaultAudioSink.ڟ lock.
                    synchronized (DefaultAudioSink.ڟ) {
                        int i = DefaultAudioSink.Ə - 1;
                        DefaultAudioSink.Ə = i;
                        // When the decrement reaches zero, for example going from 1 to 0, the
                        // object in DefaultAudioSink.թ is shut down and the field set to null. Any
                        // other result leaves it in place.
                        if (i == 0) {
                            DefaultAudioSink.թ.shutdown();
                            DefaultAudioSink.թ = null;
                        }
                    }
                }
                return;
            case 1:
                EventServiceImpl.ರ((EventServiceImpl) this.track, (String) this.listener, (Map) this.handler, (Map) this.config, (Map) this.variable);
                return;
            case 2:
                MediationServiceImpl.ݔ((MediationServiceImpl) this.track, (com.applovin.impl.g3) this.listener, (Map) this.handler, (Map) this.config, (Activity) this.variable);
                return;
            case 3:
                com.applovin.impl.f1.ൔ((com.applovin.impl.f1) this.track, (View) this.listener, (FrameLayout) this.handler, (ViewTreeObserver) this.config, (LayoutListener) this.variable);
                return;
            case 4:
                com.applovin.impl.l6.ರ((com.applovin.impl.l6) this.track, (String) this.listener, (com.applovin.impl.c3) this.handler, (Activity) this.config, (MaxAdFormat) this.variable);
                return;
            case 5:
                com.applovin.impl.r2.ક((com.applovin.impl.r2) this.track, (Lifecycle) this.listener, (AppLovinAd) this.handler, (ViewGroup) this.config, (Activity) this.variable);
                return;
            case 6:
                com.vungle.ads.internal.ui.x.a((com.vungle.ads.internal.ui.view.n) this.track, (String) this.listener, (com.vungle.ads.internal.ui.x) this.handler, (WebView) this.config, (Uri) this.variable);
                return;
            // Reached for kind 7 and for any value outside 0 to 6.
            default:
                zb$a.ರ((LevelPlayInitRequest) this.track, (ye) this.listener, (Context) this.handler, (com.ironsource.o5) this.config, (LevelPlayInitListener) this.variable);
                return;
        }
    }
}
