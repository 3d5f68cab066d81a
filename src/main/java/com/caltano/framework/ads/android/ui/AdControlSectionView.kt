/*
 * Builds a two-column grid section. Row 0 holds a title view, and the later rows hold ad views
 * built from the NativeAdListHolder found in resolvableAd's image. onMeasure rebuilds the ad rows
 * only when the column width changes: it removes every child except the title and calls
 * rebuildAdRows. Each built view has its clicks wired back through this view, so they reach
 * namedControlClickedListener and imageAdClickedListener. Factories, listeners and resolvableAd
 * set after a rebuild take effect only on the next width change or an explicit rebuildAdRows call.
 */
package com.caltano.framework.ads.android.ui

import adtypes.isImageAd
import adtypes.isPlaceholder
import logging.Logger2
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.caltano.framework.ads.android.ui.ImageAdView.ImageAdClickListener
import com.caltano.framework.ads.android.ui.NamedControlView.NamedControlClickListener
import com.x99only.mobileapp.R
import dimens.dpToPx
import dimens.screenWidth
import java.time.ZoneId
import adlogging.AdLoggingUtils
import nativead.NativeAdFooter
import nativead.NativeAdGroup
import nativead.NativeAdListHolder
import nativead.NativeItem
import ui.widgets.setGone
import ui.widgets.setVisible

/**
 * Section view with an optional title inflated from [R.layout.swiftly_ads_item_ad_control_section_title],
 * followed by a two-column grid of ad views built from the layout ad of [resolvableAd].
 */
