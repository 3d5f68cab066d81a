/*
 * Serves createAdView for rendered offer views that are not attached yet, so their impression is
 * logged on attach instead of at creation.
 */
package com.caltano.framework.ads.android.ui

import adlogging.AdLoggingUtils
import android.content.Context
import android.view.View
import nativead.NativeItem

/**
 * Logs the impression of [wrapper] once [view] gets attached, then removes itself.
 */
class ViewAttachImpressionListener(
    val view: View,
    val loggingDelegate: AdLoggingDelegate?,
    val context: Context,
    val wrapper: NativeItem
) : View.OnAttachStateChangeListener {
    override fun onViewDetachedFromWindow(view: View) {
    }

    override fun onViewAttachedToWindow(view: View) {
        // Removes itself from the stored view, since the parameter of the same name hides it; a
        // null delegate still removes the listener.
        this.view.removeOnAttachStateChangeListener(this)
        loggingDelegate?.let { delegate ->
            AdLoggingUtils.bindImpression(delegate, context, wrapper, null)
        }
    }
}
