/*
 * Presents a style attribute array as a NativeAdLayout: key and advertiser come from the
 * constructor, size from the array, and every other property returns a fixed value.
 */
package com.caltano.framework.ads.android.ui

import android.content.res.TypedArray
import com.x99only.mobileapp.R
import nativead.NativeAdLayout
import nativead.NativeAdMetadata

internal class AdStyleConfig(val adId: String, val placementLabel: String, private val styles: TypedArray) :
    NativeAdLayout {

    override val key: String
        get() = adId

    override val type: String
        get() = "n/a"

    override val advertiser: String
        get() = placementLabel

    override val body: String
        get() = "0"

    /**
     * Read on each access, so the array must stay unrecycled; a missing attribute gives 0.
     */
    override val size: Int
        get() = styles.getDimensionPixelSize(R.styleable.AdStyleAttrs_swiftly_ads_info_size, 0)
    override val metadata: List<NativeAdMetadata>
        get() = emptyList()
    override val isLoaded: Boolean
        get() = true
    override val width: Int
        get() = 0

}
