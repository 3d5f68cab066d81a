/*
 * Combines two product scan states into one and removes one state's contribution from another.
 * merge lets the newer state's non-null fields win and ORs the stale flags; unmerge clears any
 * field that is equal in both.
 */
package app.product2

import mergeutil.IntMerge

internal class LoadingStateMerger : ErrorContracts.ErrorListener {
    override fun merge(
        previous: ErrorContracts.ErrorState?,
        next: ErrorContracts.ErrorState
    ): ErrorContracts.ErrorState {
        // With no earlier state, the new one is returned as it is.
        if (previous == null) return next

        return ProductScanResultEventImpl(
            loadingState = IntMerge.merge(this, previous.loadingState, next.loadingState),
            error = next.error ?: previous.error,
            storeId = next.productId ?: previous.productId,
            productDetailResult = next.searchState ?: previous.searchState,
            dataStale = next.isEmpty() || previous.isEmpty()
        )
    }

    override fun unmerge(
        existing: ErrorContracts.ErrorState,
        toUnmerge: ErrorContracts.ErrorState
    ): ErrorContracts.ErrorState {
        // Example: existing error E with toUnmerge error E gives null; stale stays set only when
        // existing is stale and toUnmerge is not.
        return ProductScanResultEventImpl(
            loadingState = IntMerge.unmerge(this, existing.loadingState, toUnmerge.loadingState),
            error = if (existing.error == toUnmerge.error) null else existing.error,
            storeId = if (existing.productId == toUnmerge.productId) null else existing.productId,
            productDetailResult = if (existing.searchState == toUnmerge.searchState) null else existing.searchState,
            dataStale = existing.isEmpty() && !toUnmerge.isEmpty()
        )
    }
}
