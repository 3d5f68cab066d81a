/*
 * Declares the product screen's contract: the events the presenter emits, the merger that folds
 * them into one state, and the interactor and presenter interfaces. An Event holds at most one
 * ProductEvent in showExternalData. Its computed properties sort that value into a menu category,
 * an ordinary category or a selected product, so readers use the properties instead of testing
 * types. CategoryData pairs a catalog with the store number it was loaded for.
 */
package app.product2

import swiftly.data.LoadingState
import swiftly.data.Mergeable
import app.product.Catalog
import app.product.Product
import app.product.Section
import session.SessionState
import app.session3.EventSource
import app.session3.SessionManager
import app.store.StoreContract.StoreState
import app.taxonomy.TaxonomyNode
import product.search.MerchandizedProductCategoryInfoUpdate
import app.product.data.ProductFiltersUpdate as ProductCategoryInfo
import io.reactivex.Observable
import io.reactivex.Single

interface ProductContract {
    interface ProductEvent
    /**
     * A renderingTemplate of exactly "menu" (case-sensitive) makes Event treat the id as a menu
     * category.
     */
    data class ShowMerchandizedCategory(val id : String, val renderingTemplate : String) : ProductEvent

    data class ShowProductDetails(
        val summary : Product) : ProductEvent

    /**
     * Carries no data. Setting it replaces any earlier category or product in a merged Event,
     * since merge keeps the old value only when the new one is null.
     */
    object EmptyEvent : ProductEvent

    /**
     * Every field except loadingState defaults to false or null, so an Event built with one named
     * argument leaves the rest for the merger to fill from the previous state.
     */
    data class Event(
        override val loadingState : Int = DEFAULT_LOADING_STATE,
        val dataStale : Boolean = false,
        val showExternalData : ProductEvent? = null,
        val categoryDataUpdate : CategoryData? = null,
        val selectedFieldFacetsUpdate : List<Section>? = null,
        val errorType : Int? = null
    ) : LoadingState {
        val hasMenuCategory get() = menuCategoryId != null
        /**
         * Recomputed on each read. Example: ShowMerchandizedCategory("42", "menu") gives
         * menuCategoryId "42" and hasMenuCategory true, while ("42", "grid") gives null.
         */
        val menuCategoryId get() = if (showExternalData is ShowMerchandizedCategory
            && showExternalData.renderingTemplate == "menu") {
            showExternalData.id
        } else {
            null
        }

        /**
         * Set only for a non-menu category: ("42", "grid") gives categoryId "42" and
         * renderingTemplate "grid", while ("42", "menu") gives null for both. A category therefore
         * appears in exactly one of menuCategoryId and categoryId.
         */
        val categoryId get() = if (!hasMenuCategory) {
            if (showExternalData is ShowMerchandizedCategory) {
                showExternalData.id
            } else {
                null
            }
        } else {
            null
        }
        val renderingTemplate get() = if (!hasMenuCategory) {
            if (showExternalData is ShowMerchandizedCategory) {
                showExternalData.renderingTemplate
            } else {
                null
            }
        } else {
            null
        }

        /**
         * Non-null only for ShowProductDetails; a category, EmptyEvent or null yields null.
         */
        val selectedProductSummary get() = showExternalData.let {
            when(it) {
                is ShowProductDetails -> {
                    it.summary
                }
                else -> {
                    null
                }
            }
        }
    }
    data class CategoryData(val merchandizedProductCategoryInfo : Catalog, val selectedStoreNumber: Int?) {
        /**
         * True for any store number, including 0; only null means no store.
         */
        val hasSelectedStore get() = selectedStoreNumber != null
    }

    interface ProductStateMerging : Mergeable<Event>

    interface ProductInteractor : SessionManager {
        fun fetchResultCount(selectedSection : String, urlQuery : String) : Single<Int>
        fun fetchCategoryInfo(storeId : String, networkId : String, categoryId : String) : Single<Catalog>

        fun searchProducts(requestedTaxonomyNode : String,
                           query : String,
                           storeNumber : String,
                           sortId : Int?,
                           hasPreview : Boolean) : Single<List<Section>>

        fun saveSearchQuery(query : String, previousScreen : String)
        /**
         * Overload that takes the user and chain ids; the presenter calls this one with a category
         * id as the query.
         */
        fun saveSearchQuery(userId : String, chainId : String, query : String)
        fun saveFilterSelection(userId : String, selection : String)

        fun trackSearch(query : String, previousScreen : String, requestId : String)

        fun productSyncEventObservable() : Observable<SessionState>

        fun trackEvent(
            screenName : String,
            mobileEvent : String,
            saveInRecentlyViewed : Boolean,
            searchQuery : String?,
            analyticsStore : String,
            analyticsRequestId : String,
            screen : String,
            adsSiteId : String?,
            adsNetworkId : String?,
            productPos : Int?,
            productCount : Int,
            productData : List<Section>,
            metadataCategory : Map<String, Any>,
        )
        fun productSelectedObservable() : Observable<StoreState>
        fun observeSearchResult(selectedSectionId : String) : Observable<ProductCategoryInfo>
        fun observeProductSyncStarted() : Observable<MerchandizedProductCategoryInfoUpdate>
        fun productSyncCompleteObservable() : Observable<MerchandizedProductCategoryInfoUpdate>
    }
    /**
     * Emits Event values through EventSource; ProductStateMerger can fold them into a single
     * Event.
     */
    interface ProductPresenter : EventSource<Event> {
        fun showCategory(taxonomyNode : TaxonomyNode)
        fun fetchCategoryInfo(query : String?, delayMillis : Long)
        fun fetchCategory(toFetchCategoryId : String)
        fun loadCategoryData(categoryId : String)

        fun startObserving(
            adsSiteId : String?,
            adsNetworkId : String?,
            selectedSectionId : String?,
            taxonomyNodeId : String?,
            urlQuery : String?,
            hasPreview : Boolean
        )

        fun showProductDetails(summary : Product)
        fun onProductSelected(summary : Product)

        fun loadProductDetails(
            adsSiteId : String?,
            adsNetworkId : String?,
            taxonomyNodeId : String?,
            selectedSectionId : String?,
            urlQuery : String?,
            isFirstLoad : Boolean,
            hasPreview : Boolean
        )

        fun userRequestedDismissError()
    }

    /**
     * The arguments of one startObserving call.
     */
    data class StartObservingRequest(
        val adsSiteId : String?,
        val adsNetworkId : String?,
        val selectedSectionId : String?,
        val taxonomyNodeId : String?,
        val urlQuery : String?,
        val hasPreview : Boolean
    )

    companion object {
        /**
         * Default loadingState of an Event. The presenter emits 1 or 2 while a sync runs and -1
         * when it ends.
         */
        const val DEFAULT_LOADING_STATE = 0
    }
}
