package adfilter

import nativead.NativeAdCarousel
import nativead.NativeAdCarouselData
import nativead.NativeAdFooter
import nativead.NativeAdHeader
import nativead.NativeAdLayout
import nativead.NativeAdListHolder
import nativead.NativeAdSized
import nativead.NativeAdVisibility
import nativead.NativeAdWithSizing

/**
 * A suppressed ad: the backend chose to show nothing in its place.
 */
fun NativeAdSized.isSuppressed(): Boolean = this is NativeAdWithSizing

/**
 * An empty ad: none of the kinds that have a view (image, carousel, named control, offer, layout,
 * collection) nor a suppressed one.
 */
fun NativeAdSized.isHidden(): Boolean =
    this !is NativeAdVisibility && this !is NativeAdLayout && this !is NativeAdHeader &&
        this !is NativeAdFooter && this !is NativeAdListHolder && this !is NativeAdCarousel &&
        this !is NativeAdCarouselData && this !is NativeAdWithSizing
