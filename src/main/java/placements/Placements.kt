package placements

import nativead.NativeAdSourceHeaderFooter
import nativead.NativeItem

/**
 * The ad the header ref names (the hero top ad), or null when there is no header or no such ad.
 */
val NativeAdSourceHeaderFooter.leadingAd: NativeItem?
    get() = header?.let { findByKey(it) }

/**
 * The ad the footer ref names (the hero bottom ad), or null when there is no footer or no such ad.
 */
val NativeAdSourceHeaderFooter.trailingAd: NativeItem?
    get() = footer?.let { findByKey(it) }
