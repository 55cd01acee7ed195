/*
 * Adapts d50's list handlers to a one-argument function. invoke casts its input to a List and
 * passes it, after the eight captured values, to d50.a when kind is 0 and to d50.b for any other
 * kind. The results list, the pending counter and the int refs are passed by reference, so changes
 * made inside those calls reach every holder of the same objects.
 */
package unnamed

import com.inmobi.media.b50
import com.inmobi.media.d50
import com.inmobi.media.k40
import com.inmobi.media.q40
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref

class ListCollectorFunction1(
    val owner: d50,
    val indexRef: Ref.IntRef,
    val results: ArrayList<Any?>,
    val pending: AtomicInteger,
    val sink: q40,
    val countRef: Ref.IntRef,
    next: b50,
    val listener: k40,
    val kind: Int,
) : (Any?) -> Any? {
    /**
     * next arrives as b50 but is kept only as Function1<*, *>, which compiles only because b50 is
     * a Function1.
     */
    val next: Function1<*, *> = next

    override fun invoke(input: Any?): Any? {
        // A null or non-List input throws here, before either helper runs.
        val list = input as List<*>
        return when (kind) {
            0 -> d50.a(
                owner,
                indexRef,
                results,
                pending,
                sink,
                countRef,
                next,
                listener,
                list,
            )
            else -> d50.b(
                owner,
                indexRef,
                results,
                pending,
                sink,
                countRef,
                next,
                listener,
                list,
            )
        }
    }
}
