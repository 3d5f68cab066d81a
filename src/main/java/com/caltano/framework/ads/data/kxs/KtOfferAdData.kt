package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdFooter

@Serializable
internal data class KtOfferAdData(
    private val adId: String,
    private val adImpressionId: String,
    private val type: String,
    private val version: String,
    private val offerId: String,
    private val heightInPoints: Int,
    private val widthInPoints: Int
) : NativeAdFooter {

    override fun getVersion(): String = version
    override fun getType(): String = type
    override fun getAdId(): String = adId
    override fun getAdImpressionId(): String = adImpressionId
    /**
     * The footer caption is the offerId itself, passed through unchanged.
     */
    override fun getCaption(): String = offerId
    /**
     * Size means height in points; width is reported by getWidth.
     */
    override fun getSize(): Int = heightInPoints
    override fun getWidth(): Int = widthInPoints
}
