package com.caltano.framework.ads.android.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * A FrameLayout that hosts ads and exposes listeners; the recyclerView must be assigned before any
 * read, or access throws.
 */
class AdsRecyclerView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0), AdViewHost {

    var adLoggingDelegate = AdLoggingDelegate()

    override var onFailoverAdViewAddedListener: FailoverAdViewListener? = null

    override var imageAdClickedListener: ImageAdClickListener = {}

    override var namedControlClickedListener: NamedControlClickListener =
        NamedControlDefaults.DEFAULT_CLICK_LISTENER

    lateinit var recyclerView: RecyclerView

}
