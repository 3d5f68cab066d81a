/*
 * Declares the contracts of an error screen: the state a view renders, the error value that state
 * carries, the calls the view makes on its presenter, and the product and session calls that
 * presenter relies on. ErrorState extends LoadingState and exposes both a nullable ErrorInfo and
 * separate title, message and show flags, so each implementation decides how these agree.
 * ProductApi adds Rx streams and one-shot Singles on top of SessionManager, and ErrorListener only
 * binds Mergeable to ErrorState.
 */
package app.product2

import app.product.ProductDetailResult
import session.SessionState
import product.search.ProductUpdate
import io.reactivex.Observable
import io.reactivex.Single
import app.products.ProductAvailabilityApi
import app.session3.EventSource
import app.session3.SessionManager
import swiftly.data.LoadingState
import swiftly.data.Mergeable

interface ErrorContracts {
    companion object {
        const val initialErrorType = 0
    }

    /**
     * State for error handling.
     */
    interface ErrorState : LoadingState {
        companion object {
            const val initialLoadingState = 0
        }

        val searchState: ProductDetailResult?
        val productId: String?
        fun isSearching(): Boolean
        fun isLoading(): Boolean
        val isRetryAvailable: Boolean
        fun isEmpty(): Boolean
        fun isVisible(): Boolean
        val error: ErrorInfo?
        val errorTitle: String?
        val errorMessage: String?
        val hideError: Boolean
        val showNoNetworkError: Boolean
        val showServiceError: Boolean
        val showUnknownError: Boolean
    }

    /**
     * Error information holder.
     */
    data class ErrorInfo(
        val type: Int,
        val title: String? = null,
        val message: String? = null
    )

    /**
     * Error presenter, as the view calls it.
     */
    interface ErrorPresenter : EventSource<ErrorState> {
        fun onReady(totalCount: String?)
        /**
         * All four arguments are nullable strings, including the count and the visibility flag, so
         * any parsing or defaulting is left to the implementation.
         */
        fun showError(errorTitle: String?, errorMessage: String?, resultCount: String?, isErrorVisible: String?)
        fun onErrorDismissed()
    }

    /**
     * Product calls of the error presenter.
     */
    interface ProductApi : SessionManager {
        fun observeProductSync(): Observable<SessionState>
        fun fetchResultCount(userId: String, chainId: String): Single<Int>
        fun observeStoreState(): Observable<ProductAvailabilityApi.Change>
        /**
         * ProductFacade forwards this call to the products repository's sendFilterChange with the
         * arguments in the same order and an empty map appended.
         */
        fun trackError(chainId: String, userId: String, identifierFrom: Int?, searchType: String?, term: String?, action: String?, widgetLabel: String?, errorType: String?)
        fun observeStoreStatus(): Observable<ProductUpdate>
        fun getProductDetail(userId: String, chainId: String, availabilityState: Int?): Single<ProductDetailResult>
    }

    /**
     * Listener for error events.
     */
    interface ErrorListener : Mergeable<ErrorState>
}
