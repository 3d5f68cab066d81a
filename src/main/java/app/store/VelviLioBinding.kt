/*
 * Holds the already-found views of the ads fragment layout as one ViewBinding. The constructor
 * looks nothing up, so whoever builds it must pass views from that inflated layout.
 */
package app.store

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.caltano.framework.ads.android.ui.AdsRecyclerView

/**
 * The views of the ads fragment layout (swiftly_ads_ads_fragment), as BaseAdsFragment binds them.
 */
class VelviLioBinding(
    private val rootView: ConstraintLayout,
    val adsRecycler: AdsRecyclerView,
    val bottomContent: FrameLayout,
    val swipeRefresh: SwipeRefreshLayout,
    val topContent: FrameLayout
) : ViewBinding {
    /**
     * Returns the ConstraintLayout passed in as rootView, typed narrowly so callers need no cast.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
