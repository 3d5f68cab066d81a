/*
 * Builds a camera update centred on the display area's centre, using displayArea.factor as the
 * zoom level.
 */
package storedirectory.search

import app.session.rx.StoreSearchContract
import app.location.toLatLng
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory

internal class CoordinatesSupplier(
    private val displayArea: StoreSearchContract.DisplayArea
) : () -> CameraUpdate {

    override fun invoke(): CameraUpdate =
        CameraUpdateFactory.newLatLngZoom(displayArea.centerLatLong.toLatLng(), displayArea.factor)
}
