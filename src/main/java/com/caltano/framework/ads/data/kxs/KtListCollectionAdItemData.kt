/*
 * Decoded carousel item that exposes its serialized fields through the NativeAdCarouselItem
 * properties.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdCarouselItem

@Serializable
internal data class KtListCollectionAdItemData(
    val adRef: String?,
    override val id: String,
    private val heightInPoints: Int,
    private val widthInPoints: Int
) : NativeAdCarouselItem {
    override val headline: String? get() = adRef
    /**
     * size reports the height in points; width comes separately from widthInPoints.
     */
    override val size: Int get() = heightInPoints
    override val width: Int get() = widthInPoints
}
