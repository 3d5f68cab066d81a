/*
 * Holds the views of the store details screen as constructor properties. It has no inflate or
 * bind, unlike the other bindings beside it, so whoever creates it finds each view and passes it
 * in, in constructor order. Nothing checks that the views belong to one layout or that each one is
 * the view its name suggests.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewbinding.ViewBinding
import com.caltano.feature.storedirectory.ui.android.SwiftlyStoreDirectoryHoursLayout

/**
 * The views of the store details layout (swiftly_storedirectory_fragment_store_details), as
 * StoreDetailsFragment binds them; the root is also passed as [storeDetailsRoot], and
 * [swipeRefresh] is a SwiftlySwipeRefreshLayout.
 */
class StoreDetailsBinding(
    private val rootView: ConstraintLayout,
    val secondaryButton: Button,
    val addressText: TextView,
    val distanceText: TextView,
    val phoneText: TextView,
    val addressLayout: LinearLayout,
    val amenitiesContainer: LinearLayout,
    val amenitiesRecycler: RecyclerView,
    val amenitiesTitleText: TextView,
    val storeDetailsRoot: ConstraintLayout,
    val directionMarker: ImageView,
    val directionsCta: TextView,
    val hours: SwiftlyStoreDirectoryHoursLayout,
    val hoursBorder: View,
    val hoursChevron: ImageView,
    val hoursCompactText: TextView,
    val hoursTitleText: TextView,
    val permanentlyClosingText: TextView,
    val scrollingContentContainer: ConstraintLayout,
    val scrollview: NestedScrollView,
    val selectStoreButton: Button,
    val selectStoreButtonContainer: ConstraintLayout,
    val storeName: TextView,
    val swipeRefresh: SwipeRefreshLayout,
    val hoursContainer: ConstraintLayout
) : ViewBinding {
    /**
     * The return type is narrowed to ConstraintLayout, so callers get the root's real type without
     * a cast. rootView itself is private, so getRoot is the only way to reach it through this
     * binding.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
