/*
 * Renders a native ad into a reused FrameLayout row. bindWithDefaults clears the container's old
 * children and hands off to render, which builds the ad view at the container's inner width. When
 * the container has no width yet, render defers itself to a one-shot layout listener and retries
 * after layout, so the ad is built against a measured width. Named-control ads get the given click
 * listener, which by default returns false.
 */
package app.productdetail

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.ads.android.ui.AdImpressionLogger
import com.caltano.framework.ads.android.ui.NamedControlView
import com.caltano.framework.ads.android.ui.createAdView
import com.caltano.framework.ads.android.ui.relayoutTree
import java.time.ZoneId
import nativead.NativeItem

class AdContainerViewHolder(layout: FrameLayout) : RecyclerView.ViewHolder(layout) {
  companion object {
    const val viewType = 0
  }

  fun bindWithDefaults(
    item: NativeItem,
    logger: AdImpressionLogger?,
    handleNamedControlClick: NamedControlView.NamedControlClickListener = FallbackNamedControlClickListener
  ) {
    // The holder is constructed with a FrameLayout as its itemView, so this cast holds.
    val container = itemView as FrameLayout
    // Clears the ad from a previous bind, since a recycled holder may still show another item's
    // view.
    container.removeAllViews()

    render(item, container, logger, handleNamedControlClick)
  }

  private fun render(
    item: NativeItem,
    container: FrameLayout,
    logger: AdImpressionLogger?,
    handleNamedControlClick: NamedControlView.NamedControlClickListener
  ) {
    if (container.width == 0) {
      // The ad view is sized from the container's width, so wait until the container has been
      // laid out and render again from there.
      container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
          // Removed before re-rendering so the listener fires once; if the width is still 0,
          // render attaches a fresh listener.
          view.removeOnLayoutChangeListener(this)
          render(item, container, logger, handleNamedControlClick)
        }
      })
      return
    }

    // Passes the content width, e.g. a 360 px container with 16 px padding on each side gives 328.
    val view = item.createAdView(
      container.context, ZoneId.of("America/Los_Angeles"), (container.width - container.paddingStart - container.paddingEnd),
      adLoggingDelegate = logger
    )

    if (view is NamedControlView) {
      view.setClickListener(handleNamedControlClick)
    }
    container.addView(view)

    relayoutTree(container)
  }
}

/**
 * Default handler that returns false for every control.
 */
private object FallbackNamedControlClickListener : NamedControlView.NamedControlClickListener {
  override fun onClick(viewType: Int): Boolean = false
}
