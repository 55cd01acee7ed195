/*
 * Holds three arguments from construction and, when invoked with none, passes them to the call
 * chosen by caseId, so a three-argument call can be handed around as a Function0. Casts are
 * unchecked, and any caseId other than 0, 1 or 2 takes the last branch.
 */
package unnamed

import com.inmobi.media.l20
import com.inmobi.media.rh0

import java.util.ArrayList

import kotlin.jvm.internal.Ref

// Dispatches to one of several three-argument functions chosen by caseId.
class CaseDispatchThunk(
    @JvmField val caseId: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
) : Function0<Any?> {

    override fun invoke(): Any? =
        when (caseId) {
            0 -> com.inmobi.media.e.a(first as Function0<*>, second as com.inmobi.media.s2, third as l20)
            1 -> com.ironsource.p6.ະ(first as com.ironsource.p6, second as android.app.Activity, third as Ref.ObjectRef<*>)
            2 -> rh0.a(first as org.xmlpull.v1.XmlPullParser, second as rh0, third as Ref.IntRef)
            else -> rh0.a(first as org.xmlpull.v1.XmlPullParser, second as rh0, third as ArrayList<*>)
        }

}
