package app.rx.filters

import app.products.ProductSearchResultStoreImpl
import io.reactivex.functions.Predicate
import session.SessionInfo
import session.UserSessionContext

/**
 * Passes the session user's updates that store a new search result for the session's chain;
 * removals are dropped, so the remove-then-upsert of a save emits only the stored result.
 */
class SearchResultChangedFilter(private val store: ProductSearchResultStoreImpl) :
    Predicate<Pair<SessionInfo, UserSessionContext.UserSessionUpdate>> {
    override fun test(pair: Pair<SessionInfo, UserSessionContext.UserSessionUpdate>): Boolean {
        val (session, update) = pair
        val key = store.searchResultKey(session.chainId)
        return update.userId == session.userId && update.hasChanged(key) && !update.wasRemoved(key)
    }
}
