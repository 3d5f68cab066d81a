/*
 * Holds a serializable image ad: its eight constructor fields are encoded, and the
 * NativeAdVisibility members map onto them through getters, with the same mapping as KtEmptyAdData
 * plus the image and the rounding flag.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdContent
import nativead.NativeAdVisibility

@Serializable
data class KtImageAdData(
    val adId: String,
    val adImpressionId: String,
    override val type: String,
    val version: String,
    val image: NativeAdContent,
    val isRounded: Boolean,
    val heightInPoints: Int,
    val widthInPoints: Int
) : NativeAdVisibility {
    override val key: String get() = adId
    override val advertiser: String get() = adImpressionId
    override val body: String get() = version
    override val size: Int get() = heightInPoints
    override val width: Int get() = widthInPoints

    // Computed views over the serialized fields, so they add no serialized elements
    override val placement: NativeAdContent get() = image
    /**
     * isVisible reports isRounded, so a rounded image counts as visible and a non-rounded one does
     * not.
     */
    override val isVisible: Boolean get() = isRounded
}
