/*
 * Builds a camera update that centres the map on the store marker. It keeps the zoom the map has
 * when invoked, not when the supplier was created.
 */
package storedirectory.search

import android.os.RemoteException
import app.location.toLatLng
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.RuntimeRemoteException
import app.store2.StoreSearchMarker

internal class CameraZoomSupplier(
    private val googleMap: GoogleMap,
    private val storeMarker: StoreSearchMarker) : () -> CameraUpdate {

    override fun invoke(): CameraUpdate {
        val position: CameraPosition = try {
            googleMap.cameraPosition
        } catch (e: RemoteException) {
            // Reading the camera position can throw the checked RemoteException; it is rethrown
            // unchecked as RuntimeRemoteException.
            throw RuntimeRemoteException(e)
        }
        // Moves to the marker while keeping the current zoom
        return CameraUpdateFactory.newLatLngZoom(storeMarker.latLong.toLatLng(), position.zoom)
    }
}
