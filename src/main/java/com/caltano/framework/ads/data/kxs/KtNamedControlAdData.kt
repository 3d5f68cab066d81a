/*
 * Serializable header data whose private decoded fields are exposed under the NativeAdHeader
 * names; only type and title pass through unchanged, and the rest are renamed getters.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdHeader

@Serializable
internal data class KtNamedControlAdData(
    private val adId: String,
    private val adImpressionId: String,
    override val type: String,
    private val version: String,
    private val control: String, // Used for subtitle
    override val title: String?,
    private val heightInPoints: Int,
    private val widthInPoints: Int
) : NativeAdHeader {
    override val body: String get() = version
    override val width: Int get() = widthInPoints
    override val key: String get() = adId
    /**
     * advertiser returns the impression id, not an advertiser name.
     */
    override val advertiser: String get() = adImpressionId
    override val subtitle: String get() = control
    override val size: Int get() = heightInPoints
}
