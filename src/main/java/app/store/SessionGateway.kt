/*
 * Declares loading of stored search results by user id and an optional session id. A writer saves
 * and fetches results for each user and accepts null results. An expiry check decides from a given
 * time whether it has expired.
 */
package app.store

import app.store2.StoreSearchResults
import java.time.OffsetDateTime
import io.reactivex.Completable
import io.reactivex.Single

interface SessionGateway {
    fun loadSession(userId: String, sessionId: String?): Single<StoreSearchResults>

    interface SessionWriter {
        fun saveSession(userId: String, results: StoreSearchResults?): Completable

        fun fetchSession(userId: String): Single<StoreSearchResults?>
    }

    fun interface ExpiryCheck {
        fun isExpired(time: OffsetDateTime): Boolean
    }
}
