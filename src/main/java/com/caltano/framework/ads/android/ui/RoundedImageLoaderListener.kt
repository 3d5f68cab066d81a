package com.caltano.framework.ads.android.ui

import v5.d_2
import v5.g_2
import v5.n_2

internal class RoundedImageLoaderListener(
  val listener: RoundedImageView.RoundedImageLoadListener?,
  val url: String
) : g_2.b_2 {

  override fun a(request: g_2) {}

  override fun b(request: g_2) {}

  override fun c(request: g_2, error: d_2) {}

  /**
   * Only the success callback reaches the listener; start, cancel and error results are dropped.
   */
  override fun d(request: g_2, result: n_2) {
    listener?.onLoaded(url)
  }
}
