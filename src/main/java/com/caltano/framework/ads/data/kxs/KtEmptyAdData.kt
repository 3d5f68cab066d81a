/*
 * Holds a serializable ad with no content: its six constructor fields are what gets encoded, and
 * the NativeAdSized members read those fields back through getters.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdSized

@Serializable
data class KtEmptyAdData(
    val adId: String,
    val adImpressionId: String,
    override val type: String,
    val version: String,
    val heightInPoints: Int,
    val widthInPoints: Int
) : NativeAdSized {
    /**
     * Each getter reads a field of a different name, so size returns heightInPoints and body
     * returns version.
     */
    override val key: String
        get() = adId
    override val advertiser: String
        get() = adImpressionId
    override val body: String
        get() = version
    override val size: Int
        get() = heightInPoints
    override val width: Int
        get() = widthInPoints
}
