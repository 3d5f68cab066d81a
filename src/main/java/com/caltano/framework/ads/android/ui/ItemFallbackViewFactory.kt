/*
 * Fallback item renderer that ignores the item and returns a new empty View.
 */
package com.caltano.framework.ads.android.ui

import android.content.Context
import android.view.View
import nativead.NativeItem

class ItemFallbackViewFactory(val context: Context) : (NativeItem) -> View {
    override fun invoke(it: NativeItem) = View(context)
}
