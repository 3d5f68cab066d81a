package analytics.hooks

import session.UserSessionContext
import uk.b_2
import uk.n_2
import uk.w_2

/**
 * Per-user session context store keyed by userId and key.
 */
interface SessionContextSource {

    fun getValue(userId: String): w_2<UserSessionContext>
    fun removeValue(userId: String, key: String): b_2
    /**
     * Stream of context changes for all users.
     */
    fun userSessionContextUpdateObservable(): n_2<UserSessionContext.UserSessionUpdate>
    /**
     * The function receives null when the key has no value yet.
     */
    fun <T> modifyValue(
        userId: String,
        key: String,
        modificationFunction: (T?) -> T
    ): b_2
    /**
     * Value may be null; inserts or replaces.
     */
    fun upsertValue(userId: String, key: String, value: Any?): b_2
}
