/*
 * Packs a deferred two-value call into a Runnable: the constructor stores a branch number and two
 * untyped values, and run() casts those values to the types the selected branch expects before
 * calling out. Most branches forward to a static method of another class; a few work inline,
 * reading a network type for a listener, capping a sheet's height or notifying a video renderer
 * listener. Types are not checked when the object is made, so each kind must be paired with a
 * matching target and argument.
 */
package unnamed;

import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl;
import com.applovin.sdk.AppLovinAd;
import com.calvoto.audiomediaconverter.dialog.ShowConvertFilesSheetDialog;
import com.ironsource.Ae;
import com.ironsource.F2;
import com.ironsource.Fe;
import com.ironsource.Ie;
import com.ironsource.Mf;
import com.ironsource.Ne;
import com.ironsource.Ne$b;
import com.ironsource.Oe;
import com.ironsource.Of;
import com.ironsource.ac$a;
import com.ironsource.b9;
import com.ironsource.cf;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.ng;
import com.ironsource.ye;
import com.mbridge.msdk.config.component.style.StyleCpt;
import com.mbridge.msdk.out.strategy.component.NativeComponentStrategy;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.InitializationListener;
import com.unity3d.services.ads.UnityAdsImplementation;
import com.unity3d.services.core.properties.SdkProperties;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

import kotlin.jvm.functions.Function1;

/**
 * Runs one of several deferred two-argument calls, selected by {@code kind}.
 */
public final class DispatchRunnable implements Runnable
{
    /**
     * Chooses the branch in run(); 0 to 28 each have their own case, and any other value, negative
     * included, falls to the default.
     */
    public final int kind;
    /**
     * Typed as Object and cast in run() to whatever the chosen branch needs; a pairing that does
     * not match kind is not caught here but throws ClassCastException when run.
     */
    public final Object target;
    /**
     * As with target, its type is checked only by the cast in the branch that kind selects.
     */
    public final Object argument;

