/*
 * Serializable carousel page that pairs an image with a display duration, exposed through
 * NativeAdMetadata; timestamp forwards displayDurationMillis.
 */
package com.caltano.framework.ads.data.kxs

import kotlinx.serialization.Serializable
import nativead.NativeAdContent
import nativead.NativeAdMetadata

@Serializable() data class KtCarouselPageData(
    val displayDurationMillis: Long,
    override val image: NativeAdContent
) : NativeAdMetadata {
    override val timestamp: Long
        get() = displayDurationMillis
}
