/*
 * Serializable carousel ad that fills the native carousel interface from its own constructor
 * fields; title and type are stored directly, the rest are getters.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdCarousel
import nativead.NativeAdPlacement

@Serializable
data class KtCarouselCollectionAdData(
    val placements: List<NativeAdPlacement>,
    val subtitle: String,
    override val title: String,
    val adId: String,
    val adImpressionId: String,
    override val type: String,
    val version: String,
    val heightInPoints: Int,
    val widthInPoints: Int
): NativeAdCarousel {
    /**
     * The native ad members alias the ids, version and sizes; getters aren't serialized.
     */
    override val key: String
        get() = adId
    /**
     * Advertiser reports the impression id, not a name.
     */
    override val advertiser: String
        get() = adImpressionId
    override val body: String
        get() = version
    /**
     * Size is the height alone: heightInPoints = 250 gives size = 250 whatever the width.
     */
    override val size: Int
        get() = heightInPoints
    override val width: Int
        get() = widthInPoints

    /**
     * Body2 carries the subtitle while body carries the version.
     */
    override val body2: String
        get() = subtitle
    override val items: List<NativeAdPlacement>
        get() = placements
}
