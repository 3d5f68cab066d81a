/*
 * Serializable column entry exposed as NativeAdAsset: type returns the integer width and value
 * returns the nullable adRef unchanged.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdAsset

@Serializable
internal data class KtLayoutAdColumnData(
    val adRef: String?,
    val widthInPoints: Int,
) : NativeAdAsset {
    override val type: Int
        get() = widthInPoints

    override val value: String?
        get() = adRef
}
