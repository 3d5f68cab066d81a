/*
 * Lays out a grid list where an optional leading ad row follows the prefix items and an optional
 * trailing ad row follows the content items. Subclasses supply every other row. Whether each ad is
 * present comes from the leadingAd and trailingAd fields, and adSlotPosition turns that into
 * adapter positions. Those positions then drive the item count, ids, view types, span sizes and
 * binding. updateAds swaps ads and reports the resulting insert, remove, move or change to the
 * RecyclerView, while ad rows get an AdViewHolder whose ad view is built only once its container
 * has a width.
 */
package com.caltano.framework.ads.android.ui

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.ZoneId
import nativead.NativeAdFooter
import nativead.NativeAdSourceHeaderFooter
import nativead.NativeItem
import placements.leadingAd
import placements.trailingAd
import sizing.isSized

/**
 * A [RecyclerView.Adapter] that supports placing ads at the first and last positions of a [GridLayoutManager]
 * Override [contentItemCount], [prefixCount], and [getSpanSize] accordingly.
 */
open class AdRowAdapter(
    var compositeAdView: AdEventListeners,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A null ad, or one whose image isSized, counts as absent and gives position -1. updateAds
     * changes these and notifies the RecyclerView; assigning them directly skips that
     * notification.
     */
    var leadingAd: NativeItem? = null
    var trailingAd: NativeItem? = null

    /**
     * Must be assigned before the first onCreateViewHolder call. It is also handed to every bound
     * ad view for impression logging.
     */
    lateinit var adImpressionLoggingDelegate: AdImpressionLogger

    /**
     * The number of items at the beginning of the grid that cannot be represented by an Ad.
     */
    open val prefixCount: Int
        get() = 0
    /**
     * Counted in getItemCount but not in adSlotPosition, so these items do not shift either ad
     * slot.
     */
    open val headerCount: Int
        get() = 0

    /**
     * The number of grid items ( at span size 1 ) needed to fill in the grid in between rows
     * containing ads.
     */
    open val contentItemCount: Int
        get() = 0

    /**
     * The span size of rows other than the ones containing the ads.
     */
    open fun getSpanSize(position: Int): Int = 2

    /**
     * Returns the stable id of the item at the given position.
     */
    open fun getAdItemId(position: Int): Long = throw IllegalStateException("no id for position: $position")

    /**
     * Returned values must avoid 0 and 1, which getItemViewType and onCreateViewHolder reserve for
     * the leading and trailing ad rows. The default throws for every non-ad position.
     */
    open fun getAdViewType(position: Int): Int = throw IllegalStateException("no view type for position: $position")

    /**
     * Called by onBindViewHolder for every holder that is not an AdViewHolder, so subclasses that
     * add rows must override it.
     */
    open fun bindOtherViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        throw IllegalArgumentException("Cannot bind unknown view holder: $viewHolder; position = $position")
    }

    /**
     * Called for every view type other than the two ad types; the default throws.
     */
    open fun createOtherViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder = throw IllegalArgumentException("No view holder for viewType: $viewType")

    /**
     * Returns the position of the row ([0, 1]) that can only hold the given ad placement.
     */
    fun adSlotPosition(adSlotIndex: Int): Int {
        // Slot 0 sits right after the prefix items. Without a leading ad it resolves to the last
        // prefix index so that slot 1 can build on it. Example: prefixCount 1, contentItemCount 6
        // and both ads present put slot 0 at 1 and slot 1 at 1 + 6 + 1 = 8. Without the leading
        // ad, slot 0 is 0 and slot 1 is 7.
        return when (adSlotIndex) {
            0 -> if (hasLeadingAd()) prefixCount else prefixCount - 1
            1 -> if (hasTrailingAd()) adSlotPosition(0) + contentItemCount + 1 else adSlotPosition(0) + contentItemCount
            else -> throw IllegalArgumentException("unrecognized view type: $adSlotIndex")
        }
    }

    /**
     * Notify change in position of a single item.
     */
    fun notifyAdMoved(
        oldPosition: Int,
        newPosition: Int,
    ) {
        // -1 stands for an absent ad on either side. Appearing is reported as an insert,
        // disappearing as a remove, an unchanged position as a change that forces a rebind, and
        // anything else as a move.
        if (oldPosition == -1) {
            if (newPosition > -1) {
                notifyItemRangeInserted(newPosition, 1)
            }
        } else {
            if (newPosition == -1) {
                notifyItemRangeRemoved(oldPosition, 1)
            } else {
                if (newPosition == oldPosition) {
                    notifyItemRangeChanged(newPosition, 1, null)
                } else {
                    notifyItemMoved(oldPosition, newPosition)
                }
            }
        }
    }

    /**
     * Recomputed from the current fields on every read, so it shifts as soon as the leading ad or
     * any count changes.
     */
    val trailingAdPosition: Int
        get() = if (this.hasTrailingAd()) adSlotPosition(1) else -1

    val leadingAdPosition: Int
        get() = if (this.hasLeadingAd()) adSlotPosition(0) else -1

    fun hasTrailingAd(): Boolean {
        // An ad whose image reports isSized gets no slot, the same as a null ad.
        val localLeadingAd = this.trailingAd ?: return false
        val footer = localLeadingAd.image
        return footer == null || !footer.isSized
    }

    fun hasLeadingAd(): Boolean {
        val localLeadingAd = this.leadingAd ?: return false
        val header = localLeadingAd.image
        return header == null || !header.isSized
    }

    fun updateAds(adContent: NativeAdSourceHeaderFooter) {
        val newLeadingAd = adContent.leadingAd
        // Only a non-equal replacement triggers a notification. The old position must be read
        // before assigning, because the position getter reads this field.
        if (this.leadingAd != newLeadingAd) {
            val oldLeadingPosition = this.leadingAdPosition
            this.leadingAd = newLeadingAd
            notifyAdMoved(oldLeadingPosition, this.leadingAdPosition)
        }
        // Handled after the leading ad, so the old trailing position already reflects the new
        // leading slot. This matches the positions the RecyclerView holds after the first
        // notification.
        val newTrailingAd = adContent.trailingAd
        if (this.trailingAd != newTrailingAd) {
            val oldTrailingPosition = this.trailingAdPosition
            this.trailingAd = newTrailingAd
            notifyAdMoved(oldTrailingPosition, this.trailingAdPosition)
        }
    }

    /**
     * Example: contentItemCount 6, prefixCount 1, headerCount 0 and both ads present give 6 + 1 +
     * 1 + 1 = 9 items.
     */
    override fun getItemCount(): Int {
        var count = this.contentItemCount
        if (this.hasLeadingAd()) {
            count += 1
        }
        count += this.prefixCount
        if (this.hasTrailingAd()) {
            count += 1
        }
        count += this.headerCount
        return count
    }

    /**
     * Ad rows take the fixed ids 0 and 1. Other keys are shifted left by one so they are always
     * even and stay clear of the odd trailing id; for example, key 5 becomes 10. A key of 0 is
     * rejected because 0 shl 1 would equal the leading id. An absent ad has position -1, which no
     * real position matches, so it never captures a row.
     */
    override fun getItemId(position: Int): Long =
        when (position) {
            this.leadingAdPosition -> LEADING_AD_ID
            this.trailingAdPosition -> TRAILING_AD_ID
            else -> {
                val itemKey = this.getAdItemId(position)
                if (itemKey == 0L) {
                    throw IllegalStateException("item id 0 is reserved; position = $position")
                }
                itemKey shl 1
            }
        }

    /**
     * The ad ids double as view types 0 and 1, which onCreateViewHolder checks for.
     */
    override fun getItemViewType(position: Int): Int =
        when (position) {
            this.leadingAdPosition -> LEADING_AD_ID.toInt()
            this.trailingAdPosition -> TRAILING_AD_ID.toInt()
            else -> this.getAdViewType(position)
        }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        val layoutManager = recyclerView.layoutManager
        // The span lookup below exists only on GridLayoutManager, so any other layout manager is
        // rejected.
        if (layoutManager !is GridLayoutManager) {
            throw IllegalArgumentException("GridLayoutManager required")
        }
        // Ad rows always span 2 columns, and every other position defers to the overridable
        // getSpanSize.
        layoutManager.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    if (position != this@AdRowAdapter.leadingAdPosition &&
                        position != this@AdRowAdapter.trailingAdPosition
                    ) {
                        val other = this@AdRowAdapter
                        other.getSpanSize(position)
                    } else {
                        2
                    }
            }
    }

    override fun onBindViewHolder(
        viewHolder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        // An AdViewHolder at a position matching neither ad is left unbound.
        if (viewHolder is AdViewHolder) {
            if (position == this.leadingAdPosition) {
                viewHolder.bindAd(
                    this.leadingAd ?: throw IllegalStateException("Required value was null."),
                    this.compositeAdView,
                    this.adImpressionLoggingDelegate,
                )
            } else {
                if (position == this.trailingAdPosition) {
                    viewHolder.bindAd(
                        this.trailingAd ?: throw IllegalStateException("Required value was null."),
                        this.compositeAdView,
                        this.adImpressionLoggingDelegate,
                    )
                }
            }
        } else {
            this.bindOtherViewHolder(viewHolder, position)
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        // Both ad view types get a fresh FrameLayout that is MATCH_PARENT wide and WRAP_CONTENT
        // high (-1, -2). The ad itself is attached later in bindAd.
        return if (viewType != LEADING_AD_ID.toInt()) {
            if (viewType != TRAILING_AD_ID.toInt()) {
                this.createOtherViewHolder(viewGroup, viewType)
            } else {
                AdViewHolder(FrameLayout(viewGroup.context).apply{ layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
                    // reading the delegate fails fast when it was never set
                    this@AdRowAdapter.adImpressionLoggingDelegate })
            }
        } else {
            AdViewHolder(FrameLayout(viewGroup.context).apply{ layoutParams = ViewGroup.MarginLayoutParams(-1, -2)
                // reading the delegate fails fast when it was never set
                this@AdRowAdapter.adImpressionLoggingDelegate })
        }
    }

    /**
     * Wraps a FrameLayout whose only child is the ad view currently bound to it.
     */
    internal class AdViewHolder(
        private val container: FrameLayout,
    ) : RecyclerView.ViewHolder(container) {
        fun bindAd(
            ad: NativeItem,
            compositeAdView: AdEventListeners,
            adLoggingDelegate: AdImpressionLogger?,
        ) {
            val container = this.container
            // A recycled holder still holds the previous ad's view, so the container is cleared
            // before the new one is attached.
            container.removeAllViews()
            this.attachAdView(ad, container, compositeAdView, adLoggingDelegate)
        }

        fun attachAdView(
            ad: NativeItem,
            adContainer: FrameLayout,
            compositeAdView: AdEventListeners,
            adLoggingDelegate: AdImpressionLogger?,
        ) {
            // A width of 0 means the container has not been laid out yet. A one-shot layout
            // listener retries once layout happens, and it removes itself first so that each
            // layout pass triggers at most one retry.
            if (adContainer.width == 0) {
                adContainer.addOnLayoutChangeListener(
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
                            oldBottom: Int,
                        ) {
                            view.removeOnLayoutChangeListener(this)
                            this@AdViewHolder.attachAdView(ad, adContainer, compositeAdView, adLoggingDelegate)
                        }
                    },
                )
            } else {
                // The ad is given the container's inner width, with a fixed time zone. For
                // example, a width of 1080 with 16 of padding on each side yields 1048.
                val view = ad.createAdView(
                    adContainer.context,
                    ZoneId.of("America/Los_Angeles"),
                    adContainer.width - adContainer.paddingStart - adContainer.paddingEnd,
                    adLoggingDelegate = adLoggingDelegate,
                    offerAdRenderer = NoOpControlClickHandler,
                )
                // The footer check only matters when the view is none of the four known view
                // classes.
                val adTypeFooter = ad.image is NativeAdFooter

                // Known view classes get the matching listeners from compositeAdView. Any other
                // view goes to the failover listener, if one is set: as a replacement for footer
                // images, or as an addition otherwise.
                if (view is ImageAdView) {
                    view.imageAdClickedListener = (compositeAdView.imageAdClickedListener)
                } else if (view is ImageCarouselView) {
                    view.clickListener = AdClickForwarder(compositeAdView)
                } else if (view is NamedControlView) {
                    view.setClickListener(compositeAdView.namedControlClickedListener)
                } else if (view is AdControlSectionView) {
                    view.imageAdClickedListener = (compositeAdView.imageAdClickedListener)
                    view.namedControlClickedListener = (compositeAdView.namedControlClickedListener)
                    view.onFailoverAdViewAddedListener = (compositeAdView.onFailoverAdViewAddedListener)
                } else if (adTypeFooter) {
                    compositeAdView.onFailoverAdViewAddedListener?.onAdViewReplaced(adContainer, view)
                } else {
                    compositeAdView.onFailoverAdViewAddedListener?.onAdViewAdded(adContainer, view)
                }

                // The failover callbacks above therefore run before the view is in the container.
                adContainer.addView(view)
                relayoutTree(adContainer)
            }
        }
    }

    /**
     * Ids 0 and 1 serve both as stable item ids and as view types for the two ad rows.
     */
    companion object {
        private const val LEADING_AD_ID = 0L
        private const val TRAILING_AD_ID = 1L
    }
}
