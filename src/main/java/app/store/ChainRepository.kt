package app.store

import app.store2.LatLong
import app.store2.Store
import app.store2.StoreMarker
import uk.n_2
import uk.w_2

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
        northEast: LatLong,
        zoom: Int,
        maxMarkers: Int,
        baseUrl: String
    ): n_2<StoreMarker>

    fun loadChainFocus(chainId: String, marker: Int, baseUrl: String): w_2<Store>
    fun loadFocus(userId: String, baseUrl: String, chainId: String): w_2<Store>
}
