/*
 * Lays out a list of ads beneath an optional title and subtitle, and reports analytics about that
 * list. Setup reads the item limit and item spacing from styled attributes. setData and
 * updateTexts then change the content, and they re-anchor the list either to the parent top or
 * under the text barrier, depending on whether any text is showing. The inner adapter renders each
 * element through an optional AdapterHelper, or by default wraps a ResolvableAdIdentifiable's ad
 * in a FrameLayout through AdViewHolder. While the view is attached, a scroll listener keeps
 * scrollDepth at the furthest position seen; attaching logs the impression for ad, and detaching
 * reports that depth.
 */
package com.caltano.framework.ads.android.ui

import analytics.AnalyticsEvent
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.widget.AutoSizeableTextView
import androidx.recyclerview.widget.RecyclerView
import com.x99only.mobileapp.R
import adfilter.isSuppressed
import java.time.ZoneId
import adlogging.AdLoggingUtils
import nativead.NativeAdCarouselData
import nativead.NativeAdCarouselItem
import nativead.NativeItem
import nativead.PlacementItem
import nativead.mapToPlacementItems
import ui.widgets.GridSpacingItemDecoration
import dimens.dpToPx

/**
 * Collection view for Swiftly ads with an optional title and subtitle.
 */
open class AdCollectionView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
  /**
   * Used for every impression logged here, and its default params are merged into each client
   * event.
   */
  open var adLoggingDelegate: AdLoggingDelegate = AdLoggingDelegate()
  private val titleView: TextView
  private val subtitleView: TextView
  /**
   * Public so that AdLayoutRetryListener can pass it back into updateScrollDepth.
   */
  val recyclerView: RecyclerView
  @JvmField
  var ad: NativeItem? = null
  protected var adapter = AdCollectionAdapter()
  /**
   * Consulted before any default behaviour for view types, holder creation, binding and recycling.
   */
  var adapterHelper: AdapterHelper? = null
  /**
   * -1 means no position has been recorded yet; onDetachedFromWindow sends nothing while it stays
   * negative.
   */
  private var scrollDepth: Int = -1

  /**
   * A null result from createHolder or getViewType falls back to the default FrameLayout ad
   * holder, and bindHolder must return true to say it did the binding itself.
   */
  interface AdapterHelper {

    fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?
    fun getViewType(position: Int, items: List<IdentifiedItem>): Int?
    fun bindHolder(
      viewHolder: RecyclerView.ViewHolder,
      position: Int,
      items: List<IdentifiedItem>
    ): Boolean
    fun onHolderRecycled(holder: RecyclerView.ViewHolder)
  }

  init {
    // With attachToRoot true, inflate returns this view, so the match-parent width and
    // wrap-content height apply to the collection view itself.
    LayoutInflater.from(context)
      .inflate(R.layout.swiftly_ads_collection_view, this, true)
      .layoutParams = ViewGroup.MarginLayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      )
    val styledAttrs = context.theme.obtainStyledAttributes(
      attrs,
      AdsStyleables.styleableTextAttrs,
      0,
      0
    )
    // The finally block recycles the TypedArray even if a lookup or findViewById throws.
    try {
      val itemSpacing = styledAttrs.getDimensionPixelSize(
        1,
        styledAttrs.resources.getDimensionPixelSize(R.dimen.swiftly_ads_collection_recycler_item_space)
      )
      // Attribute index 0 holds the item limit; if it is not set, 10 replaces the adapter's
      // resource default.
      val itemLimit = styledAttrs.getInt(
        0,
        10
      )
      titleView =
        findViewById(R.id.swiftly_ads_collection_view_title)
      subtitleView =
        findViewById(R.id.swiftly_ads_collection_view_subtitle)
      recyclerView =
        findViewById(R.id.swiftly_ads_collection_recycler)
      recyclerView.adapter = adapter
      setItemSpacing(itemSpacing)
      adapter.apply {
        this.itemLimit = itemLimit
      }
    } finally {
      styledAttrs.recycle()
    }
  }

  fun hasVisibleText() =
    titleView.visibility != GONE || subtitleView.visibility != GONE

  fun logImpression(item: NativeItem) {
    AdLoggingUtils.logImpression(adLoggingDelegate, context, item, null)
    // Entries whose keys are in RESERVED_ATTRIBUTE_KEYS are dropped from the default params first,
    // so they cannot replace AdId or ImpressionInstanceId; on any other duplicate key, Kotlin's
    // map plus keeps the right-hand value.
    AdEventReporter.sendClientEvent(
      AnalyticsEvent,
      "collection_view",
      mapOf(
        "AdId" to item.image.key,
        "ImpressionInstanceId" to item.image.advertiser
      ) + adLoggingDelegate.getDefaultParams().filterKeys { it !in AdEventReporter.RESERVED_ATTRIBUTE_KEYS }
    )
    // Also log each suppressed carousel ad, which has no view of its own to log it
    (item.image as NativeAdCarouselData).mapToPlacementItems(item)
      .filter { it.resolvableAd.image.isSuppressed() }
      .map { it.resolvableAd }
      .forEach { carouselAd ->
        AdLoggingUtils.logImpression(
          adLoggingDelegate,
          context,
          carouselAd,
          null
        )
      }
  }

  /**
   * Each null argument leaves that part unchanged, so setData(title = "Deals") replaces only the
   * title and keeps the current elements.
   */
  fun setData(
    elements: List<IdentifiedItem>? = null,
    title: String? = null,
    subtitle: String? = null,
    itemSpacing: Int? = null,
    titleTextSize: Int? = null,
    subtitleTextSize: Int? = null
  ) {
    elements?.let { adapter.setData(it) }
    updateTexts(title, subtitle, titleTextSize, subtitleTextSize)
    itemSpacing?.run(::setItemSpacing)
  }

  fun setItemSpacing(itemSpacing: Int) {
    // Clearing every existing decoration first stops repeated calls from stacking their spacing.
    while (recyclerView.itemDecorationCount > 0) {
      recyclerView.removeItemDecoration(recyclerView.getItemDecorationAt(0))
    }
    recyclerView.addItemDecoration(GridSpacingItemDecoration(false, itemSpacing, true, false))
  }

  /**
   * Auto-sizing is turned off first so the fixed size is the one used: on API 27+ through TextView
   * itself, and below that only when the view implements AutoSizeableTextView. The size is in
   * pixels.
   */
  private fun setTitleTextSize(size: Int) {
    with(titleView) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
      } else if (this is AutoSizeableTextView) {
        (this as AutoSizeableTextView).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
      }
    }
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
  }

  /**
   * Same steps as setTitleTextSize, applied to the subtitle.
   */
  private fun setSubtitleTextSize(size: Int) {
    with(subtitleView) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
      } else if (this is AutoSizeableTextView) {
        (this as AutoSizeableTextView).setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE)
      }
    }
    subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
  }

  fun updateTexts(title: String?, subtitle: String?, titleTextSize: Int?, subtitleTextSize: Int?) {
    // The visibility before the change is compared with the visibility after it, so constraints
    // change only on a transition. For example, clearing both texts pins the list to the parent
    // top, and setting either one again moves the list back under the barrier.
    val hadVisibleText = hasVisibleText()
    // A null text keeps the current one
    titleView.text = title ?: titleView.text
    titleView.visibility = if (titleView.text.isEmpty()) View.GONE else View.VISIBLE
    titleTextSize?.run(::setTitleTextSize)
    subtitleView.text = subtitle ?: subtitleView.text
    subtitleView.visibility = if (subtitleView.text.isEmpty()) View.GONE else View.VISIBLE
    subtitleTextSize?.run(::setSubtitleTextSize)
    val nowHasVisibleText = hasVisibleText()
    if (hadVisibleText && !nowHasVisibleText) {
      constrainRecyclerToTop()
    } else if (!hadVisibleText && nowHasVisibleText) {
      constrainRecyclerUnderBarrier()
    }
  }

  /**
   * Returns the adapter's own backing list, including elements beyond itemLimit.
   */
  fun getElements(): List<IdentifiedItem> {
    return adapter.elements
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    ad?.let(this::logImpression)
    // Once the list has been laid out, the listener can be attached and the depth measured at
    // once; otherwise both wait for the first layout.
    if (ViewCompat.isLaidOut(recyclerView) && !recyclerView.isLayoutRequested) {
      // The clearOnScrollListeners call runs before the scroll listener is added, so reattaching
      // does not leave two listeners.
      recyclerView.clearOnScrollListeners()
      recyclerView.addOnScrollListener(scrollListener)
      updateScrollDepth(recyclerView)
    } else {
      recyclerView.addOnLayoutChangeListener(
        object : View.OnLayoutChangeListener {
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
            // Removing itself means the listener runs only for the first layout after attach.
            view.removeOnLayoutChangeListener(this)
            recyclerView.clearOnScrollListeners()
            recyclerView.addOnScrollListener(scrollListener)
            updateScrollDepth(recyclerView)
          }
        }
      )
    }
  }

  /**
   * Records the highest adapter position of the child found at the top of the list,
   * half a child's width in from its right edge.
   */
  fun updateScrollDepth(recyclerView: RecyclerView) {
    // Half the width of the last child, measured in from the right edge
    val viewCutThreshold = (recyclerView.run {
      // With no children, the offset is 0 and the probe point is the list's full width. Example:
      // width 1000 with a last child 300 wide gives x = 850.
      getChildAt(childCount - 1)?.run { measuredWidth / 2 } ?: 0
    }).let {
      recyclerView.run { width - it }
    }.toFloat()
    // The probe is taken at y = 0, along the top edge of the list.
    val lastVisibleRecyclerItem = recyclerView.findChildViewUnder(viewCutThreshold, 0f)
    lastVisibleRecyclerItem?.let {
      val index = recyclerView.getChildAdapterPosition(it)
      // Keeps the maximum, so scrolling back never lowers the depth; a NO_POSITION result of -1
      // cannot replace a recorded value.
      scrollDepth = if (index < scrollDepth) scrollDepth else index
    }
  }

  override fun onDetachedFromWindow() {
    // Removing the listener stops further depth updates while the view is detached.
    recyclerView.clearOnScrollListeners()
    // The depth event is sent only when ad is set, a depth was recorded, and the delegate is an
    // AdParamsBase.
    ad?.let { ad ->
      if (scrollDepth >= 0) {
        (adLoggingDelegate as? AdParamsBase)?.let { params ->
          AdEventReporter.sendClientEvent(
            AnalyticsEvent,
            "collection_scroll_depth",
            mapOf(
              "AdId" to ad.image.key,
              "ScrollDepth" to scrollDepth.toString(),
              "TotalCount" to adapter.itemCount.toString(),
              "ImpressionInstanceId" to ad.image.advertiser
            ) + params.getDefaultParams().filterKeys { it !in AdEventReporter.RESERVED_ATTRIBUTE_KEYS }
          )
        }
      }
    }
    // Super is called after the report, while adapter and delegate state are still in place.
    super.onDetachedFromWindow()
  }

  private fun constrainRecyclerToTop() {
    // Cloning the current constraints keeps every other connection and changes only the list's
    // top, which gets an 8dp margin.
    val constraintSet = ConstraintSet().apply {
      clone(this@AdCollectionView)
      clear(recyclerView.id, ConstraintSet.TOP)
      connect(
        recyclerView.id,
        ConstraintSet.TOP,
        ConstraintSet.PARENT_ID,
        ConstraintSet.TOP,
        dpToPx(context, 8)
      )
    }
    constraintSet.applyTo(this)
  }

  private fun constrainRecyclerUnderBarrier() {
    // Attaches the list's top to the bottom of the barrier below the texts, with no margin.
    val constraintSet = ConstraintSet().apply {
      clone(this@AdCollectionView)
      clear(recyclerView.id, ConstraintSet.TOP)
      connect(
        recyclerView.id,
        ConstraintSet.TOP,
        R.id.swiftly_ads_collection_recycler_top_barrier,
        ConstraintSet.BOTTOM
      )
    }
    constraintSet.applyTo(this)
  }

  /**
   * An inner class, so it reads the outer context and the live adapterHelper each time.
   */
  protected inner class AdCollectionAdapter(val elements: MutableList<IdentifiedItem> = ArrayList()) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The init block replaces this resource value with the styled attribute, or with 10 when that
     * attribute is missing.
     */
    var itemLimit: Int = context.resources.getInteger(R.integer.swiftly_ads_item_limit_default)
    /**
     * An itemLimit of 0 means no limit. Example: 15 elements with a limit of 10 show 10.
     */
    override fun getItemCount(): Int =
      if (itemLimit == 0) elements.size else minOf(elements.size, itemLimit)

    override fun getItemViewType(position: Int): Int {
      return adapterHelper?.getViewType(position, elements)
        ?: RESOLVABLE_AD_WRAPPER_VIEW_TYPE
    }

    /**
     * Stable ids depend on each element's id staying the same across setData calls.
     */
    override fun getItemId(position: Int): Long {
      return elements[position].id
    }

    init {
      setHasStableIds(true)
    }

    /**
     * Copies the given items into the adapter's own list and redraws everything, so later changes
     * to the caller's list are not seen.
     */
    fun setData(data: List<IdentifiedItem>) {
      elements.clear()
      elements.addAll(data)
      notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      val holder = adapterHelper?.createHolder(parent, viewType)

      // When the helper returns null, only the default view type can be built; any other type
      // throws.
      return holder ?: when (viewType) {
        RESOLVABLE_AD_WRAPPER_VIEW_TYPE -> {
          FrameLayout(parent.context).apply {
            layoutParams = FrameLayout.LayoutParams(
              FrameLayout.LayoutParams.WRAP_CONTENT,
              FrameLayout.LayoutParams.WRAP_CONTENT
            )
          }.run(::AdViewHolder)
        }
        else -> {
          throw IllegalArgumentException("You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)")
        }
      }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
      // Only a true result from the adapter helper means it handled the binding
      val handledByAdapterHelper =
        adapterHelper?.bindHolder(holder, position, elements) == true
      // If the helper did not handle the binding, only an AdViewHolder holding a
      // ResolvableAdIdentifiable element can be bound; any other case throws.
      if (!handledByAdapterHelper) {
        if (holder !is AdViewHolder) throw IllegalArgumentException("You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)")
        val element = elements[position]
        if (element is ResolvableAdIdentifiable) {
          holder.bind(element.resolvableAdWrapperWithPlacement)
        } else {
          error("You must assign your custom adapterHelper if you are not rendering ResolvableAdWrapper(s)")
        }
      }
    }

    /**
     * Only the helper is told about recycling; default holders clear their views on the next bind.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
      adapterHelper?.onHolderRecycled(holder)
    }
  }

  inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(wrapper: PlacementItem<NativeAdCarouselItem>) {
      // Holders are reused, so the previous ad view is removed before the new one is added.
      check(itemView is FrameLayout) { "A FrameLayout container is required" }
      (itemView as FrameLayout).removeAllViews()
      bindAd(wrapper)
    }

    fun bindAd(b: PlacementItem<NativeAdCarouselItem>) {
      val container = itemView as FrameLayout
      with(this@AdCollectionView) {
        // Wait for the list to be measured before sizing the ad
        if (recyclerView.width == 0) {
          recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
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
              bindAd(b)
            }
          })
          return
        }
        // The ad is sized to the list's inner width. Example: a width of 1080 with 16px padding on
        // each side gives 1048.
        val availableSpace = recyclerView.let { it.width - it.paddingStart - it.paddingEnd }
        // The pair is destructured as height from scale and width from scaleWidth, and passed to
        // setCenteredLayoutParams in that order.
        val (height, width) = b.placementData.run {
          scale(availableSpace.toFloat()).toInt() to scaleWidth(availableSpace.toFloat()).toInt()
        }
        val webAdView = b.resolvableAd.createAdView(
          context = container.context,
          timeZoneId = ZoneId.of("America/Los_Angeles"),
          width = availableSpace,
          adLoggingDelegate = adLoggingDelegate
        )
        webAdView.setCenteredLayoutParams(height, width)
        container.addView(webAdView)
        // The scroll depth is refreshed once the ad view has a real size, because a freshly added
        // ad may change what lies under the probe point.
        webAdView.addOnLayoutChangeListener(
          AdLayoutRetryListener(
            this@AdViewHolder,
            this@AdCollectionView
          )
        )
      }
    }
  }

  companion object {
    private const val RESOLVABLE_AD_WRAPPER_VIEW_TYPE = 0x247
  }

  /**
   * Each scroll event re-measures the depth.
   */
  private val scrollListener = object : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      updateScrollDepth(recyclerView)
    }
  }
}
