package app.callbacks

import app.loyalty.data.RewardRepository.StateUpdate
import io.reactivex.functions.Predicate
import session.SessionInfo

/**
 * Filters of (session, loyalty update) pairs by the session's selection.
 */
object SelectedFieldFilters {
    /** The update is for the session's chain. */
    @JvmField
    val hasSelection = Predicate<Pair<SessionInfo, StateUpdate>> { (session, update) -> update.chainId == session.chainId }
}
