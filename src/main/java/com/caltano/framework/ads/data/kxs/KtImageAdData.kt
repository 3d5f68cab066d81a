package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdContent
import nativead.NativeAdVisibility

/**
 * No constructor field has a default, so image, isRounded and both sizes must all be present in
 * the input, or decoding fails.
 */
@Serializable
data class KtImageAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    val image: NativeAdContent,
    val isRounded: Boolean,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : NativeAdVisibility {
    // Computed views over the serialized fields, so they add no serialized elements
    override val placement: NativeAdContent get() = image
    override val isVisible: Boolean get() = isRounded
}
