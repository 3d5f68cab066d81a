/*
 * Serializable collection ad item exposed through SizedPlacementData, like the carousel item but
 * without a display duration; each override forwards one constructor property.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.SizedPlacementData

@Serializable
data class KtCollectionAdItemData(
    val adRef: String?,
    override val id: String,
    val heightInPoints: Int,
    val widthInPoints: Int
) : SizedPlacementData {
    override val headline: String?
        get() = adRef
    /**
     * size carries the height in points, not an area.
     */
    override val size: Int
        get() = heightInPoints
    override val width: Int
        get() = widthInPoints
}
