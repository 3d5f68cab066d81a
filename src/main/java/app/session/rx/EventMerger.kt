/*
 * Combines and separates partial store-search events field by field. merge lays a newer event over
 * an older one. unmerge removes from an event the fields it still shares with another event,
 * resetting those fields to their empty defaults.
 */
package app.session.rx

import app.common.merge.mergeListUpdates
import app.common.merge.unmergeListUpdates
import app.session.rx.StoreSearchContract.Error
import app.session.rx.StoreSearchContract.Event

internal class EventMerger : StoreSearchContract.EventMergeStrategy {
    /**
     * Each field whose value differs from toUnmerge's is kept, and each equal field is reset to
     * its default. With existing.error = E and toUnmerge.error = E the result's error is null;
     * equal booleans fall back to false and currentLocationPrepRequired to INITIAL. Loading state
     * and the marker list update are handled by their own helpers.
     */
    override fun unmerge(existing: Event, toUnmerge: Event): Event {
        val a = existing
        val b = toUnmerge
        return Event(
            loadingState = unmergeLoadingState(a.loadingState, b.loadingState),
            markersListUpdate = unmergeListUpdates(a.markersListUpdate, b.markersListUpdate),
            error = if (a.error != b.error) a.error else null,
            markerContainer = if (a.markerContainer != b.markerContainer) a.markerContainer else null,
            finishStoreFetch = if (b.finishStoreFetch != a.finishStoreFetch) a.finishStoreFetch else false,
            emptyListUpdate = if (a.emptyListUpdate != b.emptyListUpdate) a.emptyListUpdate else null,
            currentLocationPrepRequired = if (b.currentLocationPrepRequired != a.currentLocationPrepRequired) a.currentLocationPrepRequired else Error.INITIAL,
            displayArea = if (a.displayArea != b.displayArea) a.displayArea else null,
            currentLocationIndicatorLocation = if (a.currentLocationIndicatorLocation != b.currentLocationIndicatorLocation) a.currentLocationIndicatorLocation else null,
            showLocationHardwareSetup = if (b.showLocationHardwareSetup != a.showLocationHardwareSetup) a.showLocationHardwareSetup else false,
            userStoreIdUpdate = if (a.userStoreIdUpdate != b.userStoreIdUpdate) a.userStoreIdUpdate else null,
            secondaryActionSearchMarker = if (a.secondaryActionSearchMarker != b.secondaryActionSearchMarker) a.secondaryActionSearchMarker else null
        )
    }

    /**
     * A null existing returns next unchanged. Otherwise every nullable field takes next's value
     * and falls back to existing's. Both boolean flags are ORed, so once either side sets one it
     * stays true.
     */
    override fun merge(existing: Event?, next: Event): Event {
        val partial = existing
        val whole = next
        return if (partial != null) {
            // currentLocationPrepRequired treats INITIAL as absent: existing 3 with next 0 gives
            // 3, but existing 3 with next 1 gives 1.
            Event(
                loadingState = mergeLoadingState(partial.loadingState, whole.loadingState),
                markersListUpdate = mergeListUpdates(partial.markersListUpdate, whole.markersListUpdate),
                error = whole.error ?: partial.error,
                markerContainer = whole.markerContainer ?: partial.markerContainer,
                finishStoreFetch = whole.finishStoreFetch || partial.finishStoreFetch,
                emptyListUpdate = whole.emptyListUpdate ?: partial.emptyListUpdate,
                currentLocationPrepRequired = if (whole.currentLocationPrepRequired == Error.INITIAL) partial.currentLocationPrepRequired else whole.currentLocationPrepRequired,
                displayArea = whole.displayArea ?: partial.displayArea,
                currentLocationIndicatorLocation = whole.currentLocationIndicatorLocation ?: partial.currentLocationIndicatorLocation,
                showLocationHardwareSetup = whole.showLocationHardwareSetup || partial.showLocationHardwareSetup,
                userStoreIdUpdate = whole.userStoreIdUpdate ?: partial.userStoreIdUpdate,
                secondaryActionSearchMarker = whole.secondaryActionSearchMarker ?: partial.secondaryActionSearchMarker
            )
        } else
            whole
    }
}
