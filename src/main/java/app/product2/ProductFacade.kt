package app.product2

import catalog.CategoryInfo
import catalog.FieldFilter
import catalog.ProductDetailResult
import session.SessionState
import core.readUserString
import core.writeUserString
import events.FilterUpdate
import product.search.ProductCategoryInfo
import events.ProductListChange
import product.search.ProductUpdate
import product.search.SearchHistoryMatch
import events.SearchHistoryUpdate
import events.StoreUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import repository.CategoryRepository
import repository.FieldFilterRepository
import repository.ProductAvailabilityRepository
import app.products.ProductFilterChangeRepository
import repository.ProductListRepository
import repository.ProductsRepository
import repository.SearchTermRepository
import repository.StagedSearchTerm
import repository.StoreRepository
import app.session3.SessionManager
import storage.ItemCountStore
import storage.UserStore
import taxonomy.TaxonomyInteractor

/**
 * Forwards the product screen calls to the session manager, the taxonomy interactor
 * and the product repositories.
 */
class ProductFacade(
    val sessionManager: SessionManager,
    val taxonomyInteractor: TaxonomyInteractor,
    val categoryRepository: CategoryRepository,
    val categoryLoader: CategoryRepository.Loader,
    val productsRepository: ProductsRepository,
    val availabilityRepository: ProductAvailabilityRepository,
    val storeRepository: StoreRepository,
    val itemCountStore: ItemCountStore,
    val fieldFilterRepository: FieldFilterRepository,
    val searchTermRepository: SearchTermRepository,
    val userStore: UserStore,
    val filterChangeRepository: ProductFilterChangeRepository,
    val productListRepository: ProductListRepository
) : ProductsApi, SessionManager by sessionManager, TaxonomyInteractor by taxonomyInteractor {

    /**
     * Stores the selection as given, with no check here, so a null selection is passed on to the
     * filter repository unchanged.
     */
    override fun saveFilterSelection(userId: String, selection: String?) {
        fieldFilterRepository.saveFilterSelection(userId, selection)
    }

    /**
     * The stream is supplied by the filter repository and is keyed only by the given identifier.
     */
    override fun observeSearchResult(identifier: String): Observable<ProductCategoryInfo> =
        fieldFilterRepository.observeSearchResult(identifier)

    override fun observeSearchTerms(): Observable<SearchHistoryUpdate> = searchTermRepository.observeSearchTerms()

    /**
     * The parameter order differs from the repository call: userId goes first and chainId second
     * there, so keep that swap if either signature changes.
     */
    override fun trackError(chainId: String, userId: String, identifierFrom: Int?, searchType: String?, term: String?, action: String?, widgetLabel: String?, errorType: String?) {
        // An empty map is always sent as the extra data, so callers of this method cannot attach
        // their own fields.
        productsRepository.trackError(userId, chainId, identifierFrom, searchType, term, action, widgetLabel, errorType, emptyMap())
    }

    override fun clearSearchHistory(userId: String): Completable = searchTermRepository.clearSearchHistory(userId)

    /**
     * A null term is handed on to the user store under this key, so any clearing behaviour depends
     * on writeUserString.
     */
    override fun stageSearchTerm(userId: String, term: String?) {
        writeUserString(userStore, userId, "com.caltano.feature.products.data.PRODUCT_STAGED_SEARCH_TERM", term)
    }

    /**
     * Every argument goes to the products repository in the same order. The paging values offset
     * and limit are not checked here.
     */
    override fun submitSearch(userId: String, chainId: String, adsNetworkId: String, adsSiteId: String, adsScreenName: String, searchQuery: String, dismissAction: String?, requestCount: Int?, offset: Int, limit: Int, type: String?, fieldFilters: List<FieldFilter>, promoEventData: Map<String, Any>?) {
        productsRepository.submitSearch(userId, chainId, adsNetworkId, adsSiteId, adsScreenName, searchQuery, dismissAction, requestCount, offset, limit, type, fieldFilters, promoEventData)
    }

    override fun deleteSearchTerm(userId: String, term: String): Completable = searchTermRepository.deleteSearchTerm(userId, term)

    /**
     * Reads from the user store using the StagedSearchTerm key, per user.
     */
    override fun stagedSearchTerm(userId: String): Single<String> = readUserString(userStore, userId, StagedSearchTerm)

    override fun observeProductSync(): Observable<SessionState> = productsRepository.observeProductSync()

    override fun observeCategories(): Observable<ProductFilterChangeRepository.Change> = filterChangeRepository.observeCategories()

    override fun fetchResultCount(userId: String, chainId: String): Single<Int> = availabilityRepository.fetchResultCount(userId, chainId)

    /**
     * Barcode is the second parameter here but goes after eventType in the repository call, and
     * chainId moves to second place. Extra data is always an empty map.
     */
    override fun addProductByBarcode(userId: String, barcode: String, isGuided: Int?, metricLabel: String?, metricValue: String?, eventType: String?, chainId: String) {
        productsRepository.addProductByBarcode(userId, chainId, isGuided, metricLabel, metricValue, eventType, barcode, emptyMap())
    }

    override fun saveSearchQuery(userId: String, chainId: String, query: String?) {
        fieldFilterRepository.saveSearchQuery(userId, chainId, query)
    }

    override fun observeStoreState(): Observable<ProductAvailabilityRepository.Change> = availabilityRepository.observeStoreState()

    /**
     * The refresh flag and requestCount are passed through untouched, so any caching is decided by
     * the filter repository.
     */
    override fun searchProducts(userId: String, chainId: String, query: String?, requestCount: Int?, refresh: Boolean): Single<List<FieldFilter>> {
        return fieldFilterRepository.searchProducts(userId, chainId, query, requestCount, refresh)
    }

    override fun observeStoreUpdates(): Observable<StoreUpdate> = storeRepository.observeStoreUpdates()

    override fun addSearchTerm(userId: String, term: String): Completable = searchTermRepository.addSearchTerm(userId, term)

    /**
     * Category changes and store status (126) come from the loader, not from categoryRepository.
     */
    override fun observeCategoryChanges(): Observable<ProductListChange> = categoryLoader.observeCategoryChanges()

    /**
     * All arguments may be null and are passed on as they are. Null handling belongs to the filter
     * repository.
     */
    override fun saveFieldFilters(userId: String?, chainId: String?, categoryId: String?, filters: List<FieldFilter>?) {
        fieldFilterRepository.saveFieldFilters(userId, chainId, categoryId, filters)
    }

    override fun updateSearchTerm(userId: String?, term: String?) {
        searchTermRepository.updateSearchTerm(userId, term)
    }

    override fun observeFieldFilterChanges(): Observable<FilterUpdate> = fieldFilterRepository.observeFieldFilterChanges()

    override fun observeProductChanges(): Observable<ProductListChange> = productListRepository.observeProductChanges()

    override fun loadFieldFilters(userId: String?, chainId: String?, categoryId: String?): Single<List<FieldFilter>> =
        fieldFilterRepository.loadFieldFilters(userId, chainId, categoryId)

    override fun trackEvent(userId: String, chainId: String, kind: Boolean, adsSiteId: String, adsNetworkId: String, categoryPreviewHeroAdPosition: String, taxonomyId: String, taxonomyNodeId: String, searchTerm: String?, position: Int?, count: Int, fieldFilters: List<FieldFilter>, contextualData: Map<String, Any>) {
        productsRepository.trackEvent(userId, chainId, kind, adsSiteId, adsNetworkId, categoryPreviewHeroAdPosition, taxonomyId, taxonomyNodeId, searchTerm, position, count, fieldFilters, contextualData)
    }

    override fun observeStoreStatus(): Observable<ProductUpdate> = categoryLoader.observeStoreStatus()

    override fun fetchCategoryInfo(userId: String, chainId: String, taxonomyNodeId: String): Single<CategoryInfo> =
        categoryLoader.fetchCategoryInfo(userId, chainId, taxonomyNodeId)

    /**
     * Product detail is served by the filter change repository rather than the products
     * repository.
     */
    override fun getProductDetail(userId: String, chainId: String, availabilityState: Int?): Single<ProductDetailResult> =
        filterChangeRepository.getProductDetail(userId, chainId, availabilityState)

    /**
     * The count comes from the local item count store and uses no user or chain.
     */
    override fun itemCount(): Single<Int> = itemCountStore.itemCount()

    override fun fetchSearchHistory(userId: String, query: String?): Single<List<SearchHistoryMatch>> =
        searchTermRepository.fetchSearchHistory(userId, query)
}
