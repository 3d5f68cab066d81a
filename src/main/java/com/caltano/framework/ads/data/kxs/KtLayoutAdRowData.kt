package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdAsset
import nativead.NativeAdGroup

/**
 * Both fields are required when decoding; an empty columns list still decodes.
 */
@Serializable
data class KtLayoutAdRowData(
    val columns: List<NativeAdAsset>,
    val heightInPoints: Int
) : NativeAdGroup {
    override val assets: List<NativeAdAsset> get() = columns
    /**
     * The row's height is the factor its scale uses, as for the GraphQL rows.
     */
    override val width: Int get() = heightInPoints
}
