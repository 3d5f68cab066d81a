/*
 * Adapts an AdStyleConfig into NativeAdData, exposing it as the image and the given placement id
 * as advertiser, with a null body.
 */
package com.caltano.framework.ads.android.ui

import nativead.NativeAdData
import nativead.NativeAdSized

/**
 * placeholder wrapper for AdStyleConfig
 */
internal class PlaceholderPlacementWrapper(
    val placeholder: AdStyleConfig,
    val placementId: String
) : NativeAdData {
    override val advertiser: String
        get() = placementId
    override val image: NativeAdSized
        get() = placeholder

    override val body: String?
        get() = null

}
