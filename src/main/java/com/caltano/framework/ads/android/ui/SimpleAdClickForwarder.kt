package com.caltano.framework.ads.android.ui

/**
 * Forwards [ImageCarouselView.ClickListener] calls to the image ad click listener set on
 * [SimpleAdClickForwarder.adView].
 */
class SimpleAdClickForwarder(
    val adView: AdControlSectionView
) : ImageCarouselView.ClickListener {
    /**
     * The result tells the caller whether the click was consumed; true stops the default chooser.
     */
    override fun onAdClick(adId: String, action: String): Boolean {
        return adView.imageAdClickedListener.onImageAdClick(
            adId = adId,
            action = action
        )
    }
}
