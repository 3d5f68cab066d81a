package app.product2

import swiftly.data.LoadingState
import app.merge.mergeLoadingState
import app.merge.unmergeLoadingState
import app.product2.MerchandizedCategoryContract.MerchandizedCategoryMerging
import app.product2.MerchandizedCategoryContract.MerchandizedCategoryState

/**
 * Folds successive category states into one and removes an earlier contribution again, following
 * the Mergeable merge/unmerge contract.
 */
class CategoryStateMerger : MerchandizedCategoryMerging {

    /**
     * With no existing state the incoming state is returned as is; otherwise each nullable field
     * takes the newer non-null value and falls back to the older one.
     */
    override fun merge(
        existing: LoadingState?,
        next: LoadingState
    ): LoadingState {
        // Both casts throw ClassCastException if a different LoadingState implementation is passed
        // in.
        val oldState = existing as MerchandizedCategoryState?
        val newState = next as MerchandizedCategoryState

        if (oldState != null) {
            val loadingState = mergeLoadingState(oldState.loadingState, newState.loadingState)
            val errorState = newState.errorType ?: oldState.errorType
            val categoryUpdate = newState.categoryInfoUpdate ?: oldState.categoryInfoUpdate
            // Staleness is sticky across merges: once either side is stale, the merged state stays
            // stale until it is unmerged.
            val dataStale = newState.dataStale || oldState.dataStale
            val searchHistory = newState.searchHistory ?: oldState.searchHistory
            val facetsUpdate = newState.facetsUpdate ?: oldState.facetsUpdate
            val sectionHeaders = newState.sections ?: oldState.sections
            return MerchandizedCategoryState(
                loadingState = loadingState,
                categoryInfoUpdate = categoryUpdate,
                errorType = errorState,
                dataStale = dataStale,
                searchHistory = searchHistory,
                sections = sectionHeaders,
                facetsUpdate = facetsUpdate
            )
        }

        return newState
    }

    /**
     * Keeps a field only where it differs from the state being removed; a field equal to it is
     * taken to have come from that state and is cleared to null.
     */
    override fun unmerge(
        existing: LoadingState,
        toUnmerge: LoadingState
    ): LoadingState {
        val existingState = existing as MerchandizedCategoryState
        val newlyArrivedState = toUnmerge as MerchandizedCategoryState

        val loadingState = unmergeLoadingState(existingState.loadingState, newlyArrivedState.loadingState)
        // Example: existing errorType 3 and removed errorType 3 gives null; existing 3 and removed
        // null keeps 3.
        val errorState = existingState.errorType.takeIf { it != newlyArrivedState.errorType }
        val categoryUpdate =
            existingState.categoryInfoUpdate.takeIf { it != newlyArrivedState.categoryInfoUpdate }
        val sectionHeaders = existingState.sections.takeIf { it != newlyArrivedState.sections }
        // takeIf yields null when both flags are equal, so the elvis turns that into false rather
        // than keeping the shared value.
        val dataStale = existingState.dataStale.takeIf { it != newlyArrivedState.dataStale } ?: false
        val searchHistory = existingState.searchHistory.takeIf { it != newlyArrivedState.searchHistory }
        val facetsUpdate = existingState.facetsUpdate.takeIf { it != newlyArrivedState.facetsUpdate }
        return MerchandizedCategoryState(
            loadingState = loadingState,
            categoryInfoUpdate = categoryUpdate,
            errorType = errorState,
            dataStale = dataStale,
            searchHistory = searchHistory,
            sections = sectionHeaders,
            facetsUpdate = facetsUpdate
        )
    }
}
