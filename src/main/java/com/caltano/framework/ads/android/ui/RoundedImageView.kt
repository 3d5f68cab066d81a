package com.caltano.framework.ads.android.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.cardview.widget.CardView
import coil.util.CoilUtils
import com.x99only.mobileapp.R
import coil.load

/**
 * An image view that is wrapped in a rounded [CardView].
 *
 * The corner radius defaults to 8dp and the card elevation to 0.
 *
 * Call [loadImage] to render an image from a url.
 */
class RoundedImageView : CardView {

  constructor(context: Context) : super(context, null, 0) {
    LayoutInflater.from(context)
      .inflate(R.layout.swiftly_ads_rounded_image_view, this, true)
    // Attributes are read with a null set, so only theme defaults apply and the getters fall back
    // to their defaults.
    val styledAttrs = context.theme.obtainStyledAttributes(
      null,
      AdsStyleables.styleableButtonAttrs,
      0,
      0
    )
    try {
      // If you do not specify an elevation, this will just set it to 0
      cardElevation = styledAttrs.getDimension(
        0,
        0f
      )
      // Corner radius defaults to 8dp
      setCornerRadius(
        styledAttrs.getDimension(
          1,
          8 * context.resources.displayMetrics.density
        )
      )
      val imageUrl = styledAttrs.getString(2)
      loadImage(imageUrl, null)
    } finally {
      // The typed array must be recycled even if inflation or loading throws.
      styledAttrs.recycle()
    }
  }

  interface RoundedImageLoadListener {
    fun onLoaded(url: String)
  }

  private var currentUrl: String? = null

  /**
   * Re-render the image with a different url.
   */
  fun loadImage(url: String?, listener: RoundedImageLoadListener?) {
    // A repeated url is ignored, so the same image is not fetched twice; a null url never loads
    // and never resets currentUrl.
    if (currentUrl == url) return
    url?.let {
      findViewById<ImageView>(R.id.roundedImage).apply {
        // The dispose call runs before the new request is set up.
        CoilUtils.dispose(this)
        load(url) {
          // Transparent placeholder and error drawables
          listener(RoundedImageLoaderListener(listener, url))
          error(PLACEHOLDER_DRAWABLE)
          placeholder(PLACEHOLDER_DRAWABLE)
        }
      }
      currentUrl = url
    }
  }

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    super.onLayout(changed, left, top, right, bottom)
    // Let the next loadImage call render again after a size change
    if (changed) {
      // Clearing the url lets the next loadImage with the same url render again after the size
      // changes.
      currentUrl = null
    }
  }

  fun setCornerRadius(radius: Float) {
    findViewById<CardView>(R.id.roundedImageCard).radius = radius
    // Both the inner card and this card get the radius so their corners match.
    this.radius = radius
  }

  var scaleType: ImageView.ScaleType
    get() = findViewById<ImageView>(R.id.roundedImage).scaleType
    set(scaleType) {
      findViewById<ImageView>(R.id.roundedImage).scaleType = scaleType
    }

  companion object {
    /**
     * One shared transparent drawable serves as both placeholder and error image for every
     * instance.
     */
    private val PLACEHOLDER_DRAWABLE = ColorDrawable(Color.TRANSPARENT)
  }
}
