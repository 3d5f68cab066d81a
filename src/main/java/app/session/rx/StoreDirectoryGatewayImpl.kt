/*
 * Implements the store directory gateway by passing each call to one of several injected
 * repositories and returning their results directly. Session calls reach the session manager
 * through delegation. Search state is kept per id in a key-value store under two keys. One key
 * holds the saved query, which setFavoriteStore and saveStoreId write. The other holds the marker
 * list: filterStoreMarkers rewrites it through a transform, saveMarkers writes it, clearMarkers
 * removes it and fetchPrimaryMarker reads it.
 */
package app.session.rx

import app.store.ChainRepository
import app.store.EventSource
import app.store.FavoriteStoreRepository
import app.store.PrepState
import app.store.SessionGateway
import app.store.SessionInfoSource
import app.store2.StoreMarker
import app.store2.StoreSearchMarker
import app.store2.StoreSummary
import app.store2.Store
import app.store2.StoreSearchResults
import app.store2.SwiftlyAddress
import app.store2.SwiftlyLatLong
import analytics.hooks.SessionContextSource
import app.session3.SessionManager
import rxextensions.completeMaybe
import session.putValue
import session.readValue
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class StoreDirectoryGatewayImpl(
    private val sessionManager: SessionManager,
    private val storeRepository: SessionGateway,
    private val storeLocationProvider: SessionInfoSource,
    private val markerCountProvider: PrepState,
    private val chainRepository: ChainRepository,
    private val searchRepository: EventSource,
    private val storeSearchRepository: SessionContextSource,
    private val favoriteStoreRepository: FavoriteStoreRepository
) : StoreDirectoryGateway, SessionManager by sessionManager {

    override fun getChainInfo(chainId: String): Single<StoreSearchResults> {
        // Only the chain id is passed to loadSession; the second argument is always null.
        return storeRepository.loadSession(chainId, null)
    }

    override fun getMarkerCount(): Single<Int> {
        return markerCountProvider.loadPrep()
    }

    override fun fetchStore(id: String): Observable<SwiftlyAddress> {
        // The id is passed on together with the fixed argument 1.
        return searchRepository.observeEvents(id, 1)
    }

    override fun filterStoreMarkers(userId: String, storeSearchContext: (List<StoreSearchMarker>?) -> List<StoreSearchMarker>): Completable {
        return storeSearchRepository.modifyValue(
            userId,
            "com.caltano.feature.storedirectory.SEARCH_STORE_MARKERS",
            storeSearchContext
        )
    }

    override fun setFavoriteStore(storeId: String, searchContext: String) {
        // This uses the same query key as saveStoreId but writes consumed as false, returns
        // nothing, and leaves completion unknown to the caller.
        storeSearchRepository.putValue(
            userId = storeId,
            key = "com.caltano.feature.storedirectory.SEARCH_QUERY_STORE",
            value = StoreSearchContext(
                userId = storeId,
                query = searchContext,
                consumed = false
            )
        )
    }

    override fun saveStoreId(userId: String, query: String): Completable {
        // The user id serves as the store key here, so each user has a single saved query, marked
        // as consumed.
        return storeSearchRepository.upsertValue(
            userId = userId,
            key = "com.caltano.feature.storedirectory.SEARCH_QUERY_STORE",
            value = StoreSearchContext(userId = userId, query = query, consumed = true)
        )
    }

    override fun searchStoreMarkers(
        chainId: String,
        centerLatLong: SwiftlyLatLong,
        storeLocation: SwiftlyLatLong?
    ): Observable<StoreMarker> {
        // The chain id and both locations are passed through as given; the remaining three
        // arguments are the same for every search.
        return chainRepository.observeChains(chainId, centerLatLong, storeLocation, 50, 0, null)
    }

    override fun saveMarkers(storeId: String, markers: List<StoreSearchMarker>): Completable {
        // The store id is stored as the entry's userId, so these markers are kept under that id
        // rather than under a user's.
        return storeSearchRepository.upsertValue(userId = storeId, key = "com.caltano.feature.storedirectory.SEARCH_STORE_MARKERS", value = markers)
    }

    override fun getStoreForUser(userId: String): Single<StoreSummary> {
        return favoriteStoreRepository.loadStore(userId)
    }

    override fun getCurrentLocation(): Single<SwiftlyLatLong> {
        return storeLocationProvider.loadSessionInfo()
    }

    override fun getChainDetails(chainId: String, storeChainInfo: String): Single<Store> {
        return chainRepository.loadFocus(chainId, storeChainInfo, null)
    }

    override fun updateStore(userId: String, chainId: String, store: StoreSummary): Completable {
        return favoriteStoreRepository.updateFavoriteStore(userId, chainId, store)
    }

    override fun clearMarkers(storeId: String): Completable {
        return storeSearchRepository.removeValue(
            storeId,
            "com.caltano.feature.storedirectory.SEARCH_STORE_MARKERS"
        )
    }

    override fun fetchPrimaryMarker(userId: String): Observable<StoreSearchMarker> {
        // Each marker in the stored list becomes its own item, in list order, so an empty list
        // emits no items.
        return storeSearchRepository.readValue(userId, SearchStoreMarkersReader).flattenAsObservable { it }
    }
}
