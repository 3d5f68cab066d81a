/*
 * Declares the types shared by the store search flow: marker wrappers, a map display area, error
 * and event payloads, the view that emits events and shows results, and the repository that loads
 * and saves markers and store data. Events are partial updates whose fields default to empty
 * values, and an EventMergeStrategy combines them as they arrive.
 */
package app.session.rx

import swiftly.data.ListUpdate
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import app.session3.EventSource
import app.session3.SessionManager
import app.store2.Address
import app.store2.LatLong
import app.store2.StoreMarker
import app.store2.StoreSearchMarker
import app.store2.StoreSearchResults
import app.store2.StoreSummary
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface StoreSearchContract {

    /**
     * Being sealed, this interface lets callers match exhaustively on the two wrappers below, each
     * of which carries the same kind of marker.
     */
    sealed interface MarkerContainer {
        val value: StoreSearchMarker
    }

    data class MarkerContainerDetails(override val value: StoreSearchMarker) : MarkerContainer

    data class MarkerContainerInfo(override val value: StoreSearchMarker) : MarkerContainer

    /**
     * A map area given as a center point and a scale factor; the factory events below always use
     * 12.
     */
    data class DisplayArea(
        val centerLatLong: LatLong,
        val factor: Float
    )

    /**
     * An error event; [type] tells what kind of failure occurred.
     */
    data class Error(
        val type: Int,
        /**
         * The store search marker whose store selection failed, if any.
         */
        val selectStoreFailedStoreSearchMarker: StoreSearchMarker?
    ) {
        companion object {
            const val INITIAL = 0 // Used as the default "none" state
            const val GENERAL_NETWORK_ERROR = 1
            const val LOCATION_HARDWARE_FAILURE = 3
        }
    }

    /**
     * Each field defaults to null, false, 0 or INITIAL, so an event sets only what it changes;
     * EventMerger relies on these defaults to tell set fields from empty ones.
     */
    data class Event(
        override val loadingState: Int = 0,
        val markersListUpdate: ListUpdate<StoreSearchMarker>? = null,
        val markerContainer: MarkerContainer? = null,
        val finishStoreFetch: Boolean = false,
        val emptyListUpdate: Boolean? = null,
        val error: Error? = null,
        val currentLocationPrepRequired: Int = Error.INITIAL,
        val displayArea: DisplayArea? = null,
        val currentLocationIndicatorLocation: LatLong? = null,
        val showLocationHardwareSetup: Boolean = false,
        val userStoreIdUpdate: String? = null,
        val secondaryActionSearchMarker: StoreSearchMarker? = null
    ) : LoadingState {

        companion object {

            /**
             * Builds a failed-load event with loadingState -1, the empty-list flag set, and an
             * error of the given type that has no marker.
             */
            fun errorEvent(type: Int) =
                Event(loadingState = -1, emptyListUpdate = true, error = Error(type, null))

            /**
             * With a location, returns a location-hardware-failure error event that also has a
             * display area centered on that location at factor 12; with null, returns the same
             * error without a display area.
             */
            fun currentLocationEvent(location: LatLong?) =
                location?.let {
                    Event(loadingState = -1, emptyListUpdate = true,
                        error = Error(Error.LOCATION_HARDWARE_FAILURE, null))
                        .copy(displayArea = DisplayArea(it, 12F))
                } ?: errorEvent(Error.LOCATION_HARDWARE_FAILURE)

            /**
             * Same shape as currentLocationEvent, but the error type is GENERAL_NETWORK_ERROR.
             */
            fun currentLocationAlternateEvent(location: LatLong?) =
                location?.let {
                    Event(loadingState = -1, emptyListUpdate = true,
                        error = Error(Error.GENERAL_NETWORK_ERROR, null))
                        .copy(displayArea = DisplayArea(it, 12F))
                } ?: errorEvent(Error.GENERAL_NETWORK_ERROR)

            /**
             * Wraps one marker in a list update and clears the empty-list flag; only when
             * isCompactAPEnabled is true does it also set markerContainer to an info wrapper
             * around the same marker.
             */
            fun markersUpdateEvent(marker: StoreSearchMarker, isCompactAPEnabled: Boolean) =
                when (isCompactAPEnabled) {
                    true ->
                        Event(
                            markersListUpdate = ListUpdate(false, listOf(marker)),
                            markerContainer = MarkerContainerInfo(marker),
                            emptyListUpdate = false
                        )
                    false ->
                        Event(
                            markersListUpdate = ListUpdate(false, listOf(marker)),
                            emptyListUpdate = false
                        )
                }
        }
    }

    interface StoreSearchView : EventSource<Event> {
        fun showStoreMarker(value: StoreSearchMarker)
        fun showSecondaryActionMarker(value: StoreSearchMarker)
        fun showSelectedStore(value: StoreSearchMarker)
        fun showMarker(value: StoreSearchMarker)
        fun showCurrentLocation(latLng: LatLong?, address: String?)
        fun showLoading()
        fun hideLoading()
        fun showNoResults()
        fun userRequestedHideError()
        fun setLocationHardwareSetupRequired(locationHardwareSetupRequired: Boolean)
    }

    /**
     * Every method except getCurrentLocation and getMarkerCount takes a requestId; lookups return
     * Rx streams, and updates, saves and clears return Completable.
     */
    interface StoreSearchRepository : SessionManager {
        fun searchStoreMarkers(
            requestId: String,
            center: LatLong,
            circumferencePoint: LatLong?
        ): Observable<StoreMarker>

        fun fetchPrimaryMarker(requestId: String): Observable<StoreSearchMarker>

        fun fetchStore(requestId: String): Observable<Address>

        fun updateStore(
            requestId: String,
            storeId: String,
            fullStore: StoreSummary
        ): Completable

        /**
         * The predicate receives the current marker list, which may be null, and must return a
         * non-null list.
         */
        fun filterStoreMarkers(
            requestId: String,
            filterPredicate: (List<StoreSearchMarker>?) -> List<StoreSearchMarker>
        ): Completable

        fun saveMarkers(
            requestId: String,
            markers: List<StoreSearchMarker>
        ): Completable

        fun clearMarkers(requestId: String): Completable

        fun saveStoreId(
            requestId: String,
            storeId: String
        ): Completable

        fun getStoreForUser(requestId: String): Single<StoreSummary>

        fun getChainInfo(requestId: String): Single<StoreSearchResults>

        fun getCurrentLocation(): Single<LatLong>

        fun getMarkerCount(): Single<Int>
    }

    interface EventMergeStrategy : Mergeable<Event>
}
