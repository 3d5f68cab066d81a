package app.callbacks

import app.loyalty.data.RewardRepository.StateUpdate
import io.reactivex.functions.Predicate
import session.SessionInfo

/**
 * Filters of (session, loyalty update) pairs.
 */
object CallbackFilters {
    /** The update is for the session's user. */
    @JvmField
    val isReady = Predicate<Pair<SessionInfo, StateUpdate>> { (session, update) -> update.userId == session.userId }
}
