/*
 * Turns search screen callbacks into RxJava chains that get the current session from the
 * interactor, pass it through small function objects for search, history, store and sync work, and
 * report results as SearchEvent values on a shared subject. Every subscription goes into one
 * CompositeDisposable, so onUnready stops all the work at once. onSearch wires the long-lived
 * streams, while the other handlers run one-shot session lookups whose errors are swallowed.
 */
package app.product2

import app.loyalty.QueryConsumer
import app.loyalty.StringMapper
import app.filters.HistoryRemovedFilter
import app.filters.RequesterFilter
import app.filters.SearchRequestFilter
import app.filters.SearchTermFilter
import app.filters.SessionFilter
import app.filters.StoreChangeFilter
import app.product.Product
import app.product.Section
import app.rx.combineWithSession
import app.product2.SearchContract as ProductSearch
import app.product2.EmptySearchLogger as SearchTermConsumer
import app.product2.SearchRefreshFunction as SearchRequestMapper
import app.product2.SearchEventConsumer as SearchConsumer
import app.product2.SearchQueryConsumer as SearchResultConsumer
import app.product2.SessionUpdateFunction as SearchMapper
import app.product2.SessionSearchFunction as SearchFunction
import app.product2.SearchSessionFunction as ProductSelectionMapper
import product.search.SearchHistoryMatch
import app.session.ProductSyncEvent
import session.SessionInfo
import session.UserSessionContext
import product.search.PairLookupKey
import app.product.data.ProductFiltersUpdate
import app.sync.filterSyncEvents
import app.sync.handleSyncComplete
import app.sync.handleSyncFailure
import app.sync.handleSyncProgress
import app.sync.handleSyncStart
import com.caltano.feature.identity.azureb2c.app.android.rx.ErrorLogger
import com.caltano.feature.identity.data.rx.android.SyncEventMapper
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class ProductSearchPresenter(@JvmField val interactor: ProductSearch.SearchInteractor) : ProductSearch.SearchView {

    /**
     * PublishSubject does not replay, so a view gets only the events emitted after it subscribes
     * through eventObservable.
     */
    @JvmField
    val eventSubject: PublishSubject<ProductSearch.SearchEvent> = PublishSubject.create()

    /**
     * Holds every subscription made here. clear() disposes them but leaves the container usable
     * for later additions, unlike dispose().
     */
    @JvmField
    val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Carries one resolved search request from searchProducts to submitSearch. limit and offset
     * are plain ints, and the other search fields may be null.
     */
    data class SearchRequestData(
        val userId: String,
        val chainId: String,
        val adsNetworkId: String?,
        val adsSiteId: String?,
        val adsScreenName: String?,
        val searchTerm: String?,
        val storeNumber: Int?,
        val sortBy: String?,
        val limit: Int,
        val offset: Int,
        val fieldFilters: List<Section>
    )

    /**
     * Fetches history for the session's user, maps it to a string and hands it to
     * SearchTermConsumer. The first fallback replaces a failed fetch or mapping. The second
     * catches an exception thrown by the consumer, so the returned Single never errors.
     */
    fun toSearchTerm(sessionInfo: SessionInfo, isNewSearch: Boolean): Single<String> {
        return interactor.fetchSearchHistory(sessionInfo.userId, "")
            .map(StringMapper.INSTANCE)
            .onErrorReturnItem("")
            .doOnSuccess(SearchTermConsumer(isNewSearch, 0))
            .onErrorReturnItem("")
    }

    fun searchProducts(
        adsNetworkId: String?,
        adsSiteId: String?,
        adsScreenName: String?,
        sessionInfo: SessionInfo? = null,
        searchTerm: String? = null,
        storeNumber: Int? = null,
        fieldFilters: List<Section>? = null,
        isNewSearch: Boolean
    ): Single<SearchRequestData> {
        // Uses the caller's session when one is given, else asks the interactor. Nothing is
        // requested until the returned Single is subscribed.
        val session = if (sessionInfo == null) interactor.sessionInfo() else Single.just(sessionInfo)
        return session.flatMap(
            SearchRequestMapper(
                searchTerm, this, storeNumber, fieldFilters, isNewSearch,
                adsSiteId, adsNetworkId, adsScreenName
            )
        )
    }

    /**
     * Unpacks the request into the interactor's positional arguments. offset goes before limit,
     * and because both are Int a swapped order would still compile.
     */
    fun submitSearch(searchRequestData: SearchRequestData) {
        // The request is tagged with the class that issued it
        val requester = checkNotNull(ProductSearch::class.qualifiedName)
        interactor.submitSearch(
            searchRequestData.userId,
            searchRequestData.chainId,
            searchRequestData.adsNetworkId,
            searchRequestData.adsSiteId,
            searchRequestData.adsScreenName,
            searchRequestData.searchTerm,
            null,
            searchRequestData.storeNumber,
            searchRequestData.offset,
            searchRequestData.limit,
            searchRequestData.sortBy,
            searchRequestData.fieldFilters,
            mapOf("requester" to requester)
        )
    }

    /**
     * Resolves the session, runs the lookup for lookupTerm and hands the result to SearchConsumer
     * with code 4, then drops the value. Any error ends as plain completion, so callers cannot
     * tell a failure from a success.
     */
    fun searchByTerm(sessionInfo: SessionInfo?, lookupTerm: String): Completable {
        val session = if (sessionInfo == null) interactor.sessionInfo() else Single.just(sessionInfo)
        return session
            .flatMap(HistoryLookupFunction(this, lookupTerm))
            .doOnSuccess(SearchConsumer(this, 4))
            .ignoreElement()
            .onErrorComplete()
    }

    override fun eventObservable(): Observable<ProductSearch.SearchEvent> {
        return eventSubject
    }

    /**
     * Called when the view stops being ready. Every chain started by onSearch and by the event
     * handlers is disposed here.
     */
    override fun onUnready() {
        disposables.clear()
    }

    override fun onProductSelected(
        searchQuery: String?,
        userId: String?,
        chainId: String?,
        productId: String?,
        storeList: Boolean
    ) {
        // A null query returns early with SearchEvent(-1) and never touches the session.
        if (searchQuery == null) {
            eventSubject.onNext(ProductSearch.SearchEvent(-1))
            return
        }
        disposables.add(
            interactor.sessionInfo()
                .flatMap(ProductSelectionMapper<SessionInfo, Single<SearchRequestData>>(this, userId, chainId, productId, searchQuery, storeList))
                .doOnSuccess(SearchResultConsumer(this, 1))
                .ignoreElement()
                .onErrorComplete()
                .subscribe()
        )
    }

    /**
     * Errors in the session lookup or the removal are dropped, so a failed removal completes
     * silently.
     */
    override fun onHistoryItemRemoved(historyItem: SearchHistoryMatch) {
        disposables.add(
            interactor.sessionInfo()
                .flatMapCompletable(HistoryRemovalFunction(this, historyItem))
                .onErrorComplete()
                .subscribe()
        )
    }

    /**
     * Runs in order: resolve the session, map it through SearchMapper with code 0 into a session
     * and string pair, report that pair, then apply the selected history match.
     */
    override fun onHistoryItemSelected(searchMatch: SearchHistoryMatch) {
        disposables.add(
            interactor.sessionInfo()
                .flatMap(SearchMapper<SessionInfo, Single<Pair<SessionInfo, String>>>(this, 0))
                .doOnSuccess(SearchResultConsumer(this, 0))
                .flatMapCompletable(HistorySelectionFunction(this, searchMatch))
                .onErrorComplete()
                .subscribe()
        )
    }

    /**
     * Emits synchronously to current subscribers only; no session or interactor call is involved.
     */
    override fun onShowProductDetails(item: Product, listItemId: String?) {
        eventSubject.onNext(
            ProductSearch.SearchEvent(showExternalData = ProductSearch.ShowProductDetailsData(item, listItemId))
        )
    }

    override fun onClearHistory() {
        disposables.add(
            interactor.sessionInfo()
                .flatMapCompletable(SearchFunction(this, 0))
                .onErrorComplete()
                .subscribe()
        )
    }

    /**
     * Each call adds new subscriptions, and earlier ones stay live until onUnready clears them.
     * These chains have no onErrorComplete, so an error ends only the chain it occurs in.
     */
    override fun onSearch(
        searchQuery: String?,
        userId: String?,
        chainId: String?,
        startingNewSearch: Boolean
    ) {
        disposables.add(
            combineWithSession(interactor.observeSearchHistory(), interactor.sessionInfo())
                .filter(SearchRequestFilter.INSTANCE)
                .doOnNext(SearchConsumer(this, 0))
                .flatMapCompletable(LookupKeySearchFunction(this, searchQuery, userId, chainId, startingNewSearch))
                .subscribe()
        )
        disposables.add(
            combineWithSession(interactor.observeStoreState(), interactor.sessionInfo())
                .filter(SearchTermFilter.INSTANCE)
                .flatMapSingle(AvailabilitySearchFunction(this, searchQuery, userId, chainId, startingNewSearch))
                .doOnNext(SearchResultConsumer(this, 4))
                .ignoreElements()
                .subscribe()
        )
        // startWith makes the chain run once for the current session before any change. switchMap
        // drops the work for the previous session when a new one arrives.
        disposables.add(
            interactor.sessionChangedObservable()
                .startWith(interactor.sessionInfo().toObservable())
                .switchMap(SearchMapper<SessionInfo, Observable<Pair<SessionInfo, PairLookupKey>>>(this, 2))
                .switchMap(SearchFunction<Pair<SessionInfo, PairLookupKey>, Observable<Pair<SessionInfo, ProductFiltersUpdate>>>(this, 2))
                .filter(StoreChangeFilter.INSTANCE)
                .flatMapSingle(FilterUpdateSearchFunction(this, searchQuery, userId, chainId, startingNewSearch))
                .doOnNext(SearchConsumer(this, 3))
                .ignoreElements()
                .subscribe()
        )
        val syncEvents: Observable<ProductSyncEvent> = filterSyncEvents(interactor.observeProductSync(), 81002)
            .filter(RequesterFilter.INSTANCE)
        // Only the chain subscribed below pulls events through the start, progress and completion
        // handling, so each doOnNext reporter upstream runs once per event. Subscribing
        // progressEvents or completedEvents separately would run those reporters again.
        val progressEvents = handleSyncProgress(handleSyncStart(combineWithSession(syncEvents, interactor.sessionInfo())))
            .map(SyncEventMapper.INSTANCE)
            .doOnNext(SearchResultConsumer(this, 2))
        val completedEvents: Observable<ProductSyncEvent> = handleSyncComplete(progressEvents)
            .doOnNext(SearchConsumer(this, 2))
        disposables.add(
            handleSyncFailure(completedEvents)
                .doOnNext(SearchResultConsumer(this, 3))
                .ignoreElements()
                .subscribe()
        )
        disposables.add(
            interactor.observeHistoryUpdates()
                .doOnNext(SearchConsumer(this, 5))
                .ignoreElements()
                .subscribe()
        )
        // removedTerms is lazy: its doOnSuccess report and the SearchFunction call happen only
        // when the combined stream below subscribes to it.
        val removedTerms = interactor.sessionInfo()
            .doOnSuccess(SearchConsumer(this, 1))
            .flatMapObservable(SearchFunction<SessionInfo, Observable<UserSessionContext.UserSessionUpdate>>(this, 1))
            .filter(HistoryRemovedFilter.INSTANCE)
        disposables.add(
            combineWithSession(removedTerms, interactor.sessionInfo())
                .filter(SessionFilter.INSTANCE)
                .flatMapCompletable(SearchMapper(this, 1))
                .subscribe()
        )
        // Starts an initial lookup with an empty term; searchByTerm already turns any failure into
        // completion.
        disposables.add(searchByTerm(null, "").subscribe())
    }

    /**
     * Resolves the session and passes the query to QueryConsumer. Errors are logged by ErrorLogger
     * and then swallowed.
     */
    override fun onQueryChanged(query: String?) {
        disposables.add(
            interactor.sessionInfo()
                .doOnSuccess(QueryConsumer(this, query))
                .ignoreElement()
                .doOnError(ErrorLogger.INSTANCE)
                .onErrorComplete()
                .subscribe()
        )
    }

    override fun onRefresh() {
    }
}
