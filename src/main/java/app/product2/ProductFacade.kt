/*
 * Implements the product screen's API by handing each call to one collaborator: the filter
 * controller, the search-term store, the filter-sort sink, the availability API, the result store,
 * the session context source, the count source or the taxonomy actions. SessionManager members not
 * overridden here are delegated to the injected session manager. No method keeps state or adds
 * logic beyond choosing the target and supplying fixed arguments such as an empty map or a
 * preference key. Type names here are import aliases; for example, FieldFilterRepository is
 * ProductFilterController and ItemCountStore is CountSource. A second group of overrides routes
 * back into the first, so changing a first-group method also changes its alias.
 */
package app.product2

import app.product.Catalog as CategoryInfo
import app.product.Section as FieldFilter
import app.product.ProductDetailResult
import session.SessionState
import session.getSessionValue as readUserString
import session.upsertSessionValue as writeUserString
import app.product.data.ProductFilterSortRequest as FilterUpdate
import app.product.data.ProductFiltersUpdate as ProductCategoryInfo
import product.search.MerchandizedProductCategoryInfoUpdate as ProductListChange
import product.search.ProductUpdate
import product.search.SearchHistoryMatch
import product.search.LookupKey as SearchHistoryUpdate
import product.search.ProductSearchResultWrapper as StoreUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.products.ProductsApi as CategoryRepository
import app.products.ProductFilterController as FieldFilterRepository
import app.products.ProductAvailabilityApi as ProductAvailabilityRepository
import app.products.ProductFilterChangeRepository
import app.products.ProductFilterRepository as ProductListRepository
import app.products.ProductFilterSortSink as ProductsRepository
import app.products.ProductsStore as SearchTermRepository
import repository.StagedSearchTerm
import app.products.ProductSearchResultStore as StoreRepository
import app.session3.SessionManager
import analytics.hooks.CountSource as ItemCountStore
import analytics.hooks.SessionContextSource as UserStore
import app.ads.AdsMenuContract.AdsMenuActions as TaxonomyInteractor
import app.store.StoreContract.StoreState
import session.CachingStrategy
import app.taxonomy.TaxonomyMenuInfo
import app.taxonomy.TaxonomyNode
import product.search.AdRefs

/**
 * Forwards the product screen calls to the session manager, the taxonomy interactor
 * and the product repositories.
 */
