package app.callbacks

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import app.store2.StoreSearchMarker
import storedirectory.search.StoreSearchFragment

/**
 * The store search map's marker click listener: a click on a store's marker is handed to the
 * presenter as the selected store, which answers with the marker's info window. Clicks on other
 * markers (the current location) keep the map's default handling.
 */
class DispatchingCallback(
    private val fragment: StoreSearchFragment,
    private val googleMap: GoogleMap
) : GoogleMap.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker): Boolean {
        val store = marker.tag as? StoreSearchMarker ?: return false
        fragment.vm.showSelectedStore(store)
        return true
    }
}
