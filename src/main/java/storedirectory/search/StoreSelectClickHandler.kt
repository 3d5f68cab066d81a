/*
 * A click handler that passes its store to the details fragment's view model to show the secondary
 * action.
 */
package storedirectory.search

import android.view.View
import app.store2.StoreWithAmenities

internal class StoreSelectClickHandler(private val fragment: StoreDetailsFragment,
                                       private val store: StoreWithAmenities) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.viewModel.showSecondaryAction(store)
    }
}
