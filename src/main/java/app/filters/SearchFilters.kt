package app.filters

import app.product.data.ProductFiltersUpdate
import app.product2.SearchContract
import app.products.ProductAvailabilityApi
import app.session.getExtra
import io.reactivex.functions.Predicate
import product.search.LookupKey
import repository.StagedSearchTerm
import session.SessionInfo
import session.SessionState
import session.UserSessionContext

/**
 * Keeps the search history keys of the paired session's user (a key's value is the user id it was
 * written for).
 */
class SearchRequestFilter : Predicate<Pair<SessionInfo, LookupKey>> {
    override fun test(pair: Pair<SessionInfo, LookupKey>): Boolean {
        val (session, key) = pair
        return key.value == session.userId
    }

    companion object {
        @JvmField
        val INSTANCE = SearchRequestFilter()
    }
}

/**
 * Keeps the availability changes of the paired session's user and chain.
 */
class SearchTermFilter : Predicate<Pair<SessionInfo, ProductAvailabilityApi.Change>> {
    override fun test(pair: Pair<SessionInfo, ProductAvailabilityApi.Change>): Boolean {
        val (session, change) = pair
        return session.userId == change.userId && session.chainId == change.chainId
    }

    companion object {
        @JvmField
        val INSTANCE = SearchTermFilter()
    }
}

/**
 * Keeps the selected-filter updates of the paired session's user and chain.
 */
class StoreChangeFilter : Predicate<Pair<SessionInfo, ProductFiltersUpdate>> {
    override fun test(pair: Pair<SessionInfo, ProductFiltersUpdate>): Boolean {
        val (session, update) = pair
        return session.userId == update.userId && session.chainId == update.chainId
    }

    companion object {
        @JvmField
        val INSTANCE = StoreChangeFilter()
    }
}

/**
 * Keeps the sync states whose requester was recorded as SearchContract; a missing requester reads
 * as an empty string and fails.
 */
class RequesterFilter : Predicate<SessionState> {
    override fun test(state: SessionState): Boolean =
        state.getExtra("requester", "") == SearchContract::class.qualifiedName

    companion object {
        @JvmField
        val INSTANCE = RequesterFilter()
    }
}

/**
 * Keeps the session context updates in which the staged search term changed, whether it was set,
 * replaced or removed.
 */
class HistoryRemovedFilter : Predicate<UserSessionContext.UserSessionUpdate> {
    override fun test(update: UserSessionContext.UserSessionUpdate): Boolean =
        update.hasChanged(StagedSearchTerm)

    companion object {
        @JvmField
        val INSTANCE = HistoryRemovedFilter()
    }
}

/**
 * Keeps the session context updates of the paired session's user.
 */
class SessionFilter : Predicate<Pair<SessionInfo, UserSessionContext.UserSessionUpdate>> {
    override fun test(pair: Pair<SessionInfo, UserSessionContext.UserSessionUpdate>): Boolean {
        val (session, update) = pair
        return update.userId == session.userId
    }

    companion object {
        @JvmField
        val INSTANCE = SessionFilter()
    }
}
