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
 * The product calls ProductFacade serves: the products interactor contract the app interactor
 * delegates to (ProductSearchContract), and the
 * filter, search history, search and category calls it forwards to the product data sources.
 */
interface ProductsApi : ProductSearchContract {
    fun observeSearchTerms(): Observable<LookupKey>
    fun clearSearchHistory(userId: String): Completable
    fun stageSearchTerm(userId: String, term: String?)
    fun deleteSearchTerm(userId: String, term: String): Completable
    fun stagedSearchTerm(userId: String): Single<String>
    fun observeStoreUpdates(): Observable<ProductSearchResultWrapper>
    fun addSearchTerm(userId: String, term: String): Completable
    fun observeCategoryChanges(): Observable<MerchandizedProductCategoryInfoUpdate>
    fun saveFieldFilters(userId: String, chainId: String, categoryId: String, filters: List<Section>)
    fun updateSearchTerm(userId: String, term: String)
    fun observeFieldFilterChanges(): Observable<ProductFilterSortRequest>
    fun observeProductChanges(): Observable<MerchandizedProductCategoryInfoUpdate>
    fun loadFieldFilters(userId: String, chainId: String, categoryId: String): Single<List<Section>?>
    override fun itemCount(): Single<Int>
}
