/*
 * Runs one of five static helpers with the captured ref, chosen by kind. Any kind other than 0 to
 * 3 runs lm.d.
 */
package unnamed

import com.inmobi.media.lm
import com.inmobi.sdk.InMobiSdk
import kotlin.jvm.internal.Ref

class LogManagerRunnable(
    val kind: Int,
    val ref: Ref.ObjectRef<*>,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> InMobiSdk.a(ref)
            1 -> lm.a(ref)
            2 -> lm.b(ref)
            3 -> lm.c(ref)
            else -> lm.d(ref)
        }
    }
}
