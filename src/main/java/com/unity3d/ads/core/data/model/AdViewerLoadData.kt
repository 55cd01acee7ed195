/*
 * Holds four strings together as one value with data-class equality and copy.
 */
package com.unity3d.ads.core.data.model

data class AdViewerLoadData(
    val webViewUrl: String,
    val adData: String,
    val impressionConfiguration: String,
    val adDataRefreshToken: String
)
