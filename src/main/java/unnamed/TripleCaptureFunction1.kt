/*
 * Packs one-argument callbacks with three captured values. kind picks an Ne, fp or vt helper, the
 * captured values fill its leading parameters and the input fills the last. Kinds other than 0 and
 * 1 go to vt.a.
 */
package unnamed

import android.content.Context
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiNative
import com.inmobi.media.fp
import com.inmobi.media.qw
import com.inmobi.media.vt
import com.ironsource.Ne
import com.ironsource.ye
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

class TripleCaptureFunction1(
    val kind: Int,
    val target: Any,
    val argument: Any,
    val extra: Any,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> Ne.ˮ(
            target as Ne,
            argument as Ref.ObjectRef<*>,
            extra as Context,
            input as ye,
        )
        // Only this branch casts the input to a nullable type, so a null Throwable is passed on
        // instead of making the cast throw.
        1 -> fp.a(
            target as fp,
            argument as String,
            extra as Job,
            input as Throwable?,
        )
        else -> vt.a(
            target as vt,
            argument as qw,
            extra as AdMetaInfo,
            input as InMobiNative,
        )
    }
}
