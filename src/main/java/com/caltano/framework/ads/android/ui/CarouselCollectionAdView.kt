/*
 * Shows a set of native ads as an auto-rotating, endlessly scrolling ViewPager2 carousel with a
 * tab indicator. The inner AdAdapter reports Int.MAX_VALUE pages and maps each page to one of at
 * most ten real items by modulo, so updateState must start the pager near the middle of that range
 * once items are set. Rotation is a self-rescheduling loop: scheduleAutoScroll posts
 * autoScrollRunnable, which advances a page and schedules again, and the rotating flag records
 * whether a post is pending. Touches, removing a child, empty lists and delays below 1 stop that
 * loop, and resumeRotation restarts it. Impressions are logged on attach for the whole carousel,
 * and on scroll once per advertiser key.
 */
package com.caltano.framework.ads.android.ui

import adlogging.AdLoggingUtils
import analytics.AnalyticsEvent
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.annotation.Keep
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateMarginsRelative
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.caltano.framework.ui.android.CarouselTabIndicator
import java.time.ZoneId
import kotlin.math.max
import kotlin.math.min
import nativead.NativeAdCarousel
import nativead.NativeAdPlacement
import nativead.NativeAdWithSizing
import nativead.NativeItem
import nativead.mapToPlacementItems
import com.x99only.mobileapp.R
import nativead.PlacementItem

/**
 * Settings such as element elevation, rounding corners, and click listener must be performed in the ad and not
 * by this adapter
 */
class CarouselCollectionAdView(context: Context) : ConstraintLayout(context, null, 0), View.OnTouchListener {

    private val tabIndicator: CarouselTabIndicator
    private val viewPager: ViewPager2
    /**
     * When set, each attach to a window logs impressions for this carousel and its sized
     * placements.
     */
    internal var wrapper: NativeItem? = null
    /**
     * True while autoScrollRunnable is posted, so callbacks are removed only when one is pending
     * and resumeRotation does not post a second one.
     */
    internal var rotating: Boolean = false
    /**
     * Set by any touch once items exist; while true, resumeRotation does not restart rotation.
     */
    internal var userInteracting: Boolean = false
    /**
     * Moves the indicator TabLayout's relative start margin, so it follows layout direction;
     * endInset below does the same for the end margin.
     */
    var startInset: Int = 0
        set(startInset) {
            field = startInset

            val tabLayout: TabLayout = findViewById(R.id.carouselTabLayout)
            val params = tabLayout.layoutParams as ViewGroup.MarginLayoutParams

            params.updateMarginsRelative(start = field)
            tabLayout.requestLayout()

            invalidate()
        }
    var endInset: Int = 0
        set(endInset) {
            field = endInset

            val indicator: TabLayout = findViewById(R.id.carouselTabLayout)
            val params = indicator.layoutParams as ViewGroup.MarginLayoutParams

            params.updateMarginsRelative(end = endInset)
            indicator.requestLayout()

            invalidate()
        }

    /**
     * Pixel minimum width of the indicator, never below the 155dp floor applied in
     * setIndicatorWidth.
     */
    private var indicatorWidth = 0

    /**
     * When set, it gets the first chance to create, bind and recycle page holders; a non-null
     * result replaces the default ad handling.
     */
    var adapterHelper: AdCollectionView.AdapterHelper? = null

    /**
     * Each run advances one page and posts itself again through scheduleAutoScroll, forming the
     * rotation loop.
     */
    var autoScrollRunnable: Runnable = Runnable {
        advanceToNextPage()
    }

    /**
     * Built with bit 0 of its flag set, so it starts with its own empty mutable list that setItems
     * can fill.
     */
    var adapter: AdAdapter = AdAdapter(null, 1)

    /**
     * Advertiser keys already reported by onScrollChanged; keeps one display event per key for the
     * life of this view.
     */
    var loggedAdKeys: MutableSet<String> = mutableSetOf()

    var adLoggingDelegate: AdLoggingDelegate = AdLoggingDelegate()

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is attached to this view, so the findViewById calls below find the tab layout
        // and pager.
        inflater.inflate(R.layout.swiftly_ads_rounded_image_carousel_view, this, true)

