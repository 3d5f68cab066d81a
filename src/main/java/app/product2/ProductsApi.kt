package app.product2

import app.product.Catalog
import app.product.Section
import app.product.data.ProductFilterSortRequest
import app.product.data.ProductFiltersUpdate
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import product.search.LookupKey
import product.search.MerchandizedProductCategoryInfoUpdate
import product.search.ProductSearchResultWrapper
import product.search.SearchHistoryMatch

/**
 * The product calls ProductFacade serves: those of the error and search presenters, and the
 * filter, search history, search and category calls it forwards to the product data sources.
 */
interface ProductsApi : ErrorContracts.ProductApi, SearchContracts.SearchPresenter, PageTransformer.ErrorInteractor {
    fun saveFilterSelection(userId: String, selection: String)
    fun observeSearchResult(identifier: String): Observable<ProductFiltersUpdate>
    fun observeSearchTerms(): Observable<LookupKey>
    fun clearSearchHistory(userId: String): Completable
    fun stageSearchTerm(userId: String, term: String?)
    fun submitSearch(userId: String, chainId: String, adsNetworkId: String, adsSiteId: String, adsScreenName: String, searchQuery: String, dismissAction: String?, requestCount: Int?, offset: Int, limit: Int, type: String?, fieldFilters: List<Section>, promoEventData: Map<String, Any>)
    fun deleteSearchTerm(userId: String, term: String): Completable
    fun stagedSearchTerm(userId: String): Single<String>
    fun saveSearchQuery(userId: String, chainId: String, query: String)
    fun searchProducts(userId: String, chainId: String, query: String, requestCount: Int?, refresh: Boolean): Single<List<Section>>
    fun observeStoreUpdates(): Observable<ProductSearchResultWrapper>
    fun addSearchTerm(userId: String, term: String): Completable
    fun observeCategoryChanges(): Observable<MerchandizedProductCategoryInfoUpdate>
    fun saveFieldFilters(userId: String, chainId: String, categoryId: String, filters: List<Section>)
    fun updateSearchTerm(userId: String, term: String)
    fun observeFieldFilterChanges(): Observable<ProductFilterSortRequest>
    fun observeProductChanges(): Observable<MerchandizedProductCategoryInfoUpdate>
    fun loadFieldFilters(userId: String, chainId: String, categoryId: String): Single<List<Section>?>
    fun trackEvent(userId: String, chainId: String, kind: Boolean, adsSiteId: String, adsNetworkId: String, categoryPreviewHeroAdPosition: String, taxonomyId: String, taxonomyNodeId: String, searchTerm: String?, position: Int?, count: Int, fieldFilters: List<Section>, contextualData: Map<String, Any>)
    fun fetchCategoryInfo(userId: String, chainId: String, taxonomyNodeId: String): Single<Catalog>
    fun itemCount(): Single<Int>
    fun fetchSearchHistory(userId: String, query: String): Single<List<SearchHistoryMatch>>
}
