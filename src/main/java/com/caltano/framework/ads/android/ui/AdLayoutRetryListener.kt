/*
 * Refreshes the collection's scroll depth after an ad view's layout changes. Each instance runs
 * once; while the ad view still has zero width or height, it registers a fresh instance for the
 * next layout.
 */
package com.caltano.framework.ads.android.ui

import android.view.View

internal class AdLayoutRetryListener(
  private val viewHolder: AdCollectionView.AdViewHolder,
  private val collectionView: AdCollectionView
) : View.OnLayoutChangeListener {

  override fun onLayoutChange(
    view: View,
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
    oldLeft: Int,
    oldTop: Int,
    oldRight: Int,
    oldBottom: Int
  ) {
    view.removeOnLayoutChangeListener(this)
    // Keep listening until the ad view has a non-zero size
    if (view.height == 0 || view.width == 0) {
      view.addOnLayoutChangeListener(AdLayoutRetryListener(viewHolder, collectionView))
    }
    collectionView.updateScrollDepth(collectionView.recyclerView)
  }
}
