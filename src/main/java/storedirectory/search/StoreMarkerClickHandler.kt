/*
 * A click handler that asks the search fragment's view model to show the store marker given at
 * construction.
 */
package storedirectory.search

import android.view.View
import app.store2.StoreSearchMarker

internal class StoreMarkerClickHandler(
    private val fragment: StoreSearchFragment,
    private val storeMarker: StoreSearchMarker) : (View) -> Unit {

    override fun invoke(it: View) {
        fragment.vm.showMarker(storeMarker)
    }
}
