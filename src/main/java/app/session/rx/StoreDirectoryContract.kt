/*
 * Declares the parts of the store directory feature: a view that accepts user actions and is also
 * an event source, the event it emits, a reducer that merges those events, and the API it calls
 * for chains, marker lists, the user's store and chain details. Every field of the event except
 * the loading state defaults to null, and the merger reads null as "no change". An event therefore
 * normally sets only the one or two fields it updates. The API extends the session manager, so any
 * implementation must also provide the session calls.
 */
package app.session.rx

import app.session3.EventSource
import app.session3.SessionManager
import app.store2.ContactNumber
import app.store2.ShowDetailedHoursUpdate
import app.store2.ShowDirections
import app.store2.Store
import app.store2.StoreSearchMarker
import app.store2.StoreSearchResults
import app.store2.StoreSummary
import app.store2.StoreWithAmenities
import swiftly.data.LoadingState
import swiftly.data.Mergeable
import io.reactivex.Completable
import io.reactivex.Single

interface StoreDirectoryContract {

    interface StoreDirectoryView : EventSource<StoreDirectoryEvent> {
        fun loadStores(storeId: String?)
        fun showStore(store: StoreWithAmenities?)
        fun dialPhone(contactNumber: ContactNumber)
        fun showDirections(lat: Double, long: Double, storeName: String?)
        fun showSecondaryAction(store: StoreWithAmenities?)
        fun refreshStores(storeId: String?)
        fun updateStoreSelection(storeName: String, isStoreSelected: Boolean)
        fun onReady(storeId: String?)
    }

    data class StoreDirectoryEvent(
        override val loadingState: Int = DEFAULT_LOADING_STATE,
        val store: StoreWithAmenities? = null,
        val errorUpdate: Int? = null,
        val showSecondaryActionStore: StoreWithAmenities? = null,
        val directions: ShowDirections? = null,
        val phoneForContactingStore: String? = null,
        val showShowDetailedHoursUpdate: ShowDetailedHoursUpdate? = null,
        val storeSelectionEnabledUpdate: Int? = null
    ) : LoadingState

    interface StoreDirectoryReducer : Mergeable<StoreDirectoryEvent>

    companion object {
        const val DEFAULT_LOADING_STATE = 0
    }

    interface StoreDirectoryApi : SessionManager {
        fun getChainInfo(chainId: String): Single<StoreSearchResults>
        /**
         * The function receives a marker list, which may be null, and returns the list to keep in
         * its place.
         */
        fun filterStoreMarkers(userId: String, storeSearchContext: (List<StoreSearchMarker>?) -> List<StoreSearchMarker>): Completable
        fun updateStore(userId: String, chainId: String, store: StoreSummary): Completable
        fun getStoreForUser(userId: String): Single<StoreSummary>
        fun getChainDetails(chainId: String, storeChainInfo: String): Single<Store>
    }
}
