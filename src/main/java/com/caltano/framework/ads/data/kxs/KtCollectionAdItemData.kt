package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.SizedPlacementData

/**
 * This is the carousel item without displayDurationMillis. No field has a default, so decoding
 * normally requires every key.
 */
@Serializable
data class KtCollectionAdItemData(
    override val adRef: String?,
    override val id: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : SizedPlacementData
