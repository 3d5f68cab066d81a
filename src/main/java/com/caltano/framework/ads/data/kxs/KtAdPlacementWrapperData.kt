/*
 * Serializable wrapper that presents a sized ad as native ad data: image returns the wrapped ad,
 * advertiser the placement id, and body the optional position.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdData
import nativead.NativeAdSized

@Serializable
data class KtAdPlacementWrapperData(
    val ad: NativeAdSized,
    val placementId: String,
    val position: String?
): NativeAdData {
    /**
     * Null whenever position is null.
     */
    override val body: String?
        get() = position
    override val advertiser: String
        get() = placementId

    override val image: NativeAdSized
        get() = ad
}
