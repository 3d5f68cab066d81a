package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdSized

/**
 * Holds only ids and size, no content; every field must be present when decoding.
 */
@Serializable
data class KtEmptyAdData(
    override val adId: String,
    override val adImpressionId: String,
    override val type: String,
    override val version: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : NativeAdSized
