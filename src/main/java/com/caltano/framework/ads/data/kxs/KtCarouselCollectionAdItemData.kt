package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdPlacement

/**
 * Serialized keys come from these property names, so renaming one changes the wire format.
 */
@Serializable
data class KtCarouselCollectionAdItemData(
    override val displayDurationMillis: Long,
    override val adRef: String?,
    override val id: String,
    override val heightInPoints: Int,
    override val widthInPoints: Int
) : NativeAdPlacement
