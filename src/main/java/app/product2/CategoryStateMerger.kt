/*
 * Combines and separates search events for a merged view state. merge overlays a new event on the
 * existing one field by field. A non-null field of the new event wins; otherwise the old value
 * stays. The clear-history flag is true when either side sets it. unmerge works the other way: it
 * keeps only the fields of the existing event that differ from the event being removed, so a value
 * both share is dropped.
 */
package app.product2

import swiftly.data.LoadingState
import app.merge.mergeLoadingState
import app.merge.unmergeLoadingState
import app.product2.SearchContract.SearchEventStream as MerchandizedCategoryMerging
import app.product2.SearchContract.SearchEvent as MerchandizedCategoryState

class CategoryStateMerger : MerchandizedCategoryMerging {

    override fun merge(
        existing: MerchandizedCategoryState?,
        next: MerchandizedCategoryState
    ): MerchandizedCategoryState {
        val oldState = existing as MerchandizedCategoryState?
        val newState = next as MerchandizedCategoryState

        // A null existing event leaves nothing to merge with, so next is returned unchanged below.
        if (oldState != null) {
            val loadingState = mergeLoadingState(oldState.loadingState, newState.loadingState)
            val errorState = newState.errorType ?: oldState.errorType
            val categoryUpdate = newState.searchDataUpdate ?: oldState.searchDataUpdate
            // Or-ing means a true flag survives later events that leave it false; only unmerge can
            // turn it back off.
            val dataStale = newState.clearSearchHistory || oldState.clearSearchHistory
            val searchHistory = newState.searchHistoryToShow ?: oldState.searchHistoryToShow
            val facetsUpdate = newState.showExternalData ?: oldState.showExternalData
            val sectionHeaders = newState.selectedFieldFacetsUpdate ?: oldState.selectedFieldFacetsUpdate
            return MerchandizedCategoryState(
                loadingState = loadingState,
                searchDataUpdate = categoryUpdate,
                errorType = errorState,
                clearSearchHistory = dataStale,
                searchHistoryToShow = searchHistory,
                selectedFieldFacetsUpdate = sectionHeaders,
                showExternalData = facetsUpdate
            )
        }

        return newState
    }

    override fun unmerge(
        existing: MerchandizedCategoryState,
        toUnmerge: MerchandizedCategoryState
    ): MerchandizedCategoryState {
        val existingState = existing as MerchandizedCategoryState
        val newlyArrivedState = toUnmerge as MerchandizedCategoryState

        val loadingState = unmergeLoadingState(existingState.loadingState, newlyArrivedState.loadingState)
        // Example: existing errorType 3 against toUnmerge errorType 3 gives null, while 3 against
        // null keeps 3.
        val errorState = existingState.errorType.takeIf { it != newlyArrivedState.errorType }
        val categoryUpdate =
            existingState.searchDataUpdate.takeIf { it != newlyArrivedState.searchDataUpdate }
        val sectionHeaders = existingState.selectedFieldFacetsUpdate.takeIf { it != newlyArrivedState.selectedFieldFacetsUpdate }
        // For the flag, both true gives false through the elvis, true against false keeps true,
        // and false against true keeps false.
        val dataStale = existingState.clearSearchHistory.takeIf { it != newlyArrivedState.clearSearchHistory } ?: false
        val searchHistory = existingState.searchHistoryToShow.takeIf { it != newlyArrivedState.searchHistoryToShow }
        val facetsUpdate = existingState.showExternalData.takeIf { it != newlyArrivedState.showExternalData }
        return MerchandizedCategoryState(
            loadingState = loadingState,
            searchDataUpdate = categoryUpdate,
            errorType = errorState,
            clearSearchHistory = dataStale,
            searchHistoryToShow = searchHistory,
            selectedFieldFacetsUpdate = sectionHeaders,
            showExternalData = facetsUpdate
        )
    }
}
