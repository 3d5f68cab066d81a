package app.store

import app.store2.LatLong
import app.store2.Store
import app.store2.StoreMarker
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Chain data lookups; every call takes the base URL explicitly instead of holding one.
 */
interface ChainRepository {
    /**
     * Streams markers for the visible map box between the two corners, capped at maxMarkers.
     */
    fun observeChains(
        userId: String,
        southWest: LatLong,
        northEast: LatLong?,
        zoom: Int,
        maxMarkers: Int,
        baseUrl: String?
    ): Observable<StoreMarker>

    fun loadChainFocus(chainId: String, marker: Int, baseUrl: String?): Single<Store>
    fun loadFocus(userId: String, baseUrl: String, chainId: String?): Single<Store>
}
