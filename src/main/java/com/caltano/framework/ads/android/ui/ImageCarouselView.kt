/*
 * Shows a looping, auto-advancing image carousel for a native ad, with a tab indicator under a
 * ViewPager2. The constructor inflates the layout, reads styled attributes into the inset and
 * corner fields, builds a placeholder placement and binds it. bindPlacement hands the ad's
 * metadata to the adapter and jumps to the middle of a virtually endless page range. The adapter
 * maps each page position onto at most ten real entries. Each page attach re-arms a delayed
 * runnable that advances one page. The inset and corner fields are read only when pages are
 * created, so they must be set before pages exist.
 */
package com.caltano.framework.ads.android.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import androidx.core.view.updateMarginsRelative
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.caltano.framework.ui.android.CarouselTabIndicator
import com.x99only.mobileapp.R
import logging.Logger2 as Logger
import nativead.NativeAdData
import nativead.NativeAdLayout
import ui.widgets.setDebouncedClickListener
import kotlin.math.min

/**
 * Pages are RoundedImageViews made by the inner adapter. Position numbers grow without bound while
 * the real index wraps.
 */
class ImageCarouselView(context: Context) : ConstraintLayout(context, null, 0) {
    interface ClickListener {
        fun onAdClick(adId: String, action: String): Boolean
    }

    /**
     * The same adapter instance backs both the ViewPager2 and the tab indicator's item count, so
     * they always agree on the real page count.
     */
    private val adapter = CarouselAdapter()
    private val tabIndicator: CarouselTabIndicator
    private val viewPager: ViewPager2

    var adLoggingDelegate: AdLoggingDelegate = AdLoggingDelegate()
        get() = field
        set(value) {
            field = value
        }

    /**
     * Set during init through bindPlacement. Reading carouselAd or placementId before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var wrapper: NativeAdData

    /**
     * The cast throws ClassCastException for any other image type; bindPlacement's require rejects
     * such wrappers before they are stored.
     */
    internal val carouselAd get() = wrapper.image as NativeAdLayout

    internal val placementId: String get() = wrapper.advertiser

    var renderPending = false

    /**
     * The setters for this and the other styling fields only redraw. Pages that already exist keep
     * the margins and radius they were built with.
     */
    var clickListener: ClickListener? = null
        set(value) {
            field = value
            invalidate()
        }

    var cornerRadius: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    var topInset: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * The tab indicator and each page both get half of this value as bottom margin. For example,
     * 24 px gives 12 px.
     */
    var bottomInset: Int = 0
        set(value) {
            field = value
            // findViewById succeeds here because init inflates the layout before it assigns any
            // inset.
            val layoutParams = findViewById<TabLayout>(R.id.carouselTabLayout).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.updateMarginsRelative(bottom = value / 2)
            invalidate()
        }

    var startInset: Int = 0
        set(value) {
            field = value
            val layoutParams = findViewById<TabLayout>(R.id.carouselTabLayout).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.updateMarginsRelative(start = value)
            invalidate()
        }

    var endInset: Int = 0
        set(value) {
            field = value
            val layoutParams = findViewById<TabLayout>(R.id.carouselTabLayout).layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.updateMarginsRelative(end = value)
            invalidate()
        }

    var indicatorWidth: Int = 0
        set(value) {
            // The setter's lower bound and the default passed in init are both 155 multiplied by
            // the display density. At density 2.0 the bound and the default are both 310 px.
            val minWidth = (155 * context.resources.displayMetrics.density).toInt()
            // For example, a requested 200 px at density 2.0 becomes 310 px.
            val adjustedValue = maxOf(value, minWidth) // Ensure the width is at least the minimum size
            field = adjustedValue
            findViewById<TabLayout>(R.id.carouselTabLayout).minimumWidth = field
            invalidate()
        }

    var cardElevation: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Advances one page with the ViewPager2 default animation. The next page's attach posts this
     * runnable again, which keeps the cycle going. With Int.MAX_VALUE pages, the end is never
     * reached in practice.
     */
    internal val autoScrollRunnable = Runnable {
        viewPager.currentItem = viewPager.currentItem + 1
    }

