package analytics.hooks

import session.SessionInfo
import uk.b_2
import uk.n_2
import uk.w_2

/**
 * Source of session state and session events.
 */
interface SessionSource {

    fun observeSessionState(): w_2<SessionInfo>

    /**
     * Stores the given key set for userId.
     */
    fun storeKeys(userId: String, keys: Set<String>): b_2

    /**
     * Stream of session updates, unlike the single-value observeSessionState.
     */
    fun eventObservable(): n_2<SessionInfo>

    fun updateAnonymousMode(anonymousMode: Boolean): b_2
}
