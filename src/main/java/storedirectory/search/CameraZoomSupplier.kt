package storedirectory.search

import android.os.RemoteException
import com.google.android.gms.maps.model.CameraPosition
import q9.ProductMappers
import s7.b_2
import app.store2.StoreSearchMarker

/**
 * Builds a camera update that centers on the marker and reuses the map's current zoom.
 */
internal class CameraZoomSupplier(
    private val googleMap: b_2,
    private val storeMarker: StoreSearchMarker) : () -> Any {

    override fun invoke(): Any {
        val position: CameraPosition = try {
            // Reading the camera position can throw RemoteException; it is rethrown wrapped so
            // callers see an unchecked error.
            googleMap.a.o()
        } catch (e: RemoteException) {
            throw u7.c_2(e)
        }
        // Moves to the marker while keeping the current zoom
        return v6.a_2.i(ProductMappers.toLatLng(storeMarker.latLong), position.e)
    }
}
