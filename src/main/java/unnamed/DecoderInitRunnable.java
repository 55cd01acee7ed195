/*
 * Packs either a decoder-initialized notification or a p80.b call into a Runnable so it can be run
 * later. Two constructors fill the shared fields: the Function1 constructor fixes kind to 2, while
 * the other lets the caller choose kind and stores an object plus a String. run() casts target and
 * argument back according to kind, so kind must match what was stored.
 */
package unnamed;

import android.content.Context;

import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.inmobi.media.p80;

import kotlin.jvm.functions.Function1;

public final class DecoderInitRunnable implements Runnable {
    /**
     * 0 dispatches to an audio listener, 1 to a video listener, and anything else to p80.b.
     */
    public final int kind;
    public final Object target;
    public final Object argument;
    /**
     * Passed through unchanged as the two long arguments; for kinds 0 and 1 they follow the String
     * decoder name in the listener call.
     */
    public final long first;
    public final long second;

    public DecoderInitRunnable(Context context, long first, long second, Function1 function1) {
        this.kind = 2;
        this.target = context;
        this.first = first;
        this.second = second;
        this.argument = function1;
    }

    public DecoderInitRunnable(int i, long first, long second, Object obj, String str) {
        this.kind = i;
        this.target = obj;
        this.argument = str;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (i) {
            case 0: {
                // Throws ClassCastException if the five-argument constructor got kind 0 with a
                // target that is not an audio EventDispatcher.
                AudioRendererEventListener.EventDispatcher eventDispatcher = (AudioRendererEventListener.EventDispatcher) obj2;
                AudioRendererEventListener listener = eventDispatcher.ರ;
                int ignored = Util.ൔ;
                listener.onAudioDecoderInitialized((String) obj, this.first, this.second);
                return;
            }
            case 1: {
                VideoRendererEventListener.EventDispatcher eventDispatcher2 = (VideoRendererEventListener.EventDispatcher) obj2;
                VideoRendererEventListener listener = eventDispatcher2.ರ;
                int ignored = Util.ൔ;
                listener.onVideoDecoderInitialized((String) obj, this.first, this.second);
                return;
            }
            default:
                p80.b((Context) obj2, this.first, this.second, (Function1) obj);
                return;
        }
    }
}