    init {
        // Inflation must come first: the lookups below and the inset setters all find their views
        // in this inflated hierarchy.
        LayoutInflater.from(context).inflate(R.layout.swiftly_ads_rounded_image_carousel_view, this, true)

        // Initialize the views
        tabIndicator = findViewById(R.id.carouselTabLayout)
        viewPager = findViewById<ViewPager2>(R.id.carouselViewPager2).apply {
            adapter = this@ImageCarouselView.adapter
            setPageTransformer(DepthPageTransformer())
            // Keeps two pages on each side laid out. This means neighbouring pages also attach and
            // restart the auto-scroll timer.
            offscreenPageLimit = 2
        }

        // No AttributeSet is passed, so attributes written on the view's own tag are not read.
        // Numeric indices pick entries of styleableLayoutAttrs by position.
        context.withStyledAttributes(null, AdsStyleables.styleableLayoutAttrs) {
            // A missing string becomes an empty string rather than null.
            val placementId = getString(15).orEmpty()
            val religionKey = getString(0).orEmpty()
            val adUnitId = getString(1).orEmpty()
            cornerRadius = getDimensionPixelSize(
                14,
                context.resources.getDimensionPixelSize(R.dimen.swiftly_ads_ad_corner_radius),
            )

            val defaultVerticalInset = context.resources.getDimensionPixelSize(R.dimen.swiftly_ads_rounded_carousel_vertical_inset)
            val defaultHorizontalInset = context.resources.getDimensionPixelSize(R.dimen.swiftly_ads_rounded_carousel_horizontal_inset)
            startInset = getDimensionPixelSize(10, defaultHorizontalInset)
            topInset = getDimensionPixelSize(11, defaultVerticalInset)
            endInset = getDimensionPixelSize(9, defaultHorizontalInset)
            bottomInset = getDimensionPixelSize(8, defaultVerticalInset)
            // The fallback equals the setter's floor, so an absent attribute yields exactly the
            // minimum width.
            indicatorWidth = getDimensionPixelSize(7, (155 * context.resources.displayMetrics.density).toInt())

            // Missing arrays become empty, so three absent arrays pass the size check below.
            val imageUrls = getTextArray(6) ?: emptyArray()
            val urlActions = getTextArray(2) ?: emptyArray()
            val adIds = getTextArray(3) ?: emptyArray()

            // Passes only when all three arrays match in size.
            check(imageUrls.size == urlActions.size && urlActions.size == adIds.size) {
                "imageUrls, urlActions, and adIds must have the same size"
            }

            val carouselScrollPeriod = getInt(4, 3000)
            // The placeholder is passed through bindPlacement's require. If its image is not a
            // NativeAdLayout, construction fails with IllegalArgumentException.
            val placementWrapper = PlaceholderPlacementWrapper(
                AdStyleConfig(
                    religionKey,
                    adUnitId,
                    this,
                ),
                placementId,
            )
            wrapper = placementWrapper

            bindPlacement(wrapper)
        }
    }

    /**
     * Stores the wrapper and clears renderPending. It then gives the adapter the new layout and
     * fully refreshes every page, because notifyDataSetChanged gives no finer change detail.
     * Finally it re-links the indicator and moves to a middle position whose real index is zero.
     */
    fun bindPlacement(adPlacementWrapper: NativeAdData) {
        require(adPlacementWrapper.image is NativeAdLayout) { "Can only render ImageCarouselAd" }
        wrapper = adPlacementWrapper
        renderPending = false

        adapter.carousel = carouselAd
        adapter.notifyDataSetChanged()
        tabIndicator.setViewPager(viewPager, RealItemCountFunction2(adapter))

        // Skipping zero items avoids dividing by zero in the position formula.
        if (adapter.realItemCount > 0) {
            // Set the initial position to the middle of the list so that the user's perceived position is always zero.
            val initialPosition = ((Int.MAX_VALUE / adapter.realItemCount / 2) * adapter.realItemCount)
            // With 3 items: 2147483647 / 3 = 715827882, halved is 357913941, times 3 is
            // 1073741823. That is 0 modulo 3, with roughly a billion pages on each side. Passing
            // false makes the jump without animation.
            viewPager.setCurrentItem(initialPosition, false)
        }
    }

    /**
     * Runs whenever any child is removed from this layout and cancels the pending auto-advance.
     */
    override fun onViewRemoved(child: View?) {
        removeCallbacks(autoScrollRunnable)
        super.onViewRemoved(child)
    }

