package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdCarouselItem

@Serializable
internal data class KtListCollectionAdItemData(
    val adRef: String?,
    private val id: String,
    private val heightInPoints: Int,
    private val widthInPoints: Int
) : NativeAdCarouselItem {
    /**
     * The headline is adRef, which may be null; getSize reports heightInPoints, not an area.
     */
    override fun getHeadline(): String? = adRef
    override fun getId(): String = id
    override fun getSize(): Int = heightInPoints
    override fun getWidth(): Int = widthInPoints
}
