package app.ui.price

import android.view.View
import nativead.NativeAdFooter
import nativead.NativeItem

/**
 * Renders no offer ad of its own: returns null, so createAdView puts an empty View in its place
 * and logs no impression.
 */
object DefaultOfferAdRenderer : (NativeAdFooter?) -> View? {
    override fun invoke(footer: NativeAdFooter?): View? = null
}

/**
 * Produces no failover view: returns null, so createAdView falls back to an empty View.
 */
object DefaultFailoverViewProducer : (NativeItem?) -> View? {
    override fun invoke(item: NativeItem?): View? = null
}
