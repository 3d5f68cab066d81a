package app.products

import io.reactivex.Observable
import io.reactivex.Single

/**
 * Requests and observes a count per user and chain.
 */
interface ProductAvailabilityApi {
    fun getAvailability(
        userId: String,
        chainId: String
    ): Single<Int>

    /**
     * Emits the current count whenever it changes for a user and chain.
     */
    fun availabilityChanges(): Observable<Change>

    data class Change(
        val userId: String,
        val chainId: String,
        val current: Int
    ) : app.store.StoreContract.StoreState

    /**
     * A change of the favorite store for a user and chain, which invalidates what is cached for
     * them.
     */
    data class ProductAvailabilityChange(
        val userId: String,
        val chainId: String
    )
}
