package unnamed

import com.inmobi.media.x10

import kotlin.jvm.internal.Ref

// Forwards a PixelCopy result to one of two handlers chosen by selector.
class PixelCopyDispatchListener(
    @JvmField val selector: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : android.view.PixelCopy.OnPixelCopyFinishedListener {

    /**
     * copyResult is forwarded unchanged. Any selector other than 0 takes the second branch, and
     * casts happen only at callback time.
     */
    override fun onPixelCopyFinished(copyResult: Int): Unit =
        when (selector) {
            0 -> com.vungle.ads.internal.util.j.a(first as Function1<*, *>, second as android.graphics.Bitmap, copyResult)
            else -> x10.a(first as Ref.BooleanRef, second as x10, copyResult)
        }

}
