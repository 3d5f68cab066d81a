/*
 * Folds incoming StoreSearchEvent values into an accumulated one and can take a contribution back
 * out again.
 */
package store.search

import mergeutil.IntMerge

class EventMergerImpl : EventMerger {

    /**
     * With no existing event, next is returned as is. Otherwise external data from next wins
     * unless it is null: existing ShowStoreWeb(a) merged with null keeps a.
     */
    override fun merge(existing: StoreSearchEvent?, next: StoreSearchEvent): StoreSearchEvent {
        return existing?.let { e ->
            StoreSearchEvent(
                IntMerge.merge(this, e.loadingState, next.loadingState),
                next.showExternalData ?: e.showExternalData
            )
        } ?: next
    }

    override fun unmerge(
        existing: StoreSearchEvent,
        toUnmerge: StoreSearchEvent
    ): StoreSearchEvent {
        return StoreSearchEvent(
            IntMerge.unmerge(this, existing.loadingState, toUnmerge.loadingState),
            if (existing.showExternalData == toUnmerge.showExternalData) null else existing.showExternalData
        )
    }
}
