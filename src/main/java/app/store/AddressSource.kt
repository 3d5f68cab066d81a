package app.store

import app.store2.Address
import uk.n_2

/**
 * Streams addresses for a user starting from the given offset.
 */
fun interface AddressSource {
    fun observeEvents(userId: String, offset: Int): n_2<Address>
}
