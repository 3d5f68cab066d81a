/*
 * Declares chain and store lookups as Rx streams and singles. The default findStore builds on
 * loadChainFocus to turn a profile's home store number into a StoreSummary.
 */
package app.store

import app.store2.LatLong
import app.store2.Store
import app.store2.StoreMarker
import app.store2.StoreSummary
import app.store2.SwiftlyLatLong
import com.caltano.feature.identity.UserProfile
import io.reactivex.Observable
import io.reactivex.Single

interface ChainRepository {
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

    /**
     * The profile's home store (its store number) in the chain, as a summary; fails when the
     * profile has none.
     */
    fun findStore(chainId: String, profile: UserProfile): Single<StoreSummary> {
        // homeStore must parse as an Int. A null or non-numeric value such as "12a" returns an
        // error Single instead of throwing.
        val number = profile.homeStore?.toIntOrNull()
            ?: return Single.error(NoSuchElementException("profile has no home store"))
        return loadChainFocus(chainId, number, null).map { store ->
            StoreSummary(store.address, store.zipCode, store.storeNumber, store.storeId,
                SwiftlyLatLong(store.latitude.toDouble(), store.longitude.toDouble()))
        }
    }
}
