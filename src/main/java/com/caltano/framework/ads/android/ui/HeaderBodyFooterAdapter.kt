package com.caltano.framework.ads.android.ui

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

/**
 * helper for managing list items that have headers, footers, and content
 */
abstract class HeaderBodyFooterAdapter<Pre : Any, Between : Any, Post : Any>(
    adViewHost: AdEventListeners
) : AdRowAdapter(adViewHost) {

    /**
     * headers - these will appear immediately before bodyItems if any
     */
    val headers: MutableList<Pre> = mutableListOf()

    /**
     * body items - bulk of list
     */
    val items: MutableList<Between> = mutableListOf()

    /**
     * footers will appear at the end of the list after bodyItems if any
     */
    val footers: MutableList<Post> = mutableListOf()

    init {
        // enable sections
        setHasStableIds(true)
    }

    /**
     * Header, prefix and content counts report the sizes of footers, headers and items, so the
     * base class sizes the sections from these three lists.
     */
    final override val headerCount: Int get() = footers.size
    final override val prefixCount: Int get() = headers.size
    final override val contentItemCount: Int get() = items.size

    /**
     * Span is chosen by the section the position falls in; positions outside all three sections
     * throw.
     */
    @CallSuper
    final override fun getSpanSize(position: Int): Int {
        return when {
            isHeaderPosition(position) -> {
                val idx = position - headerStart
                val item = headers[idx]
                getPreItemSpan(idx, item)
            }

            isBodyPosition(position) -> {
                val idx = position - bodyStart
                val item = items[idx]
                // The body span comes from getBodyItemType, which returns 2 unless a subclass
                // overrides it.
                getBodyItemType(idx,item)
            }

            isFooterPosition(position) -> {
                val idx = position - footerStart
                val item = footers[idx]
                getPostItemSpan(idx,item)
            }

            else -> throw IllegalArgumentException("invalid position: $position")
        }
    }

    /**
     * Headers and footers always take a span of 2.
     */
    private fun getPreItemSpan(idx: Int, pre: Pre): Int = 2
    private fun getPostItemSpan(idx: Int, post: Post): Int = 2

    /**
     * Only the new items are announced, so rows already bound are not rebound. With bodyStart 3,
     * two existing items and three appended, the range inserted is 5 to 7.
     */
    fun appendItems(list: List<Between>) {
        if (list.isNotEmpty()) {
            items.addAll(list)
            // Read bodyStart after addAll. When the list was empty before, hasBodyItems was false
            // and bodyStart would have been -1.
            val from = bodyStart + items.size - list.size
            val count = list.size
            notifyItemRangeInserted(from, count)
        }
    }

    /**
     * This clears the lists but does not notify the adapter, so the caller must trigger a refresh.
     */
    open fun clearAll() {
        headers.clear()
        items.clear()
        footers.clear()
    }

    /**
     * Capture start and count before clearing, because bodyStart becomes -1 once items is empty.
     */
    fun clearItems() {
        if (items.isNotEmpty()) {
            val idx = bodyStart
            val count = items.size
            items.clear()
            notifyItemRangeRemoved(idx, count)
        }
    }

    /**
     * Keys 2, 3 and 4 are the section codes also stored in the low three bits of view types. Each
     * start is the previous start, plus the previous section's size minus one, plus one for an ad
     * row between them, plus one when the section is non-empty. Example: with 2 headers, a leading
     * ad and 3 items, headers sit at 0 to 1, the ad at 2 and the body at 3 to 5; a trailing ad
     * follows at 6 and footers start at 7.
     */
    private fun getSectionStart(position: Int): Int = when (position) {
        2 -> if (hasHeaders()) 0 else -1
        3 -> getSectionStart(2) + (if (hasHeaders()) headers.size - 1 else 0) + (if (hasLeadingAd()) 1 else 0) + (if (hasBodyItems()) 1 else 0)
        4 -> getSectionStart(3) + (if (hasBodyItems()) items.size - 1 else 0) + (if (hasTrailingAd()) 1 else 0) + (if (footers.isNotEmpty()) 1 else 0)
        else -> throw IllegalArgumentException("unrecognized view type: $position")
    }

    /**
     * A value of -1 marks an empty section; the isXPosition checks also reject it because their
     * range is then empty.
     */
    val bodyStart: Int
        get() = if (hasBodyItems()) getSectionStart(3) else -1

    val footerStart: Int
        get() = if (footers.isNotEmpty()) getSectionStart(4) else -1

    val headerStart: Int
        get() = if (hasHeaders()) getSectionStart(2) else -1

    /**
     * Ranges are half-open, from start up to but not including start plus size.
     */
    fun isBodyPosition(position: Int) = position.let { it >= bodyStart && it < bodyStart + items.size }
    fun isFooterPosition(position: Int) = position.let { it >= footerStart && it < footerStart + footers.size }
    fun isHeaderPosition(position: Int) = position.let { it >= headerStart && it < headerStart + headers.size }

    fun hasBodyItems(): Boolean = items.isNotEmpty()
    fun hasHeaders(): Boolean = headers.isNotEmpty()

    override fun getAdItemId(position: Int): Long {
        return when {
            isHeaderPosition(position) -> {
                val idx = position - headerStart
                val item = headers[idx]
                getHeaderItemId(position, idx, item)
            }

            isBodyPosition(position) -> {
                val idx = position - bodyStart
                val item = items[idx]
                // Body ids are shifted left by 1 and footer ids by 2, so they differ from the raw
                // header ids returned by subclasses.
                getBodyItemId(position, idx, item) shl 1
            }

            isFooterPosition(position) -> {
                val idx = position - footerStart
                val item = footers[idx]
                getFooterItemId(position, idx, item) shl 2
            }

            else -> throw IllegalArgumentException("cannot find item id for position: $position")
        }
    }

    /**
     * get the header item id. only called for headers.
     */
    abstract fun getHeaderItemId(position: Int, idx: Int, item: Pre): Long

    /**
     * get the content item id. only called for items.
     */
    abstract fun getBodyItemId(position: Int, idx: Int, item: Between): Long

    /**
     * get the footer item id. only called for footers.
     */
    abstract fun getFooterItemId(position: Int, idx: Int, item: Post): Long

    /**
     * The view type packs the section code into the low three bits and the subclass type into the
     * bits above. For example, header type 1 gives (1 shl 3) + 2 = 10. createOtherViewHolder
     * splits it back into section 2 and type 1.
     */
    final override fun getAdViewType(position: Int): Int {
        return when {
            isHeaderPosition(position) -> {
                val idx = position - headerStart
                val item = headers[idx]
                (getHeaderViewType(idx, item) shl 3) + 2

            }

            isBodyPosition(position) -> {
                val idx = position - bodyStart
                val item = items[idx]
                (getBodyViewType(idx,item) shl 3) + 3
            }

            isFooterPosition(position) -> {
                val idx = position - footerStart
                val item = footers[idx]
                (getFooterViewType(idx, item) shl 3) + 4
            }

            else -> throw IllegalArgumentException("no view type for position: $position")

        }
    }

    /**
     * get the header view type. only called for positions in the headers range.
     */
    abstract fun getHeaderViewType(idx: Int, item: Pre): Int

    /**
     * get the span size of a content item. only called for positions in the items range.
     */
    @CallSuper
    open fun getBodyItemType(idx:Int, between: Between): Int = 2

    /**
     * get the content view type. only called for positions in the items range.
     */
    abstract fun getBodyViewType(idx:Int, item: Between): Int


    /**
     * get the footer view type. only called for positions in the footers range.
     */
    abstract fun getFooterViewType(idx: Int, item: Post): Int

    /**
     * An item is looked up by its offset from the start of its section, so ad rows between
     * sections never reach these bind methods.
     */
    final override fun bindOtherViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            isHeaderPosition(position) -> bindHeaderViewHolder(holder, headers[position - headerStart])
            isBodyPosition(position) -> bindBodyViewHolder(holder, items[position - bodyStart])
            isFooterPosition(position) -> bindFooterViewHolder(holder, footers[position - footerStart])
            else -> throw IllegalArgumentException("Unknown position: $position")
        }
    }

    /**
     * bind a header viewHolder. only called for positions in the headers range.
     */
    abstract fun bindHeaderViewHolder(holder: RecyclerView.ViewHolder, item: Pre)

    /**
     * bind a content viewHolder. only called for positions in the items range.
     */
    abstract fun bindBodyViewHolder(holder: RecyclerView.ViewHolder, item: Between)

    /**
     * bind a footer viewHolder. only called for positions in the footers range.
     */
    abstract fun bindFooterViewHolder(holder: RecyclerView.ViewHolder, item: Post)

    /**
     * This reverses getAdViewType. The low three bits select the section and the remaining bits
     * are the subclass view type, so subclass types must fit into the bits left after the
     * three-bit shift.
     */
    override fun createOtherViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val section = viewType and 0x00000007
        val type = viewType shr 3
        return when (section) {
            2 -> createHeaderViewHolder(parent, type)
            3 -> createBodyViewHolder(parent, type)
            4 -> createFooterViewHolder(parent, type)
            else -> throw IllegalArgumentException("unknown view type: $viewType")
        }
    }

    /**
     * create a viewHolder for headers. only called for positions in headers array.
     */
    abstract fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * create a viewHolder for items. only called for content items in items array.
     */
    abstract fun createBodyViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    /**
     * create a viewHolder for footers. only called for footer items in footers array.
     */
    abstract fun createFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

}
