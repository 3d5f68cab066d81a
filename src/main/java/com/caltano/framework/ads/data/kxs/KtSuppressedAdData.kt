package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdWithSizing

/**
 * Fields are private, so callers read them only through the NativeAdWithSizing getters. Width and
 * height are in points.
 */
@Serializable
internal data class KtSuppressedAdData(
    private val adId: String,
    private val adImpressionId: String,
    private val type: String,
    private val version: String,
    private val heightInPoints: Int,
    private val widthInPoints: Int
) : NativeAdWithSizing {

    override fun getVersion(): String = version

    override fun getWidthInPoints(): Int = widthInPoints

    override fun getType(): String = type

    override fun getAdId(): String = adId

    override fun getAdImpressionId(): String = adImpressionId

    override fun getHeightInPoints(): Int = heightInPoints
}
