package app.rx.filters

import app.product.data.productFilters
import io.reactivex.functions.Predicate
import session.SessionInfo
import session.UserSessionContext

/**
 * Passes the session user's updates that change the filters stored under key for the session's
 * chain and identifier (observeSelectedFilters is called with the identifier, see ProductFacade).
 */
class UserSessionKeyFilter(private val key: String, private val identifier: String) :
    Predicate<Pair<SessionInfo, UserSessionContext.UserSessionUpdate>> {
    override fun test(pair: Pair<SessionInfo, UserSessionContext.UserSessionUpdate>): Boolean {
        val (session, update) = pair
        return update.userId == session.userId &&
            update.previous.productFilters(key, session.chainId, identifier) !=
            update.current.productFilters(key, session.chainId, identifier)
    }
}
