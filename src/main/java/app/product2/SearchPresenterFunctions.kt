package app.product2

import app.product.data.ProductFiltersUpdate
import app.products.ProductAvailabilityApi
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function
import product.search.LookupKey
import product.search.NamedLookupKey
import product.search.PairLookupKey
import product.search.SearchHistoryMatch
import product.search.SingleLookupKey
import session.SessionInfo

/**
 * The search history matches of the session's user for lookupTerm.
 */
class HistoryLookupFunction(
    private val presenter: ProductSearchPresenter,
    private val lookupTerm: String
) : Function<SessionInfo, Single<List<SearchHistoryMatch>>> {
    override fun apply(session: SessionInfo): Single<List<SearchHistoryMatch>> =
        presenter.interactor.fetchSearchHistory(session.userId, lookupTerm)
}

/**
 * Records the selected history match as the session user's search term.
 */
class HistorySelectionFunction(
    private val presenter: ProductSearchPresenter,
    private val match: SearchHistoryMatch
) : Function<Pair<SessionInfo, *>, Completable> {
    override fun apply(pair: Pair<SessionInfo, *>): Completable =
        presenter.interactor.updateSearchFilters(pair.first.userId, match.matchedQuery)
}

/**
 * Removes a history item; only the user id and the matched query identify it, the chain is not
 * used.
 */
class HistoryRemovalFunction(
    private val presenter: ProductSearchPresenter,
    private val match: SearchHistoryMatch
) : Function<SessionInfo, Completable> {
    override fun apply(session: SessionInfo): Completable =
        presenter.interactor.cancelSearch(session.userId, match.matchedQuery)
}

/**
 * The lookup key type decides the work: a named key loads the staged search term and looks it up
 * in the history, a pair key searches its second value and submits the request, and a single key
 * completes at once with nothing to do.
 */
class LookupKeySearchFunction(
    private val presenter: ProductSearchPresenter,
    private val adsSiteId: String?,
    private val adsNetworkId: String?,
    private val adsScreenName: String?,
    private val isFiltered: Boolean
) : Function<Pair<SessionInfo, LookupKey>, Completable> {
    override fun apply(pair: Pair<SessionInfo, LookupKey>): Completable {
        val (session, key) = pair
        return when (key) {
            // A failed staged-term fetch falls back to an empty string instead of erroring.
            is NamedLookupKey -> presenter.interactor.fetchSearchSuggestion(session.userId)
                .onErrorReturnItem("")
                .flatMapCompletable { lookupTerm -> presenter.searchByTerm(session, lookupTerm) }
            is PairLookupKey -> presenter.searchProducts(adsSiteId, adsNetworkId, adsScreenName, session, key.second, null, null, isFiltered)
                .doOnSuccess { presenter.submitSearch(it) }
                .ignoreElement()
            is SingleLookupKey -> Completable.complete()
        }
    }
}

/**
 * Searches again with the field filters the user selected.
 */
class FilterUpdateSearchFunction(
    private val presenter: ProductSearchPresenter,
    private val adsSiteId: String?,
    private val adsNetworkId: String?,
    private val adsScreenName: String?,
    private val isFiltered: Boolean
) : Function<Pair<SessionInfo, ProductFiltersUpdate>, Single<ProductSearchPresenter.SearchRequestData>> {
    override fun apply(pair: Pair<SessionInfo, ProductFiltersUpdate>): Single<ProductSearchPresenter.SearchRequestData> {
        val (session, update) = pair
        return presenter.searchProducts(adsSiteId, adsNetworkId, adsScreenName, session, null, null, update.fieldFacets, isFiltered)
    }
}

/**
 * Searches again for the store number of the availability change.
 */
class AvailabilitySearchFunction(
    private val presenter: ProductSearchPresenter,
    private val adsSiteId: String?,
    private val adsNetworkId: String?,
    private val adsScreenName: String?,
    private val isFiltered: Boolean
) : Function<Pair<SessionInfo, ProductAvailabilityApi.Change>, Single<ProductSearchPresenter.SearchRequestData>> {
    override fun apply(pair: Pair<SessionInfo, ProductAvailabilityApi.Change>): Single<ProductSearchPresenter.SearchRequestData> {
        val (session, change) = pair
        return presenter.searchProducts(adsSiteId, adsNetworkId, adsScreenName, session, null, change.current, null, isFiltered)
    }
}
