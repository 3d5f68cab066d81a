package app.maps

import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.caltano.feature.storedirectory.ui.android.MapLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton

/**
 * The views of the store search's map page (swiftly_storedirectory_store_search_map): the map
 * layout is both the root and [map].
 */
class StoreSearchMapBinding(
    private val rootView: MapLayout,
    val fabCenterOnUserLocation: FloatingActionButton,
    val mapContainer: FrameLayout,
    val map: MapLayout
) : ViewBinding {
    override fun getRoot(): MapLayout = rootView
}
