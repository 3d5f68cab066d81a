/*
 * Groups the listeners for failover ad views, image ad clicks and named control clicks.
 */
package com.caltano.framework.ads.android.ui

interface AdEventListeners {
  val onFailoverAdViewAddedListener: FailoverAdViewListener?
  val imageAdClickedListener: ImageAdView.ImageAdClickListener
  val namedControlClickedListener: NamedControlView.NamedControlClickListener
}
