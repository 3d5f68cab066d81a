package storedirectory.search

import app.session.rx.StoreSearchContract
import q9.ProductMappers

/**
 * Builds a camera update that centers on the display area's center, using its factor as the zoom.
 */
internal class CoordinatesSupplier(
    private val displayArea: StoreSearchContract.DisplayArea
) : () -> Any {

    override fun invoke(): Any =
        v6.a_2.i(ProductMappers.toLatLng(displayArea.centerLatLong), displayArea.factor)
}