        tabIndicator = findViewById(R.id.carouselTabLayout)
        val viewPager: ViewPager2 = findViewById(R.id.carouselViewPager2)
        viewPager.adapter = adapter
        viewPager.setPageTransformer(DepthPageTransformer())
        viewPager.registerOnPageChangeCallback(CarouselPageChangeListener(this, context))
        // Keeps two pages on each side of the current one alive, so neighbours are bound before
        // they scroll in.
        viewPager.offscreenPageLimit = 2
        this.viewPager = viewPager

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Read with no attribute set, so only theme values and defaults apply; index 1 of the
        // styleable array is taken as the indicator width.
        val a: TypedArray = context.theme.obtainStyledAttributes(
            null,
            AdsStyleables.styleableAttrs,
            0, 0
        )
        try {
            // Defaults to 155dp
            setIndicatorWidth(
                a.getDimensionPixelSize(
                    1,
                    (155 * context.resources.displayMetrics.density).toInt(),
                )
            )
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading fails.
            a.recycle()
        }
    }

    /**
     * Moves one page forward in the endless range and wraps to 0 only at the last adapter
     * position, Int.MAX_VALUE - 1 while items exist; from 1073741823 it goes to 1073741824, which
     * with three real items shows item 1.
     */
    private fun advanceToNextPage() {
        val currentItem = viewPager.currentItem
        val itemCount = adapter.itemCount

        val nextItem = if (currentItem == itemCount - 1) 0 else viewPager.currentItem + 1
        // Wrapping back to the first page happens without a scroll animation
        viewPager.setCurrentItem(nextItem, nextItem != 0)

        // Rescheduling here keeps rotation going; without it the carousel would stop after one
        // page.
        scheduleAutoScroll()
    }

    internal fun logAdImpressions(wrapper: NativeItem) {
        AdLoggingUtils.logAdItem(adLoggingDelegate, context, wrapper, null)

        val mappedWrappers = (wrapper.image as NativeAdCarousel).mapToPlacementItems(
            wrapper,
        )
        val placements = mappedWrappers.filter {
            it.resolvableAd.image is NativeAdWithSizing
        }
        val data = placements.map { item -> item.resolvableAd }

        data.forEach { currentItem ->
            AdLoggingUtils.logAdItem(adLoggingDelegate, context, currentItem, null)
        }
    }

    /**
     * The placement timestamp of the item on screen is the delay before the next page, so each ad
     * sets how long it stays. A value below 1, or no items, cancels any pending advance instead;
     * an item that is not CarouselAdIdentifiable throws IllegalStateException.
     */
    fun scheduleAutoScroll() {
        val currentRealIndex = if (adapter.items.isNotEmpty()) adapter.currentRealPosition(adapter) else -1
        val nextTransitionInSeconds =
            if (adapter.items.isNotEmpty() && currentRealIndex < adapter.items.size) {
                when (val item = adapter.items[currentRealIndex]) {
                    is CarouselAdIdentifiable -> item.resolvableAdWrapperWithPlacement.placementData.timestamp
                    else -> throw IllegalStateException(
                        "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)"
                    )
                }
            } else {
                -1L
            }

        if (nextTransitionInSeconds < 1) {
            if (rotating) {
                removeCallbacks(autoScrollRunnable)
                rotating = false
            }
            return
        } else {
            // Earlier posts are not removed here; resumeRotation removes them before calling in.
            postDelayed(autoScrollRunnable, nextTransitionInSeconds)
            rotating = true
        }
    }

    /**
     * Restarts rotation only when there are items, no post is pending, no touch has paused it and
     * the view is attached; removing callbacks first keeps a single runnable queued.
     */
    fun resumeRotation() {
        if (adapter.items.isNotEmpty() && !rotating && !userInteracting && isAttachedToWindow) {
            removeCallbacks(autoScrollRunnable)
            scheduleAutoScroll()
        }
    }

    /**
     * False once items have been set; until then there is nothing to show or rotate.
     */
    var isLoading: Boolean = true

    /**
     * Shows the current items: one indicator tab per real item, the pager started in the middle
     * of its endless range, and rotation resumed.
     */
    fun updateState() {
        if (isLoading) return
        tabIndicator.setViewPager(viewPager) { adapter.realItemCount }
        if (adapter.realItemCount > 0) {
            // Largest multiple of realItemCount at or below half of Int.MAX_VALUE, so the pager
            // starts on real item 0 with room to scroll both ways: with 3 items, 2147483647 / 3 /
            // 2 = 357913941, times 3 gives 1073741823, and 1073741823 % 3 = 0.
            val initialPosition = ((Int.MAX_VALUE / adapter.realItemCount / 2) * adapter.realItemCount)
            // Passing false skips the scroll animation for this jump.
            viewPager.setCurrentItem(initialPosition, false)
        }
        resumeRotation()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Impressions are logged on every attach, so reattaching the same view logs them again.
        wrapper?.let {

            logAdImpressions(it)
        }
        setOnTouchListener(this)
        resumeRotation()
    }

    /**
     * Any touch on the carousel, a page or an ad view pauses rotation once items exist. Only
     * ACTION_UP is consumed, returning the result of performClick; other events return false so
     * the touched view still handles them.
     */
    override fun onTouch(v: View?, e: MotionEvent?): Boolean {
        if (adapter.items.isNotEmpty()) {
            userInteracting = true

            if (rotating) {
                removeCallbacks(autoScrollRunnable)
                rotating = false
            }
        }

        if (e?.action == MotionEvent.ACTION_UP && v != null) {
            return v.performClick()
        }

        return false
    }

    /**
     * Called whenever a child is removed from this layout; stops the pending advance and drops the
     * touch listener that onAttachedToWindow set.
     */
    override fun onViewRemoved(child: View?) {
        removeCallbacks(autoScrollRunnable)
        rotating = false
        setOnTouchListener(null)
        super.onViewRemoved(child)
    }

    /**
     * Only half of the given inset becomes the indicator's bottom margin, e.g. 24px gives 12px.
     */
    fun setBottomInset(bottomInset: Int) {
        val halfBottomInset = bottomInset / 2
        val viewPager: TabLayout = findViewById(R.id.carouselTabLayout)
        val params =
            viewPager.layoutParams as ViewGroup.MarginLayoutParams
        params.updateMarginsRelative(bottom = halfBottomInset)
        viewPager.requestLayout()

        invalidate()
    }

    fun setCardElevation(cardElevation: Float) {
        invalidate()
    }

    fun setClickListener(listener: OnClickListener) {
        invalidate()
    }

    fun setCornerRadius(cornerRadius: Int) {
        invalidate()
    }

    /**
     * With density 2.0 the floor is 310px, so a request for 200px yields 310px while 400px stays
     * 400px.
     */
    fun setIndicatorWidth(pixels: Int) {
        // The floor is 155dp in pixels, the same as the default used in init.
        indicatorWidth = max(
            pixels,
            (155 * context.resources.displayMetrics.density).toInt()
        )
        val viewPager: TabLayout = findViewById(R.id.carouselTabLayout)
        viewPager.minimumWidth = indicatorWidth

        invalidate()
    }

    fun setTopInset(topSpace: Int) {
        invalidate()
    }

    inner class AdAdapter(list: List<IdentifiedItem>?, i: Int) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ViewTreeObserver.OnScrollChangedListener {

        /**
         * Bit 0 of i picks the source: clear means the given list is used and must not be null,
         * set means a fresh mutable list and list is ignored.
         */
        val items: List<IdentifiedItem> = if ((i and 1 == 0)) {
            list ?: throw NullPointerException("elements")
        } else {
            mutableListOf<IdentifiedItem>()
        }

        /**
         * Replaces the shown items; only an adapter made with its own list (bit 0 of i set) can
         * take new ones.
         */
        fun setItems(newItems: List<IdentifiedItem>) {
            (items as MutableList<IdentifiedItem>).apply {
                clear()
                addAll(newItems)
            }
            notifyDataSetChanged()
        }

        init {
            setHasStableIds(true)
        }

        /**
         * At most ten items are shown; further items in the list are never displayed.
         */
        @get:Keep
        internal val realItemCount: Int
            get() = min(items.size, 10)

        /**
         * With i2's bit 0 set, the default, the pager's current item is used, otherwise i; the
         * result is reduced modulo realItemCount, e.g. page 1073741825 with three items is item 2.
         * realItemCount must be above 0, or the modulo throws ArithmeticException.
         */
        fun currentRealPosition(adapter: AdAdapter, i: Int = 0, i2: Int = 1): Int {
            val currentItem = if ((i2 and 1 == 0)) {
                i
            } else {
                viewPager.currentItem
            }
            return currentItem % adapter.realItemCount
        }

        /**
         * Any non-empty list reports Int.MAX_VALUE pages for endless scrolling; an empty one
         * reports 0, so the pager shows nothing.
         */
        override fun getItemCount(): Int {
            val realCount = realItemCount
            return if (realCount <= 0) {
                0
            } else {
                Int.MAX_VALUE
            }
        }

        /**
         * Every page uses view type 585, which onCreateViewHolder maps to the default FrameLayout
         * holder.
         */
        override fun getItemViewType(i: Int): Int {
            return 585
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
            // The helper sees the raw endless position and the full item list; only the default
            // path reduces the position by modulo.
            val adapterHelperOverride = adapterHelper?.bindHolder(holder, i, items)

            if (adapterHelperOverride == null) {
                when (holder) {
                    is AdViewHolder -> {
                        // i % realItemCount maps the endless position back to a real item.
                        val currentItem = when (val item = items[i % realItemCount]) {
                            is CarouselAdIdentifiable -> item.resolvableAdWrapperWithPlacement
                            else -> throw IllegalStateException(
                                "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)"
                            )
                        }

                        holder.bind(currentItem)
                    }

                    else -> throw IllegalArgumentException(
                        "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)"
                    )
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
            val adapterHelperOverride = adapterHelper?.createHolder(parent, i)

            return if (adapterHelperOverride == null) {
                when (i) {
                    585 -> {
                        val container = FrameLayout(parent.context)
                        container.layoutParams = FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                        AdViewHolder(container)
                    }

                    else -> {
                        throw IllegalArgumentException(
                            "You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)"
                        )
                    }
                }
            } else {
                adapterHelperOverride
            }
        }

        /**
         * Logs a display event when at least half of this carousel's height is on screen. The
         * global visible rectangle is clipped to 0..screen height, so with height 400, top -150
         * and bottom 250 the visible span is 250, at least the 200 needed. height and
         * getGlobalVisibleRect refer to the outer carousel view.
         */
        override fun onScrollChanged() {
            val visibleBounds = Rect()
            getGlobalVisibleRect(visibleBounds)
            val screenHeight = resources.displayMetrics.heightPixels

            val screenVisibleStart = max(0, visibleBounds.top)
            val screenVisibleEnd = min(screenHeight, visibleBounds.bottom)

            val visibleHeight = screenVisibleEnd - screenVisibleStart

            val minimumVisibleHeight = height / 2

            if (visibleHeight >= minimumVisibleHeight) {
                val wrapper = when (val item =
                    items[currentRealPosition(this)]) {
                    is CarouselAdIdentifiable -> {
                        item
                    }

                    else -> return
                }

                // The advertiser value serves as the dedupe key, so each advertiser is reported at
                // most once per view even as pages rotate.
                val campaignKey = wrapper.resolvableAdWrapperWithPlacement.resolvableAd.image.advertiser
                if (campaignKey in loggedAdKeys) {
                    // Already logged - skip
                    return
                }
                // Mark as logged
                loggedAdKeys.add(campaignKey)

                // Reports the headline (empty if null), the site id from resources, the image key,
                // the real position and whether rotation was running.
                AdEventReporter.logImpressionDisplay(
                    AnalyticsEvent,
                    wrapper.resolvableAdWrapperWithPlacement.placementData.headline ?: "",
                    campaignKey,
                    wrapper.resolvableAdWrapperWithPlacement.resolvableAd.advertiser,
                    context.getString(R.string.swiftly_ads_site_id),
                    wrapper
                        .resolvableAdWrapperWithPlacement.resolvableAd.image.key,
                    currentRealPosition(this),
                    rotating
                )
            }
        }

        /**
         * Each attached page forwards touches to the carousel and listens for scroll changes so
         * visibility checks run; onViewDetachedFromWindow undoes both.
         */
        override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnTouchListener(this@CarouselCollectionAdView)
            holder.itemView.viewTreeObserver.addOnScrollChangedListener(this)
        }

        override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
            holder.itemView.setOnTouchListener(null)
            holder.itemView.viewTreeObserver.removeOnScrollChangedListener(this)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            adapterHelper?.onHolderRecycled(holder)
        }

        /**
         * Ids are the endless positions themselves, so every page in the range has its own id.
         */
        override fun getItemId(i: Int): Long = i.toLong()

        inner class AdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            // The layout listener waiting for the pager to get a width; kept so a rebind can
            // remove it and only one deferred bind is pending.
            private var pendingLayoutListener: OnLayoutChangeListener? = null

            fun bind(wrapper: PlacementItem<NativeAdPlacement>) {
                val container = itemView
                if (container !is FrameLayout) {
                    throw IllegalStateException("A FrameLayout container is required")
                }
                // Clears the previous ad so a recycled container shows only the new one.
                container.removeAllViews()
                bindWrapper(wrapper)
            }

            fun bindWrapper(b: PlacementItem<NativeAdPlacement>) {
                val container = itemView as FrameLayout
                pendingLayoutListener?.let { viewPager.removeOnLayoutChangeListener(it) }
                pendingLayoutListener = null

                // A pager not yet laid out has width 0, so binding waits for the next layout
                // change, after which the listener removes itself and binds again.
                if (viewPager.width == 0) {
                    viewPager.addOnLayoutChangeListener(object : OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            bindWrapper(b)
                        }
                    }.also { pendingLayoutListener = it })

                    return
                }

                // The ad is sized to the pager's content width, e.g. 1080 minus 48 start and 48
                // end padding gives 984.
                val parentWidth = viewPager.width - viewPager.paddingStart - viewPager.paddingEnd

                // Height and width come from the placement's own scaling of that content width.
                val height = b.placementData.scale(parentWidth.toFloat()).toInt()
                val width = b.placementData.scaleWidth(parentWidth.toFloat()).toInt()

                val view = b.resolvableAd.createAdView(
                    container.context,
                    ZoneId.of("America/Los_Angeles"),
                    parentWidth,
                    adLoggingDelegate = adLoggingDelegate
                )
                view.setCenteredLayoutParams(height, width)
                container.addView(view)

                // The ad view also forwards touches, so tapping an ad pauses rotation.
                view.setOnTouchListener(this@CarouselCollectionAdView)
            }
        }
    }
}
