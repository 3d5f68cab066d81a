/*
 * Groups the search screen's types: the event a view receives, its data and detail payloads, the
 * view's callbacks and the interactor it calls. SearchEvent values reach views through SearchView
 * as an EventSource and can be combined through SearchEventStream as Mergeable.
 */
package app.product2

import app.product.Product
import app.product.Section
import session.SessionState
import app.session3.EventSource
import app.session3.SessionManager
import app.products.ProductAvailabilityApi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import app.product.data.ProductFiltersUpdate as ProductCategoryInfo
import product.search.ProductSearchResultWrapper
import product.search.SearchHistoryMatch
import product.search.LookupKey
import nativead.NativeAdSourceHeaderFooter
import swiftly.data.LoadingState
import swiftly.data.Mergeable

interface SearchContract {
    /**
     * Base for payloads shown outside the result list; externalProduct reads a product only from
     * the ShowProductDetailsData subtype.
     */
    sealed class SearchDetailsBase {

    }

    data class ShowProductDetailsData(
        val product: Product,
        val requestId: String?
    ) : SearchDetailsBase()

    /**
     * One set of search results: the matched products, with the query, store number, request id
     * and any header or footer ads.
     */
    data class SearchData(
        val ads: NativeAdSourceHeaderFooter?,
        val searchQuery: String?,
        val products: List<Product>,
        val storeNumber: Int?,
        val requestId: String?
    )

    /**
     * Every field has a default, so an event can carry just the part that changed, for example
     * SearchEvent(clearSearchHistory = true).
     */
    data class SearchEvent(
        override val loadingState: Int = 0,
        val searchDataUpdate: SearchData? = null,
        val errorType: Int? = null,
        val clearSearchHistory: Boolean = false,
        val searchHistoryToShow: List<SearchHistoryMatch?>? = null,
        val selectedFieldFacetsUpdate: List<Section?>? = null,
        val showExternalData: SearchDetailsBase? = null
    ) : LoadingState {

        /**
         * Error type 2 is the service error; any other value, or null, is not.
         */
        val hasServiceError: Boolean
            get() = errorType == 2

        /**
         * Null unless showExternalData is a ShowProductDetailsData.
         */
        val externalProduct: Product?
            get() = (showExternalData as? ShowProductDetailsData)?.product

    }

    interface SearchEventStream : Mergeable<SearchEvent>
    /**
     * Views send user actions through these callbacks and read results from the source inherited
     * from EventSource.
     */
    interface SearchView : EventSource<SearchEvent> {
        fun onQueryChanged(query: String?)

        fun onSearch(query: String?, correlationId: String?, requestId: String?, fromHistory: Boolean)
        fun onRefresh()

        fun onProductSelected(upc: String?, correlationId: String?, requestId: String?, recordId: String?, isKiosk: Boolean)
        fun onHistoryItemSelected(historyItem: SearchHistoryMatch)
        fun onHistoryItemRemoved(historyItem: SearchHistoryMatch)
        fun onClearHistory()
        fun onShowProductDetails(product: Product, requestId: String?)
    }

    /**
     * Extends SessionManager, so one object gives both session access and search operations.
     */
    interface SearchInteractor : SessionManager {
        fun cancelSearch(storeNumber: String, query: String): Completable
        /**
         * saveSearchQuery, trackSearch and addToSearchHistory return Unit, so callers get no
         * completion or failure signal from them.
         */
        fun saveSearchQuery(storeNumber: String, query: String)
        fun searchProducts(
            query: String,
            correlationId: String,
            requestId: String,
            productAvailabilityStatus: Int?,
            shouldTrack: Boolean
        ): Single<List<Section>>
        fun trackSearch(query: String, correlationId: String, requestId: String)
        fun observeSearchResult(storeNumber: String): Observable<ProductCategoryInfo>
        fun observeSearchHistory(): Observable<LookupKey>
        fun observeHistoryUpdates(): Observable<ProductSearchResultWrapper>
        fun fetchSearchHistory(
            productId: String,
            correlationId: String
        ): Single<List<SearchHistoryMatch>>
        fun fetchResultCount(storeNumber: String, product: String): Single<Int>
        fun fetchSearchSuggestion(storeNumber: String): Single<String>
        fun observeStoreState(): Observable<ProductAvailabilityApi.Change>

        fun updateSearchFilters(searchState: String, recordId: String): Completable
        fun deleteSearchHistoryItem(keyInfo: String): Completable
        fun observeProductSync(): Observable<SessionState>

        fun addToSearchHistory(term: String, correlationId: String)
        /**
         * Takes many nullable values plus two required Ints and a store parameter map; it returns
         * Unit, so no failure reaches the caller.
         */
        fun submitSearch(
            correlationId: String?, productId: String?,
            recordId: String?,
            errorMessage: String?,
            screenSize: String?,
            title: String?,
            requestId: String?,
            productAvailabilityStatus: Int?,
            updateBackendAndMainUI: Int,
            dataAddedTime: Int,
            historyJSON: String?,
            selectedFieldFacets: List<Section>?,
            storeParamsMap: Map<String, Any>
        )
    }

    companion object {
        /**
         * A compile-time constant, inlined wherever it is read.
         */
        const val DEFAULT_COUNT = 0
    }
}
