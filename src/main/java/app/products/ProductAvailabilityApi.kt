package app.products

import uk.n_2
import uk.w_2

/**
 * Requests and observes a count per user and chain.
 */
interface ProductAvailabilityApi {
    fun getAvailability(
        userId: String,
        chainId: String
    ): w_2<Int>

    /**
     * Emits the current count whenever it changes for a user and chain.
     */
    fun availabilityChanges(): n_2<Change>

    data class Change(
        val userId: String,
        val chainId: String,
        val current: Int
    )
}
