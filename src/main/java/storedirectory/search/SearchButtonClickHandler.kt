/*
 * A click handler that only asks the fragment's view model to show loading.
 */
package storedirectory.search

import android.view.View

internal class SearchButtonClickHandler(private val fragment: StoreSearchFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.vm.showLoading()
    }
}
