package com.caltano.framework.ads.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.caltano.framework.ads.android.ui.ImageAdView.ImageAdClickListener
import com.caltano.framework.ads.android.ui.NamedControlView.NamedControlClickListener

/**
 * A FrameLayout that hosts ads and exposes listeners; the recyclerView must be assigned before any
 * read, or access throws.
 */
class AdsRecyclerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), AdEventListeners {

    var adLoggingDelegate = AdLoggingDelegate()

    override var onFailoverAdViewAddedListener: FailoverAdViewListener? = null

    override var imageAdClickedListener: ImageAdClickListener = ImageAdClickListener { _, _ -> false }

    override var namedControlClickedListener: NamedControlClickListener =
        NamedControlClickListener { false }

    lateinit var recyclerView: RecyclerView

    init {
        // The ad rows are laid out on a two-span grid, which AdRowAdapter requires
        recyclerView = RecyclerView(context).apply { layoutManager = GridLayoutManager(context, 2) }
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * The adapter's ad rows log with this view's delegate, the one its owner clears.
     */
    fun setAdapter(adapter: AdRowAdapter) {
        adapter.adImpressionLoggingDelegate = adLoggingDelegate
        recyclerView.adapter = adapter
    }

}
