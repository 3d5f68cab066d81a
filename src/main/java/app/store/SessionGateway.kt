package app.store

import app.store2.StoreSearchResults
import `j$`.time.OffsetDateTime
import uk.b_2
import uk.w_2

interface SessionGateway {
    fun loadSession(userId: String, sessionId: String): w_2<StoreSearchResults>

    interface SessionWriter {
        fun saveSession(userId: String, results: StoreSearchResults): b_2

        fun fetchSession(userId: String): w_2<StoreSearchResults>
    }

    fun interface ExpiryCheck {
        fun isExpired(time: OffsetDateTime): Boolean
    }
}
