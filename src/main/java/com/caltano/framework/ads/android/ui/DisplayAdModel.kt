package com.caltano.framework.ads.android.ui

import media.ImageVariant
import nativead.ClickAction
import nativead.NativeAdContent
import nativead.NativeAdVisibility

class DisplayAdModel(
    override val isVisible: Boolean,
    override val size: Int,
    override val width: Int,
    override val key: String,
    override val advertiser: String,
    imageUrl: String,
    targetUrl: String,
) : NativeAdVisibility {
    /**
     * The placement id is the ad key, and its single image variant wraps the given image URL.
     */
    override val placement: NativeAdContent = DisplayAdPlacement(key, imageUrl, targetUrl)

    /**
     * The type is the simple class name of ImageAdView, or an empty string if that name is
     * unavailable.
     */
    override val type: String = ImageAdView::class.simpleName ?: ""
    override val body: String = "1"

    class DisplayAdPlacement(
        override val id: String,
        imageUrl: String,
        targetUrl: String,
    ) : NativeAdContent {
        override val mediaItems: List<ImageVariant> = listOf(AdImageSource(imageUrl))

        override val body: String
            get() = ""
        override val layoutId: Int = 1
        override val action: ClickAction = AdTarget(targetUrl)

        class AdImageSource(
            override val url: String,
        ) : ImageVariant {
            // The single image is not tied to any device class or density, so both report
            // "UNKNOWN".
            override fun getDeviceClass(): String = "UNKNOWN"
            override val density: String
                get() = "UNKNOWN"
        }

        class AdTarget(
            override val target: String,
        ) : ClickAction {
            override val url: String
                get() = "UNKNOWN"
        }
    }
}
