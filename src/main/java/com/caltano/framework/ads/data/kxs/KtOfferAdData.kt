/*
 * Serializable footer data mapped onto NativeAdFooter: type passes through, while the other
 * getters rename private fields, so key is adId and caption is offerId.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdFooter

@Serializable
internal data class KtOfferAdData(
    private val adId: String,
    private val adImpressionId: String,
    override val type: String,
    private val version: String,
    private val offerId: String,
    private val heightInPoints: Int,
    private val widthInPoints: Int
) : NativeAdFooter {

    /**
     * body carries the version string rather than ad text.
     */
    override val body: String get() = version
    override val key: String get() = adId
    override val advertiser: String get() = adImpressionId
    override val caption: String get() = offerId
    override val size: Int get() = heightInPoints
    override val width: Int get() = widthInPoints
}
