/*
 * Packs one-argument callbacks that each need two captured values. kind picks the branch, target
 * and argument are cast to that branch's types, and the value given to invoke fills the last
 * parameter where a branch uses it. Kinds above 7 and negative kinds fall to the final vt.a
 * branch.
 */
package unnamed

import android.content.Context
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiNative
import com.inmobi.media.cp
import com.inmobi.media.d70
import com.inmobi.media.se0
import com.inmobi.media.vt
import com.inmobi.media.yz
import com.ironsource.Ae
import com.ironsource.Gd
import com.ironsource.Jd
import com.ironsource.Ne
import com.ironsource.ye
import kotlinx.coroutines.android.HandlerContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlin.jvm.internal.Ref

class DispatchingFunction1(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        // The input is ignored here. The captured runnable's pending posts are removed from the
        // handler behind the HandlerContext, and the branch yields Unit.
        0 -> (target as HandlerContext).handler.removeCallbacks(argument as RemoveCallbackRunnable)
        1 -> Jd.ൔ(
            target as Gd,
            argument as Jd,
            input as Boolean,
        )
        // Adds "key" then "value" to the builder passed in as input, taking their descriptors from
        // the two captured serializers in that order. The branch yields Unit.
        2 -> (input as ClassSerialDescriptorBuilder).run {
            element("key", (target as KSerializer<*>).descriptor)
            element("value", (argument as KSerializer<*>).descriptor)
        }
        3 -> Ne.Ѣ(
            target as Ne,
            argument as Ref.ObjectRef<*>,
            input as Ae,
        )
        4 -> Ne.દ(
            target as Ne,
            argument as Context,
            input as ye,
        )
        5 -> cp.a(
            target as cp,
            argument as yz,
            input as d70,
        )
        6 -> vt.a(
            target as vt,
            argument as InMobiAdRequestStatus,
            input as InMobiNative,
        )
        // Kinds 6 and 7 both call vt.a with an InMobiNative input. They differ only in the cast
        // type of argument, which decides the overload.
        7 -> vt.a(
            target as vt,
            argument as AdMetaInfo,
            input as InMobiNative,
        )
        else -> vt.a(target as vt, argument as se0, input as InMobiNative)
    }
}
