/*
 * Reports only successful loads, passing the requested url to the optional load listener; start,
 * cancel and error are ignored.
 */
package com.caltano.framework.ads.android.ui

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

internal class RoundedImageLoaderListener(
  val listener: RoundedImageView.RoundedImageLoadListener?,
  val url: String
) : ImageRequest.Listener {

  override fun onStart(request: ImageRequest) {}

  override fun onCancel(request: ImageRequest) {}

  override fun onError(request: ImageRequest, error: ErrorResult) {}

  override fun onSuccess(request: ImageRequest, result: SuccessResult) {
    listener?.onLoaded(url)
  }
}
