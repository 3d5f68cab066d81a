/*
 * Combines two search states and removes one state's fields from another. merge keeps each
 * non-null field of the newer state and falls back to the older one; unmerge clears any field that
 * is equal in both.
 */
package app.product2

import app.product2.SearchContracts as ScanSyncContract

internal class SearchStateMerger : ScanSyncContract.SearchListener {
    override fun merge(
        previous: ScanSyncContract.SearchState?,
        next: ScanSyncContract.SearchState
    ): ScanSyncContract.SearchState {
        // With no earlier state, the new state is returned unchanged.
        if (previous == null) return next

        return ScanSyncContract.SearchState(
            loadingState = mergeLoadingState(previous.loadingState, next.loadingState),
            productId = next.productId ?: previous.productId,
            productSearchState = next.productSearchState ?: previous.productSearchState,
            error = next.error ?: previous.error
        )
    }

    override fun unmerge(
        existing: ScanSyncContract.SearchState,
        toUnmerge: ScanSyncContract.SearchState
    ): ScanSyncContract.SearchState {
        // Example: existing productId A with toUnmerge A gives null; with toUnmerge B it keeps A.
        return ScanSyncContract.SearchState(
            loadingState = unmergeLoadingState(existing.loadingState, toUnmerge.loadingState),
            productId = if (existing.productId == toUnmerge.productId) null else existing.productId,
            productSearchState = if (existing.productSearchState == toUnmerge.productSearchState) null else existing.productSearchState,
            error = if (existing.error == toUnmerge.error) null else existing.error
        )
    }
}
