/*
 * Shows nothing itself and is hidden from accessibility; each time it is attached to a window, it
 * logs an impression for its ad, if one is set, using its own params delegate.
 */
package com.caltano.framework.ads.android.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import adlogging.AdLoggingUtils
import nativead.NativeAdData

class AdView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

  @JvmField
  var ad: NativeAdData? = null

  var adLoggingDelegate: AdParamsBase = AdParamsBase()

  init {
    importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    ad?.let { AdLoggingUtils.logImpression(adLoggingDelegate, context, it, null) }
  }

}
