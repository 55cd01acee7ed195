/*
 * Callbacks that share one Ref.ObjectRef. Kinds 0 and 1 pass the ref and input to Ne helpers, and
 * any other kind stores the input in the ref.
 */
package unnamed

import com.ironsource.Ae
import com.ironsource.Ne
import com.ironsource.ye
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonElement

class RefAssigningFunction1(
    val kind: Int,
    val ref: Ref.ObjectRef<Any?>,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> Ne.ൔ(ref, input as ye)
        1 -> Ne.ƞ(ref, input as Ae)
        else -> {
            // Stores the element in the captured ref.
            ref.element = input as JsonElement
            // Unit is returned explicitly because assignment in Kotlin is a statement, not a
            // value.
            Unit
        }
    }
}
