/*
 * Combines successive store directory events into one state, and can remove a past event from that
 * state again. merge keeps each field from the newer event when it is set and otherwise carries
 * the older value forward. Loading states are combined by mergeLoadingState. unmerge clears each
 * field whose value equals the one in the event being removed and leaves the other fields as they
 * are.
 */
package app.session.rx

import app.session.rx.StoreDirectoryContract.StoreDirectoryEvent
import app.session.rx.StoreDirectoryContract.StoreDirectoryReducer

class StoreDirectoryEventMerger : StoreDirectoryReducer {

    /**
     * With no current state, the next event is returned unchanged. A null in next never clears a
     * field: current store A with errorUpdate 1, merged with next store null and errorUpdate 2,
     * gives store A and errorUpdate 2.
     */
    override fun merge(current: StoreDirectoryEvent?, next: StoreDirectoryEvent): StoreDirectoryEvent {
        return if (current != null) {
            next.copy(
                loadingState = mergeLoadingState(current.loadingState, next.loadingState),
                store = next.store ?: current.store,
                errorUpdate = next.errorUpdate ?: current.errorUpdate,
                showSecondaryActionStore = next.showSecondaryActionStore ?: current.showSecondaryActionStore,
                directions = next.directions ?: current.directions,
                phoneForContactingStore = next.phoneForContactingStore ?: current.phoneForContactingStore,
                showShowDetailedHoursUpdate = next.showShowDetailedHoursUpdate ?: current.showShowDetailedHoursUpdate,
                storeSelectionEnabledUpdate = next.storeSelectionEnabledUpdate ?: current.storeSelectionEnabledUpdate
            )
        } else {
            next
        }
    }

    /**
     * Fields are compared with ==, so an existing errorUpdate 2 unmerged with errorUpdate 2
     * becomes null, while unmerging errorUpdate 1 keeps 2. A field that is null in both events
     * stays null.
     */
    override fun unmerge(existing: StoreDirectoryEvent, toUnmerge: StoreDirectoryEvent): StoreDirectoryEvent {
        return existing.copy(
            loadingState = unmergeLoadingState(existing.loadingState, toUnmerge.loadingState),
            store = if (existing.store == toUnmerge.store) null else existing.store,
            errorUpdate = if (existing.errorUpdate == toUnmerge.errorUpdate) null else existing.errorUpdate,
            showSecondaryActionStore = if (existing.showSecondaryActionStore == toUnmerge.showSecondaryActionStore) null else existing.showSecondaryActionStore,
            directions = if (existing.directions == toUnmerge.directions) null else existing.directions,
            phoneForContactingStore = if (existing.phoneForContactingStore == toUnmerge.phoneForContactingStore) null else existing.phoneForContactingStore,
            showShowDetailedHoursUpdate = if (existing.showShowDetailedHoursUpdate == toUnmerge.showShowDetailedHoursUpdate) null else existing.showShowDetailedHoursUpdate,
            storeSelectionEnabledUpdate = if (existing.storeSelectionEnabledUpdate == toUnmerge.storeSelectionEnabledUpdate) null else existing.storeSelectionEnabledUpdate
        )
    }
}
