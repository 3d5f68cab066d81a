/*
 * Holds one serializable list-collection ad and exposes it as a NativeAdCarouselData; type and
 * title are stored directly, and the other interface properties are getters that forward to
 * constructor fields.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdCarouselData
import nativead.NativeAdCarouselItem

@Serializable
data class KtListCollectionAdData(
    val adId: String,
    val adImpressionId: String,
    override val type: String,
    val version: String,
    val placements: List<NativeAdCarouselItem>,
    val subtitle: String,
    override val title: String,
    val heightInPoints: Int,
    val widthInPoints: Int
) : NativeAdCarouselData {
    override val key: String get() = adId
    override val advertiser: String get() = adImpressionId
    override val body: String get() = version
    /**
     * body3 carries the subtitle, while body above carries the version.
     */
    override val body3: String get() = subtitle
    override val items: List<NativeAdCarouselItem> get() = placements
    /**
     * As in the layout ad, size is the height in points.
     */
    override val size: Int get() = heightInPoints
    override val width: Int get() = widthInPoints
}
