/*
 * Adapts a NativeAdVisibility into NativeAdData by returning it as the image, with a null body and
 * a fixed advertiser.
 */
package com.caltano.framework.ads.android.ui

import nativead.NativeAdData
import nativead.NativeAdSized
import nativead.NativeAdVisibility

internal class ImageAdPlacementWrapper(val imageAd: NativeAdVisibility) : NativeAdData {

    override val image: NativeAdSized
        get() = imageAd

    override val body: String?
        get() = null

    override val advertiser: String
        get() = ""


}