    public DispatchRunnable(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // Each case casts before it calls, so the casts define which target and argument types are
        // valid for that kind.
        switch (this.kind) {
            case 0:
                Mf.ൔ((ng)this.target, (com.ironsource.environment.thread.a)this.argument);
                break;
            case 1:
                NativeComponentStrategy.ರ((NativeComponentStrategy)this.target, (Exception)this.argument);
                break;
            case 2:
                Ne.ॾ((Ie)this.target, (Ne)this.argument);
                break;
            case 3:
                Ne.ݔ((Ne)this.target, (Ae)this.argument);
                break;
            case 4:
                Ne$b.ൔ((Function1)this.target, (Ae)this.argument);
                break;
            case 5:
                Ne$b.ರ((Function1)this.target, (ye)this.argument);
                break;
            case 6: {
                // The network type is read from the observer when this runs, not when the runnable
                // was built, and is then passed to the listener held in argument.
                final NetworkTypeObserver observer = (NetworkTypeObserver)this.target;
                ((NetworkTypeListener)this.argument).onNetworkTypeChanged(observer.getNetworkType());
                break;
            }
            case 7:
                Oe.દ((cf)this.target, (Fe)this.argument);
                break;
            case 8:
                Oe.х((Fe)this.target, (IronSourceError)this.argument);
                break;
            case 9:
                Of.ൔ((WeakReference)this.target, (Function1)this.argument);
                break;
            case 10:
                ((ResourcesCompat.FontCallback)this.target).onFontRetrieved((Typeface)this.argument);
                break;
            case 11:
                SdkProperties.ݔ((InitializationListener)this.target, (String)this.argument);
                break;
            case 12:
                SdkProperties.ರ((IUnityAdsInitializationListener)this.target, (String)this.argument);
                break;
            case 13: {
                // Caps the sheet at three quarters of the screen height.
                final Fragment fragment = (ShowConvertFilesSheetDialog)this.target;
                // Argument must be a FrameLayout and target a ShowConvertFilesSheetDialog; the cap
                // comes from the fragment's display metrics, not from the view's parent.
                final View view = (FrameLayout)this.argument;
                // With a display 2000 pixels tall the cap is (int)(2000 * 0.75F) = 1500, so an
                // 1800-pixel view is cut to 1500 and a 1200-pixel view keeps 1200; the height only
                // shrinks or stays the same.
                final int height = Math.min(view.getHeight(),
                        (int)(fragment.getResources().getDisplayMetrics().heightPixels * 0.75F));
                // The params are changed and then set back because assigning the height alone does
                // not lay the view out again; setLayoutParams triggers that.
                final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                view.setLayoutParams(layoutParams);
                break;
            }
            case 14:
                StyleCpt.ರ((StyleCpt)this.target, (com.mbridge.msdk.config.component.style.model.b)this.argument);
                break;
            case 15:
                StyleCpt.ൔ((StyleCpt)this.target, (View)this.argument);
                break;
            case 16:
                UnityAdsImplementation.ರ((IUnityAdsLoadListener)this.target, (String)this.argument);
                break;
            case 17: {
                final VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher)this.target;
                final VideoSize size = (VideoSize)this.argument;
                // The listener is read from the dispatcher's ರ field when this runs, so the event
                // reaches whichever listener the dispatcher holds at that moment.
                final VideoRendererEventListener listener = dispatcher.ರ;
                final int sdkValue = Util.ൔ;
                listener.onVideoSizeChanged(size);
                break;
            }
            case 18: {
                final VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher)this.target;
                final Exception exception = (Exception)this.argument;
                // As in the size branch, the listener is looked up at run time; here it is given
                // the codec exception held in argument.
                final VideoRendererEventListener listener = dispatcher.ರ;
                final int sdkValue = Util.ൔ;
                listener.onVideoCodecError(exception);
                break;
            }
            case 19: {
                final VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher)this.target;
                final String decoderName = (String)this.argument;
                // Same lookup again, this time reporting the name of the released decoder.
                final VideoRendererEventListener listener = dispatcher.ರ;
                final int sdkValue = Util.ൔ;
                listener.onVideoDecoderReleased(decoderName);
                break;
            }
            case 20:
                com.mbridge.msdk.config.component.info.provider.subprovider.a.ൔ((com.mbridge.msdk.config.component.info.provider.subprovider.a)this.target,
                        (com.mbridge.msdk.config.component.info.provider.listener.a)this.argument);
                break;
            case 21:
                com.applovin.impl.adview.a.ൔ((com.applovin.impl.adview.a)this.target, (MotionEvent)this.argument);
                break;
            case 22:
                com.mbridge.msdk.config.manager.a.х((com.mbridge.msdk.config.manager.callback.a)this.target, (HashMap)this.argument);
                break;
            case 23:
                com.applovin.impl.adview.a.ࡒ((com.applovin.impl.adview.a)this.target, (WebView)this.argument);
                break;
            case 24:
                com.applovin.impl.adview.a.દ((com.applovin.impl.adview.a)this.target, (AppLovinAd)this.argument);
                break;
            case 25:
                ac$a.ൔ((F2)this.target, (com.ironsource.i2)this.argument);
                break;
            case 26:
                // Unlike most branches, target here is a File and argument a String, and both go
                // to a static method.
                com.vungle.ads.internal.session.b.a((File)this.target, (String)this.argument);
                break;
            case 27:
                com.applovin.impl.sdk.nativeAd.b.ರ((com.applovin.impl.sdk.nativeAd.b)this.target, (AppLovinNativeAdImpl)this.argument);
                break;
            case 28:
                com.applovin.impl.mediation.b.ൔ((com.applovin.impl.mediation.b)this.target, (com.applovin.impl.g3)this.argument);
                break;
            // Reached by any kind outside 0 to 28, so such a kind only works if its values are a
            // b9 and a Set; otherwise the casts throw.
            default:
                b9.ൔ((b9)this.target, (Set)this.argument);
                break;
        }
    }
}