    inner class CarouselAdapter : RecyclerView.Adapter<CarouselViewHolder>() {
        var carousel: NativeAdLayout? = null

        /**
         * Reports Int.MAX_VALUE pages so swiping never hits an end. When there is no metadata, it
         * reports zero pages, so the ViewPager2 shows nothing.
         */
        override fun getItemCount(): Int = if (realItemCount > 0) Int.MAX_VALUE else 0
        override fun getItemId(position: Int): Long = position.toLong()
        /**
         * Every page shares one type: the placeholder type 1 applies while the layout is missing
         * or not loaded.
         */
        override fun getItemViewType(position: Int): Int {
            val isPlaceholder = carousel?.isLoaded != true
            return if (isPlaceholder) 1 else 0
        }

        internal val realItemCount: Int
            get() {
                // Caps the loop at ten entries. For example, 14 metadata entries give 10 pages,
                // and entries 10 to 13 are never shown.
                return min(carousel?.metadata?.size ?: 0, 10)
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselViewHolder {
            when (viewType) {
                0 -> {
                    // Loaded pages take their margins, elevation and corner radius from the view's
                    // fields at creation time.
                    return CarouselViewHolder(RoundedImageView(context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        ).apply {
                            marginStart = startInset
                            topMargin = topInset
                            marginEnd = endInset
                            bottomMargin = bottomInset / 2
                        }
                        cardElevation = this@ImageCarouselView.cardElevation
                        setCornerRadius(this@ImageCarouselView.cornerRadius.toFloat())
                        scaleType = ImageView.ScaleType.FIT_XY
                    })
                }

                1 -> {
                    // Placeholder pages fill the page with no margins and square corners.
                    return CarouselViewHolder(RoundedImageView(context).apply {
                        layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                        cardElevation = this@ImageCarouselView.cardElevation
                        setCornerRadius(0f)
                        scaleType = ImageView.ScaleType.FIT_XY
                    })
                }

                else -> {
                    val e = IllegalArgumentException("Unknown view type: $viewType")
                    Logger.e(e, attributes = mapOf("context" to "Creating view holder for image carousel"))
                    throw e
                }
            }
        }

        /**
         * Called only when realItemCount is positive, since the item count is zero otherwise. For
         * example, position 1073741825 with 3 items binds entry 2.
         */
        override fun onBindViewHolder(holder: CarouselViewHolder, position: Int) {
            require(position % realItemCount < realItemCount) { "unknown position: $position" }
            val realPosition = position % realItemCount
            val carousel = checkNotNull(carousel)
            // Throws IllegalStateException if resolveAdMeta yields null for this entry.
            val imageUrl = checkNotNull(resolveAdMeta(this@ImageCarouselView, carousel.metadata[realPosition].run { image })).url
            val adId = carousel.metadata[realPosition].run { image }.id
            val urlAction = carousel.metadata[realPosition].run { image }.action.target
            // This cast holds because both view types create a RoundedImageView.
            val containerLayout = holder.itemView as RoundedImageView
            containerLayout.contentDescription = carousel.metadata[realPosition].image.body
            // The page's impression is logged once its image has loaded.
            containerLayout.loadImage(
                imageUrl,
                AdClickCallback(this@ImageCarouselView, containerLayout, carousel, realPosition)
            )
            // Each bind replaces the touch and click handlers, so a recycled view never keeps
            // those of its earlier entry.
            containerLayout.setOnTouchListener(AdTouchListener(this@ImageCarouselView))
            // A tap logs the click, stops the auto-scroll and, unless the click listener consumes
            // it, opens the page's action.
            containerLayout.setDebouncedClickListener(
                action = AdClickHandler(this@ImageCarouselView, containerLayout, carousel, realPosition, adId, urlAction)
            )
        }

        /**
         * Every attach cancels the pending advance and reposts it. The delay comes from the entry
         * under the current item, not from the attached page. For example, a timestamp of 5000
         * advances after 5 s. A negative value falls back to 3000 ms.
         */
        override fun onViewAttachedToWindow(holder: CarouselViewHolder) {
            removeCallbacks(autoScrollRunnable)
            val i = viewPager.currentItem % realItemCount
            var delayMillis = 3000L
            if (carouselAd.metadata.isNotEmpty()) {
                if (i < carouselAd.metadata.size) {
                    delayMillis = carouselAd.metadata[i].timestamp
                } else delayMillis = -1
            }
            postDelayed(autoScrollRunnable, if (delayMillis < 0) 3000 else delayMillis)
        }
    }

    /**
     * Only holds the page view. All per-entry state is set on the view in onBindViewHolder.
     */
    inner class CarouselViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        private const val DEFAULT_POSITION = 0
    }
}
