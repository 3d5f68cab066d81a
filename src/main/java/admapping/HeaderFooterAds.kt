package admapping

import nativead.NativeAdSourceHeaderFooter
import nativead.NativeItem
import placements.leadingAd
import placements.trailingAd

/**
 * The ad shown above the screen's content: the one the header ref names, or null.
 */
fun NativeAdSourceHeaderFooter.toHeaderAd(): NativeItem? = leadingAd

/**
 * The ad shown below the screen's content: the one the footer ref names, or null.
 */
fun NativeAdSourceHeaderFooter.toFooterAd(): NativeItem? = trailingAd