class AdControlSectionView(
    context: Context
) : GridLayout(context, null /*no attrs in layout or style definitions*/, 0), NamedControlClickListener, ImageAdClickListener {

    var onFailoverAdViewAddedListener: FailoverAdViewListener? = null
    var namedControlClickedListener: NamedControlClickListener? =null
    /**
     * The default listener reports every image ad click as unhandled. Nested sections are given
     * this same instance.
     */
    var imageAdClickedListener: ImageAdClickListener = ImageAdClickListener { _, _ -> false }
    var adLoggingDelegate: AdImpressionLogger = AdImpressionLogger()

    var resolvableAd: NativeItem? = null
    var zoneId: ZoneId = ZoneId.systemDefault()

    private val layoutAd: NativeAdListHolder?
        get() { return (resolvableAd?.image as? NativeAdListHolder?) }

    private val sectionTitleView: TextView
    /**
     * Pixel width of one column from the last measure. It is 0 before the first measure, so the
     * first measure with a nonzero width triggers a rebuild.
     */
    private var columnWidth = 0

    var adViewFactory: ((NativeItem) -> View?) = ItemFallbackViewFactory(context)
    var adControlFactory: ((NativeAdFooter) -> View?) = OfferFallbackViewFactory(context)

    /**
     * Returns false when no listener is set, which marks the click as unhandled.
     */
    override fun onClick(view: Int): Boolean = namedControlClickedListener?.onClick(view) ?: false

    override fun onImageAdClick(adId: String, actionUrl: String): Boolean {
        return imageAdClickedListener.onImageAdClick(adId, actionUrl)
    }

    /**
     * After null is set, the getter returns an empty string, because the setter clears the text.
     */
    var sectionTitle: String?
        get() = sectionTitleView.text.toString()
        set(value) {
            if(value != null) {
                sectionTitleView.text = value
                sectionTitleView.setVisible()
            }
            else {
                sectionTitleView.text = ""
                sectionTitleView.setGone()
            }
        }

    init {
        columnCount = 2
         // The title is inflated without attaching so it can be added below with its own grid
         // params. It stays child 0, and onMeasure relies on that when it removes the ad views.
         sectionTitleView = LayoutInflater.from(context).inflate(R.layout.swiftly_ads_item_ad_control_section_title, this, false /*attachToRoot*/) as TextView
        sectionTitleView.setGone()

        val titleLayoutParams = LayoutParams()
        titleLayoutParams.apply {
            width = LayoutParams.MATCH_PARENT
            this.height = dpToPx(context, 60)
            // The title spans both columns of row 0, so ad rows start at row 1.
            this.columnSpec  = spec(0, 2)
            this.rowSpec = spec(0)
        }

        addView(sectionTitleView, titleLayoutParams)

        layoutParams = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        // The first attribute of AdsStyleables.styleableIconAttrs in the theme becomes the initial
        // title. A missing value gives null, which hides the title.
        val titleAttrs = context.theme.obtainStyledAttributes(null /*default*/, AdsStyleables.styleableIconAttrs, 0, 0)
        try {
            this.sectionTitle =  titleAttrs.getString(0)
        }
        finally {
            // The TypedArray must not be read after recycle.
            titleAttrs.recycle()
        }
    }

    companion object {
        const val DEFAULT_SPAN_OFFSET = 0

    }

    // rebuild row after resize is complete
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: a 1080 px width spec divided by 2 columns gives 540 px per column.
        val columnWidth = MeasureSpec.getSize(widthMeasureSpec) / columnCount

        if(columnWidth != this.columnWidth) {
            this.columnWidth = columnWidth
            // Removes every child after index 0. With only the title present, the count is 0 and
            // nothing is removed.
            removeViews(1, childCount -1) // skip header
            rebuildAdRows()
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun rebuildAdRows() {
        // Without an item or a list holder, the grid keeps only the title.
        val resolvableAd = resolvableAd ?: return
        val layoutAd = resolvableAd.image as? NativeAdListHolder? ?: return
        val adRows =  mutableListOf<NativeAdGroup>()
        // a row is shown when it has a non-placeholder ad and is not made only of image ads and placeholders;
        // image ads of rows that are not shown are logged here
        fun NativeAdGroup.isPresent() : Boolean {
            // Null asset ids and ids that findById cannot resolve produce null entries.
            val rowItems = assets.map { entry -> entry.value?.run { resolvableAd.findById(this) }  }
            val containsNonOfferAd = rowItems.any { it?.image?.run { isPlaceholder(this).not() } == true}
            // A null entry fails this check, so a row with any unresolved asset never counts as
            // image ads only.
            val containsOnlyImageAds = rowItems.all { it?.image?.run { isImageAd(this) || isPlaceholder(this) } == true}
            if(containsOnlyImageAds) {
                rowItems.filterNotNull().filter { it.image?.run { isImageAd(this) } == true  }.forEach { adItem -> AdLoggingUtils.logImpression(adLoggingDelegate, context, adItem, null) }
            }
            if(containsNonOfferAd == false) {
                Logger2.log("layout ad has a row which containing only empty ads", attributes = mapOf("context" to "populating layoutAdControlView from resolvableAdWrapper", "layoutAdId" to layoutAd.key))
            }
            // Example: [image ad, placeholder] is hidden and its image ad impression is logged.
            // [image ad, other ad] is shown. [placeholder, placeholder] is hidden and logged as
            // empty.
            return containsNonOfferAd && containsOnlyImageAds == false
        }
        layoutAd.ads.filterTo(adRows) { it.isPresent() }
        adRows.forEachIndexed { rowIndex, layoutAdRow ->
            val horizontalSpanCount = if(layoutAdRow.assets.size == 1) 2 else 1
            layoutAdRow.assets.forEachIndexed { columnIndex, assetEntry ->
                val adItem = assetEntry.value?.run { resolvableAd.findById(this) }
                var adView: View? = null
                if(adItem != null) {
                    adView = adItem.createAdView(context, zoneId, offerAdRenderer = adControlFactory, failoverViewProducer = adViewFactory, adLoggingDelegate = adLoggingDelegate)
                    // Views of any other type go to the failover listener: as replaced when the
                    // ad's image is a NativeAdFooter, otherwise as added.
                    when (adView) {
                        is ImageAdView -> adView.imageAdClickedListener = imageAdClickedListener
                        is ImageCarouselView -> adView.clickListener = SimpleAdClickForwarder(this)
                        is NamedControlView -> adView.setClickListener(this)
                        is AdControlSectionView -> {
                            adView.imageAdClickedListener = this.imageAdClickedListener
                            // A nested section sends named control clicks through this view's
                            // onClick. It also shares this view's image click and failover
                            // listeners.
                            adView.namedControlClickedListener = this
                            adView.onFailoverAdViewAddedListener = this.onFailoverAdViewAddedListener
                        }
                        else -> if (adItem.image is NativeAdFooter) onFailoverAdViewAddedListener?.onAdViewReplaced(this, adView)
                        else onFailoverAdViewAddedListener?.onAdViewAdded(this, adView)
                    }
                }
                if(adView == null) {
                    // An empty View fills the cell so the grid keeps its columns when an ad is
                    // missing.
                    adView = View(context)
                    Logger2.log("null adRef in LayoutAd", attributes = mapOf("aid" to layoutAd.key))
                }

                // Height comes from the group scaled to the full screen width, not to this view's
                // measured width.
                val rowHeight = layoutAdRow.scaleWidth(screenWidth(context).toFloat()).toInt()

                // A third asset (column 2) throws. A single asset at column 0 spans 0 to 2 and
                // passes.
                if (columnIndex in 0 until columnCount) {
                    if(columnIndex + horizontalSpanCount > columnCount) throw IllegalArgumentException("Column ($columnIndex) + width ($horizontalSpanCount) cannot exceed column count ($columnCount)")
                } else {
                    throw IllegalArgumentException("Column cannot exceed column count ($columnCount)")
                }

                val layoutParams = LayoutParams()
                // Example: a 540 px column with a span of 2 gives 1080 px.
                layoutParams.width = columnWidth * horizontalSpanCount
                layoutParams.height = rowHeight
                layoutParams.columnSpec  = spec(columnIndex, horizontalSpanCount)
                // The +1 skips the title row.
                layoutParams.rowSpec = spec(rowIndex + 1)
                val params = adView.layoutParams as? MarginLayoutParams
                // The view's own margins are subtracted from its size, so a 300 px row with 8 px
                // top and bottom margins gets a height of 284 px.
                if(params !== null) {
                    layoutParams.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
                    // compensate height for margins not accounted for in onMeasure
                    layoutParams.height = layoutParams.height - params.topMargin - params.bottomMargin
                    // compensate width for margins not accounted for in onMeasure
                    layoutParams.width = layoutParams.width - params.leftMargin - params.rightMargin
                }
                adView.layoutParams = layoutParams
                this.addView(adView, layoutParams)
            }
            // The impression of resolvableAd is logged once per shown row on every rebuild.
            AdLoggingUtils.logImpression(adLoggingDelegate, context, resolvableAd, null)
        }
    }
}
