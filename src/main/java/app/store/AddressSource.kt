/*
 * A single-method source of an Observable of Address values for a user id and an offset.
 */
package app.store

import app.store2.Address
import io.reactivex.Observable

fun interface EventSource {
    fun observeEvents(userId: String, offset: Int): Observable<Address>
}