class ProductFacade(
    val sessionManager: SessionManager,
    val taxonomyInteractor: TaxonomyInteractor,
    val categoryRepository: CategoryRepository,
    val categoryLoader: CategoryRepository.ProductSessionApi,
    val productsRepository: ProductsRepository,
    val availabilityRepository: ProductAvailabilityRepository,
    val storeRepository: StoreRepository,
    val itemCountStore: ItemCountStore,
    val fieldFilterRepository: FieldFilterRepository,
    val searchTermRepository: SearchTermRepository,
    val userStore: UserStore,
    val filterChangeRepository: ProductFilterChangeRepository,
    val productListRepository: ProductListRepository
) : ProductsApi, SessionManager by sessionManager {

    /**
     * Stores the selection as given, with no check here, as the filter repository's sort request.
     */
    override fun saveFilterSelection(userId: String, selection: String) {
        fieldFilterRepository.saveSortRequest(userId, selection)
    }

    /**
     * The search result comes from the filter controller's selected-filters stream for the given
     * identifier, not from a search repository.
     */
    override fun observeSearchResult(identifier: String): Observable<ProductCategoryInfo> =
        fieldFilterRepository.observeSelectedFilters(identifier)

    /**
     * Reads the store's productsObservable property each time it is called.
     */
    override fun observeSearchTerms(): Observable<SearchHistoryUpdate> = searchTermRepository.productsObservable

    override fun trackError(chainId: String, userId: String, identifierFrom: Int?, searchType: String?, term: String?, action: String?, widgetLabel: String?, errorType: String?) {
        // The filter-change sender receives every argument in the same order, followed by an empty
        // map, so this path never adds extra event data.
        productsRepository.sendFilterChange(userId, chainId, identifierFrom, searchType, term, action, widgetLabel, errorType, emptyMap())
    }

    override fun clearSearchHistory(userId: String): Completable = searchTermRepository.clearProductCache(userId)

    override fun stageSearchTerm(userId: String, term: String?) {
        // A null term is passed on unchanged. stagedSearchTerm reads the staged term back through
        // the StagedSearchTerm key, so this literal and that key must name the same entry for a
        // staged term to be found.
        writeUserString(userStore, userId, "com.caltano.feature.products.data.PRODUCT_STAGED_SEARCH_TERM", term)
    }

    override fun submitSearch(userId: String?, chainId: String?, adsNetworkId: String?, adsSiteId: String?, adsScreenName: String?, searchQuery: String?, dismissAction: String?, requestCount: Int?, offset: Int, limit: Int, type: String?, fieldFilters: List<FieldFilter>?, promoEventData: Map<String, Any>) {
        // All thirteen arguments go unchanged and in order to the filter-sort sink; offset and
        // limit are the only page values that cannot be null.
        productsRepository.sendFilterSort(userId, chainId, adsNetworkId, adsSiteId, adsScreenName, searchQuery, dismissAction, requestCount, offset, limit, type, fieldFilters, promoEventData)
    }

    /**
     * Deleting a term is served by the store's refreshProducts call with the same user and term,
     * and the Completable ends however that call ends.
     */
    override fun deleteSearchTerm(userId: String, term: String): Completable = searchTermRepository.refreshProducts(userId, term)

    override fun stagedSearchTerm(userId: String): Single<String> = readUserString(userStore, userId, StagedSearchTerm)

    override fun observeProductSync(): Observable<SessionState> = productsRepository.updates

    override fun observeCategories(): Observable<ProductFilterChangeRepository.Change> = filterChangeRepository.changes()

    /**
     * The result count is whatever the availability repository returns for this user and chain.
     */
    override fun fetchResultCount(userId: String, chainId: String): Single<Int> = availabilityRepository.getAvailability(userId, chainId)

    override fun addProductByBarcode(userId: String, barcode: String, isGuided: Int?, metricLabel: String?, metricValue: String?, eventType: String?, chainId: String) {
        // sendFilterClear takes the chain id second and the barcode seventh, after eventType; an
        // empty map is appended as the last argument.
        productsRepository.sendFilterClear(userId, chainId, isGuided, metricLabel, metricValue, eventType, barcode, emptyMap())
    }

    override fun saveSearchQuery(userId: String, chainId: String, query: String) {
        // Saving a query here clears the controller's selected filters for that user, chain and
        // query; nothing else is stored.
        fieldFilterRepository.clearSelectedFilters(userId, chainId, query)
    }

    override fun observeStoreState(): Observable<ProductAvailabilityRepository.Change> = availabilityRepository.availabilityChanges()

    override fun searchProducts(userId: String, chainId: String, query: String, requestCount: Int?, refresh: Boolean): Single<List<FieldFilter>> {
        // requestCount and refresh pass straight through, so any caching decision is made by the
        // filter controller.
        return fieldFilterRepository.getSelectedFilters(userId, chainId, query, requestCount, refresh)
    }

    override fun observeStoreUpdates(): Observable<StoreUpdate> = storeRepository.getReloadMode()

    /**
     * Adding a term is served by the store's clearCacheFor call with the same user and term.
     */
    override fun addSearchTerm(userId: String, term: String): Completable = searchTermRepository.clearCacheFor(userId, term)

    override fun observeCategoryChanges(): Observable<ProductListChange> = categoryLoader.categoryUpdates()

    /**
     * All arguments are passed on as they are, as the filters selected for the category or search
     * (the products repository keeps the available ones itself).
     */
    override fun saveFieldFilters(userId: String, chainId: String, categoryId: String, filters: List<FieldFilter>) {
        fieldFilterRepository.saveSelectedFilters(userId, chainId, categoryId, filters)
    }

    override fun updateSearchTerm(userId: String, term: String) {
        searchTermRepository.recordSearch(userId, term)
    }

    override fun observeFieldFilterChanges(): Observable<FilterUpdate> = fieldFilterRepository.observeSortRequests()

    override fun observeProductChanges(): Observable<ProductListChange> = productListRepository.getFilterUpdates()

    /**
     * The Single's element type allows a null list; loadProducts casts it to a non-null list.
     */
    override fun loadFieldFilters(userId: String, chainId: String, categoryId: String): Single<List<FieldFilter>?> =
        fieldFilterRepository.getAvailableFilters(userId, chainId, categoryId)

    override fun trackEvent(userId: String, chainId: String, kind: Boolean, adsSiteId: String?, adsNetworkId: String, categoryPreviewHeroAdPosition: String, taxonomyId: String, taxonomyNodeId: String?, searchTerm: String?, position: Int?, count: Int, fieldFilters: List<FieldFilter>, contextualData: Map<String, Any>) {
        // All thirteen arguments go in order to sendFilterUpdate. Note that adsSiteId comes before
        // adsNetworkId here, and kind is a Boolean.
        productsRepository.sendFilterUpdate(userId, chainId, kind, adsSiteId, adsNetworkId, categoryPreviewHeroAdPosition, taxonomyId, taxonomyNodeId, searchTerm, position, count, fieldFilters, contextualData)
    }

    /**
     * Store status comes from the category loader's hero-section stream, not from the store
     * repository.
     */
    override fun observeStoreStatus(): Observable<ProductUpdate> = categoryLoader.heroSectionUpdates()

    override fun fetchCategoryInfo(userId: String, chainId: String, taxonomyNodeId: String): Single<CategoryInfo> =
        categoryLoader.loadCategory(userId, chainId, taxonomyNodeId)

    override fun getProductDetail(userId: String, chainId: String, availabilityState: Int?): Single<ProductDetailResult> =
        filterChangeRepository.getCurrent(userId, chainId, availabilityState)

    /**
     * Because the count comes as a Single, each subscription yields exactly one value or an error.
     */
    override fun itemCount(): Single<Int> = itemCountStore.observeCount()

    /**
     * History matches are looked up through the store's fetchTaxonomyNodes, with the query passed
     * on exactly as received.
     */
    override fun fetchSearchHistory(userId: String, query: String): Single<List<SearchHistoryMatch>> =
        searchTermRepository.fetchTaxonomyNodes(userId, query)

    // The products interactor calls the app interactor delegates to, each served by the member above
    // of the same shape.

    override fun saveSearchQuery(storeNumber: String, query: String) = stageSearchTerm(storeNumber, query)

    /**
     * This resolves to the three-argument saveSearchQuery, so the call ends in clearing selected
     * filters on the filter controller rather than in staging a term.
     */
    override fun trackSearch(searchQuery: String, userId: String, chainId: String) = saveSearchQuery(searchQuery, userId, chainId)

    /**
     * Passes both strings in order to updateSearchTerm, which records them through the search-term
     * store.
     */
    override fun addToSearchHistory(term: String, correlationId: String) = updateSearchTerm(term, correlationId)

    override fun cancelSearch(storeNumber: String, query: String): Completable = deleteSearchTerm(storeNumber, query)

    /**
     * Ends in the search-term store's clearCacheFor, reached through addSearchTerm.
     */
    override fun updateSearchFilters(searchState: String, recordId: String): Completable = addSearchTerm(searchState, recordId)

    override fun deleteSearchHistoryItem(keyInfo: String): Completable = clearSearchHistory(keyInfo)

    /**
     * Returns the staged term, read from the session context source through stagedSearchTerm.
     */
    override fun fetchSearchSuggestion(storeNumber: String): Single<String> = stagedSearchTerm(storeNumber)

    override fun observeSearchHistory(): Observable<SearchHistoryUpdate> = observeSearchTerms()

    override fun observeHistoryUpdates(): Observable<StoreUpdate> = observeStoreUpdates()

    // A Single never emits null, so the stored filters arrive as a list.
    @Suppress("UNCHECKED_CAST")
    override fun loadProducts(searchQuery: String, userId: String, storeNumber: String): Single<List<FieldFilter>> =
        loadFieldFilters(searchQuery, userId, storeNumber) as Single<List<FieldFilter>>

    /**
     * Ends in the filter controller's saveSelectedFilters, reached through saveFieldFilters.
     */
    override fun saveStoreList(searchQuery: String, userId: String, storeNumber: String, fieldFilters: List<FieldFilter>) = saveFieldFilters(searchQuery, userId, storeNumber, fieldFilters)

    /**
     * Ends in the filter controller's saveSortRequest, reached through saveFilterSelection.
     */
    override fun setStoreName(searchQuery: String, userId: String) = saveFilterSelection(searchQuery, userId)

    /**
     * The identity map only widens the element type from FilterUpdate to AdRefs; no value is
     * changed.
     */
    override fun observeStoreSearch(): Observable<AdRefs> = observeFieldFilterChanges().map { it }

    override fun productSyncEventObservable(): Observable<SessionState> = observeProductSync()

    /**
     * As above, the identity map only widens the availability Change elements to StoreState.
     */
    override fun productSelectedObservable(): Observable<StoreState> = observeStoreState().map { it }

    /**
     * Sync-started events are the category loader's category updates, the same stream that
     * observeCategoryChanges returns.
     */
    override fun observeProductSyncStarted(): Observable<ProductListChange> = observeCategoryChanges()

    /**
     * Sync-complete events are the product list repository's filter updates, the same stream that
     * observeProductChanges returns.
     */
    override fun productSyncCompleteObservable(): Observable<ProductListChange> = observeProductChanges()

    override fun fetchNode(userId: String, chainId: String, adsSiteId: String, adsNetworkId: String, screenName: String, taxonomyId: String, cachingStrategy: CachingStrategy, taxonomyNodeId: String): Single<TaxonomyMenuInfo> =
        taxonomyInteractor.fetchNode(userId, chainId, adsSiteId, adsNetworkId, screenName, taxonomyId, cachingStrategy, taxonomyNodeId)

    /**
     * Saving a taxonomy selection is handled entirely by the taxonomy actions.
     */
    override fun saveSelection(userId: String, chainId: String, node: TaxonomyNode) = taxonomyInteractor.saveSelection(userId, chainId, node)
}
