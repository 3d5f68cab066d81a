/*
 * Holds one serializable layout ad and exposes it as a NativeAdListHolder; type is stored
 * directly, and the other interface properties are getters that forward to constructor fields.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdGroup
import nativead.NativeAdListHolder

@Serializable
data class KtLayoutAdData(
    val adId: String,
    val adImpressionId: String,
    override val type: String,
    val version: String,
    val rows: List<NativeAdGroup>,
    val heightInPoints: Int,
    val widthInPoints: Int
) : NativeAdListHolder {
    override val key: String get() = adId
    override val advertiser: String get() = adImpressionId
    override val body: String get() = version
    override val ads: List<NativeAdGroup> get() = rows
    /**
     * size reports the height in points, while width below reports the width.
     */
    override val size: Int get() = heightInPoints
    override val width: Int get() = widthInPoints
}
