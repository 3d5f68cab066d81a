/*
 * Holds one serializable carousel ad and exposes it through NativeAdLayout by mapping each
 * interface property straight onto a constructor field, so the getters compute nothing and keep no
 * state of their own.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdLayout
import nativead.NativeAdMetadata

@Serializable
internal data class KtImageCarouselAdData constructor(
    val adId: String,
    val adImpressionId: String,
    override val type: String,
    val version: String,
    val carouselPages: List<NativeAdMetadata>,
    val isRounded: Boolean,
    val heightInPoints: Int,
    val widthInPoints: Int
): NativeAdLayout {
    override val body: String
        get() = version
    override val isLoaded: Boolean
        get() = isRounded
    override val width: Int
        get() = widthInPoints
    override val key: String
        get() = adId
    override val advertiser: String
        get() = adImpressionId
    /**
     * size reads the height field, so callers get the height as size and the width as width.
     */
    override val size: Int
        get() = heightInPoints
    override val metadata: List<NativeAdMetadata>
        get() = carouselPages

}
