/*
 * Serializable record of a suppressed ad, exposed as a NativeAdWithSizing by mapping fields with
 * different names: body returns version, key returns adId, advertiser returns adImpressionId, and
 * size returns heightInPoints.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdWithSizing

@Serializable
internal data class KtSuppressedAdData(
    private val adId: String,
    private val adImpressionId: String,
    override val type: String,
    private val version: String,
    private val heightInPoints: Int,
    private val widthInPoints: Int
) : NativeAdWithSizing {

    override val body: String get() = version

    override val width: Int get() = widthInPoints

    override val key: String get() = adId

    override val advertiser: String get() = adImpressionId

    override val size: Int get() = heightInPoints

}
