package com.caltano.framework.ads.android.ui

/**
 * Forwards [ImageCarouselView.ClickListener] calls to the image ad click listener set on
 * [AdClickForwarder.adView].
 */
class AdClickForwarder(
    val adView: AdEventListeners
) : ImageCarouselView.ClickListener {
    /**
     * Returning true here makes AdClickHandler skip opening the action URI.
     */
    override fun onAdClick(adId: String, action: String): Boolean {
        return adView.imageAdClickedListener.onImageAdClick(
            adId = adId,
            action = action
        )
    }
}
