package app.util

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.tabs.TabLayout

/**
 * The views of the store search layout (swiftly_storedirectory_fragment_store_search), as
 * StoreSearchFragment binds them; the refresh layout (a SwiftlySwipeRefreshLayout) is the root.
 */
class VelviLioBinding(
    private val rootView: SwipeRefreshLayout,
    val content: ConstraintLayout,
    val swipeRefresh: SwipeRefreshLayout,
    val tabs: TabLayout,
    val pager: ViewPager2
) : ViewBinding {
    override fun getRoot(): SwipeRefreshLayout = rootView
}
