package app.product2

import session.SessionState
import io.reactivex.Observable
import io.reactivex.Single
import app.products.ProductFilterChangeRepository
import app.session3.EventSource
import app.session3.SessionManager
import swiftly.data.LoadingState
import swiftly.data.Mergeable

/**
 * Contracts for search functionality.
 */
interface SearchContracts {

    companion object {
        /**
         * A SearchState with no arguments starts at this loading state of 0.
         */
        const val initialLoadingState = 0
    }

    /**
     * State for product search.
     */
    data class SearchState(
        override val loadingState: Int = initialLoadingState,
        val productId: String? = null,
        val productSearchState: Int? = null,
        val error: Int? = null
    ) : LoadingState

    /**
     * View layer for product search.
     */
    interface SearchView : EventSource<SearchState> {
        /**
         * All arguments are strings, so any parsing of them is the implementer's job.
         */
        fun onSearchSubmit(queryCache: String?, isGuided: String?, eventType: String?, orderBy: String?)
        fun onDismiss()
        /**
         * totalCount is a String here, even though fetchResultCount gives an Int.
         */
        fun onReady(totalCount: String?)
    }

    /**
     * Presenter layer for product search.
     */
    interface SearchPresenter : SessionManager {
        /**
         * These mirror methods of ProductFacade with the same signatures, so one facade can back
         * this presenter.
         */
        fun observeProductSync(): Observable<SessionState>
        fun observeCategories(): Observable<ProductFilterChangeRepository.Change>
        fun fetchResultCount(userId: String, chainId: String): Single<Int>
        /**
         * chainId comes last here, in the same order as ProductFacade.addProductByBarcode.
         */
        fun addProductByBarcode(userId: String, barcode: String, isGuided: Int?, metricLabel: String?, metricValue: String?, eventType: String?, chainId: String)
    }

    /**
     * Listener for product search events.
     */
    interface SearchListener : Mergeable<SearchState>
}
