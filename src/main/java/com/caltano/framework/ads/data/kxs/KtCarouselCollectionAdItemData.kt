/*
 * Serializable carousel ad item exposed through NativeAdPlacement; each override is a getter that
 * forwards one constructor property, so only the constructor properties are serialized.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdPlacement

@Serializable
data class KtCarouselCollectionAdItemData(
    val displayDurationMillis: Long,
    val adRef: String?,
    override val id: String,
    val heightInPoints: Int,
    val widthInPoints: Int
) : NativeAdPlacement {
    override val timestamp: Long
        get() = displayDurationMillis
    override val headline: String?
        get() = adRef
    /**
     * size reports the height, so an item 250 points tall gives size 250.
     */
    override val size: Int
        get() = heightInPoints
    override val width: Int
        get() = widthInPoints
}
