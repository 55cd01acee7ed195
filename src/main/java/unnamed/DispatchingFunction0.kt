/*
 * Packs many zero-argument callbacks into one class. Each instance holds a captured target and an
 * integer kind, and invoke picks the branch for that kind, casts the target to the type that
 * branch expects and returns the branch's result. The kind must match the target's runtime type,
 * because a mismatch throws ClassCastException when invoke runs, not when the object is built. The
 * suppressed visibility errors let the branches reach library members that are not public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import android.app.ApplicationExitInfo
import androidx.lifecycle.SavedStateHandleSupport
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistryOwner
import com.google.firebase.sessions.ProcessDataManagerImpl
import com.google.firebase.sessions.UuidGenerator
import com.inmobi.media.a50
import com.inmobi.media.z40
import com.ironsource.Cd
import com.ironsource.K2
import com.ironsource.Kc
import com.ironsource.Ub
import com.unity3d.ads.adplayer.AndroidFullscreenWebViewAdPlayer
import com.unity3d.ads.adplayer.WebViewAdPlayer
import com.unity3d.ads.core.data.datasource.AndroidAdQualityVersionDataSource
import com.unity3d.ads.core.data.datasource.AndroidGoogleAppIdDataSource
import com.unity3d.ads.core.data.datasource.UniversalRequestDataStoreProvider
import com.unity3d.ads.core.data.repository.AndroidDiagnosticEventRepository
import com.unity3d.ads.core.data.repository.AndroidMediationRepository
import com.unity3d.ads.core.data.repository.SessionRepository
import com.unity3d.ads.core.domain.AndroidGetClientInfo
import com.unity3d.ads.core.domain.AndroidGetInitModuleListeners
import com.unity3d.ads.core.domain.AndroidGetIsAdActivity
import com.unity3d.ads.core.domain.CommonInitAwaitingGetHeaderBiddingToken
import com.unity3d.ads.core.domain.CommonTokenNumberProvider
import com.unity3d.ads.core.domain.adquality.AndroidInitializeAdQuality
import com.unity3d.ads.core.domain.capability.AndroidGatherQuickCapabilities
import com.unity3d.services.ads.offerwall.OfferwallEvent
import java.util.ArrayList
import kotlin.reflect.KType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptorImpl
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.serialDescriptor
import kotlinx.serialization.descriptors.withContext
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptorKt

/**
 * target is stored untyped, so callers must keep each kind paired with the right target type; the
 * compiler does not check it.
 */
class DispatchingFunction0(val target: Any, val kind: Int) : () -> Any? {
    /**
     * The opt-in is needed because branch 19 calls buildSerialDescriptor, which is marked as
     * internal serialization API.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any? = when (kind) {
        0 -> AndroidAdQualityVersionDataSource.ൔ(target as NoClassDefFoundError)
        1 -> AndroidAdQualityVersionDataSource.ರ(target as ClassNotFoundException)
        2 -> AndroidAdQualityVersionDataSource.х(target as NoSuchMethodError)
        3 -> AndroidAdQualityVersionDataSource.ݔ(target as AndroidAdQualityVersionDataSource)
        4 -> AndroidDiagnosticEventRepository.ರ(target as AndroidDiagnosticEventRepository)
        5 -> AndroidFullscreenWebViewAdPlayer.ൔ(target as AndroidFullscreenWebViewAdPlayer)
        6 -> AndroidGatherQuickCapabilities.ൔ(target as AndroidGatherQuickCapabilities)
        7 -> AndroidGetClientInfo.ൔ(target as AndroidGetClientInfo)
        8 -> AndroidGetInitModuleListeners.ൔ(target as AndroidGetInitModuleListeners)
        9 -> AndroidGetIsAdActivity.ൔ(target as AndroidGetIsAdActivity)
        10 -> AndroidGoogleAppIdDataSource.ൔ(target as AndroidGoogleAppIdDataSource)
        11 -> AndroidInitializeAdQuality.ൔ(target as Throwable)
        12 -> AndroidMediationRepository.ൔ(target as AndroidMediationRepository)
        // Each call returns a new iterator over the same array, so invoking the function again
        // restarts iteration from the first element.
        13 -> (target as Array<*>).iterator()
        14 -> Cd.ൔ(target as ApplicationExitInfo)
        15 -> CommonInitAwaitingGetHeaderBiddingToken.ರ(target as CommonInitAwaitingGetHeaderBiddingToken)
        16 -> CommonTokenNumberProvider.ൔ(target as SessionRepository)
        17 -> K2.ୡ(target as K2)
        18 -> Kc.ൔ(target as Kc)
        // Builds an open polymorphic descriptor with two elements: a string "type" and a
        // contextual "value". For a base class Animal, the inner name becomes
        // kotlinx.serialization.Polymorphic<Animal>, and a null simpleName gives
        // Polymorphic<null>. withContext then attaches the base class to the result.
        19 -> (target as PolymorphicSerializer<*>).let { ctx ->
            buildSerialDescriptor("kotlinx.serialization.Polymorphic", PolymorphicKind.OPEN) {
                element("type", serialDescriptor<String>())
                element(
                    "value",
                    buildSerialDescriptor("kotlinx.serialization.Polymorphic<${ctx.baseClass.simpleName}>", SerialKind.CONTEXTUAL),
                )
            }.withContext(ctx.baseClass)
        }
        20 -> ProcessDataManagerImpl.ൔ(target as UuidGenerator)
        21 -> SavedStateHandleSupport.ݔ(target as ViewModelStoreOwner)
        // A Recreator built from the owner is passed to the owner's lifecycle, and Unit is
        // returned, so this branch yields no value to the caller.
        22 -> (target as SavedStateRegistryOwner).let {
            it.lifecycle.ൔ(Recreator(it))
            Unit
        }
        // Returns the captured value as is.
        23 -> target
        // The descriptor is passed together with its own ˮ field, so both come from the single
        // captured target.
        24 -> (target as SerialDescriptorImpl).let { PluginGeneratedSerialDescriptorKt.ൔ(it, it.ˮ) }
        // Only the first element is read. An empty list throws IndexOutOfBoundsException, and a
        // first element that is not a KType throws ClassCastException.
        25 -> ((target as ArrayList<*>)[0] as KType).ರ()
        26 -> Ub.ի(target as Ub)
        27 -> UniversalRequestDataStoreProvider.ൔ(target as UniversalRequestDataStoreProvider)
        // 28 is the last explicit kind, so any other value, such as 29 or -1, reaches the a50.b
        // branch with the target cast to z40.
        28 -> WebViewAdPlayer.ક(target as OfferwallEvent)
        else -> a50.b(target as z40)
    }
}
