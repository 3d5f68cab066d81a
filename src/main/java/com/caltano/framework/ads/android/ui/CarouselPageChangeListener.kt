/*
 * Logs a display impression for each carousel ad page as it scrolls into view, at most once per
 * advertiser per carousel. During scrolling it picks the page that covers most of the screen and
 * looks it up in the carousel adapter. It skips the page when the lookup fails or the item is not
 * a CarouselAdIdentifiable.
 */
package com.caltano.framework.ads.android.ui

import android.content.Context
import androidx.viewpager2.widget.ViewPager2
import analytics.AnalyticsEvent
import com.x99only.mobileapp.R

class CarouselPageChangeListener(
    val carouselView: CarouselCollectionAdView,
    val context: Context,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int,
    ) {
        val carousel = carouselView
        val adapter = carousel.adapter
        val pageContext = context
        // Rounds to the page that shows more than half of itself. Example: position 2 with offset
        // 0.7 gives page 3, while offset 0.4 keeps page 2.
        val i = position + (if (positionOffset > 0.5f) 1 else 0)
        // An index out of range, or any other failure, becomes null, so nothing is logged for that
        // scroll event.
        val item =
            try {
                adapter.items[i] as? CarouselAdIdentifiable
            } catch (e: Exception) {
                null
            }
        if (item != null){
            val identifiable = item
            val advertiser = identifiable.resolvableAdWrapperWithPlacement.resolvableAd.image.advertiser
            // Logging happens only when the advertiser is not yet in loggedAdKeys, and it is
            // then added so later scrolls do not log it again.
            if (!carousel.loggedAdKeys.contains(advertiser)) {
                carousel.loggedAdKeys.add(advertiser)
                AdEventReporter.logImpressionDisplay(
                    AnalyticsEvent,
                    identifiable.resolvableAdWrapperWithPlacement.placementData.headline ?: "",
                    advertiser,
                    identifiable.resolvableAdWrapperWithPlacement.resolvableAd.advertiser,
                    pageContext.getString(R.string.swiftly_ads_site_id),
                    identifiable.resolvableAdWrapperWithPlacement.resolvableAd.image.key,
                    adapter.currentRealPosition(adapter),
                    carousel.rotating,
                )
            }
        }
    }
}
