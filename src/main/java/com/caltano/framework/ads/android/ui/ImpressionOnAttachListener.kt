/*
 * Logs an item's impression once, on the first attach of the given view: it removes itself from
 * that view first, and logs nothing when the delegate is null.
 */
package com.caltano.framework.ads.android.ui

import adlogging.AdLoggingUtils
import android.content.Context
import android.view.View
import nativead.NativeItem

class ImpressionOnAttachListener(
    val view: View,
    val loggingDelegate: AdLoggingDelegate?,
    val context: Context,
    val wrapper: NativeItem
) : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(v: View) {}

    override fun onViewAttachedToWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        loggingDelegate?.let { AdLoggingUtils.bindImpression(it, context, wrapper, null) }
    }
}
