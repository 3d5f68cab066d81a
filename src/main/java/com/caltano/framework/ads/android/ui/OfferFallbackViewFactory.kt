/*
 * Fallback offer renderer that ignores the footer and always returns a new empty View.
 */
package com.caltano.framework.ads.android.ui

import android.content.Context
import android.view.View
import nativead.NativeAdFooter

class OfferFallbackViewFactory(val context: Context) : (NativeAdFooter) -> View {
    override fun invoke(it: NativeAdFooter) = View(context)
}
