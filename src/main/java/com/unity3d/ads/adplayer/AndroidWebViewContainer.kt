/*
 * Reports a window's four rounded display corners as density-scaled radii paired with corner
 * names.
 */
package com.unity3d.ads.adplayer

import android.view.RoundedCorner
import android.view.WindowInsets
import kotlin.math.ceil

private val cornerNames = listOf("top-left", "top-right", "bottom-left", "bottom-right")

fun WindowInsets?.getCornerRadii(density: Float): List<Pair<String, Int>> {
    fun RoundedCorner?.getCornerRadius(): Int {
        return this?.radius ?: 0
    }

    return listOf(
        RoundedCorner.POSITION_TOP_LEFT,
        RoundedCorner.POSITION_TOP_RIGHT,
        RoundedCorner.POSITION_BOTTOM_LEFT,
        RoundedCorner.POSITION_BOTTOM_RIGHT
    ).map { ceil(this?.getRoundedCorner(it).getCornerRadius() / density).toInt() }
        .toCornerRadiusPairs()
}

fun List<Int>.toCornerRadiusPairs(): List<Pair<String, Int>> {
    val prefix = "corner-radius-"

    // zip stops at the shorter list, so only the first four values get names.
    return cornerNames.zip(this) { name, value ->
        "$prefix$name" to value
    }
}
