package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdCarousel
import nativead.NativeAdPlacement

@Serializable
data class KtCarouselCollectionAdData(
    val placements: List<NativeAdPlacement>,
    val subtitle: String,
    override val title: String,
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int
): NativeAdCarousel {
    /**
     * body2 and items alias subtitle and placements; as getter-only properties they add no keys to
     * the serialized form.
     */
    override val body2: String
        get() = subtitle
    override val items: List<NativeAdPlacement>
        get() = placements
}
