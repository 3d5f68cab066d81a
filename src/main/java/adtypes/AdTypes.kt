package adtypes

import adfilter.isHidden
import nativead.NativeAdFooter
import nativead.NativeAdSized
import nativead.NativeAdVisibility

/**
 * An image or rounded image ad.
 */
fun isImageAd(ad: NativeAdSized): Boolean = ad is NativeAdVisibility

/**
 * An ad that only holds a place: an offer or an empty ad.
 */
fun isPlaceholder(ad: NativeAdSized): Boolean = ad is NativeAdFooter || ad.isHidden()
