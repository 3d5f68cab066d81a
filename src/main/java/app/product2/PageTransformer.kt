package app.product2

import app.product.HeroSection
import app.products.ProductAvailabilityApi
import app.session3.SessionManager
import io.reactivex.Observable
import io.reactivex.Single
import product.search.ProductUpdate
import session.SessionState
import swiftly.data.LoadingState

/**
 * The product detail screen's contract: its state, the presenter the view calls and the product
 * calls the presenter makes.
 */
interface PageTransformer {

    /**
     * The product detail state: the loaded hero section of a store, whether it is stale, and which
     * error (if any) is shown.
     */
    interface ProductDetailEvent : LoadingState {
        val productDetailResult: HeroSection?
        val error: ProductDetailError?
        val storeId: String?
        val dataStale: Boolean
        val isStale: Boolean
        val showStaleData: Boolean
        val hasProductDetail: Boolean
        val showNoNetworkError: Boolean
        val showServiceError: Boolean
        val showNotFoundError: Boolean
        val showUnknownError: Boolean
        val hideError: Boolean
        val errorTitle: String?
        val errorMessage: String?
    }

    /**
     * Error type (0 no network, 1 service, 2 not found, 3 unknown, -1 dismissed) with an optional
     * title and message.
     */
    data class ProductDetailError(
        val type: Int,
        val title: String? = null,
        val message: String? = null
    )

    /**
     * The presenter as the view calls it; the values are the product, taxonomy, ad network,
     * package and dismiss action of the screen. It is ErrorContract's presenter, which the product
     * detail view model calls, under the controller's names: showErrorMessage (once per view model)
     * starts it, showErrorDialog (pull to refresh) retries and dismissError dismisses the error.
     */
    interface ErrorPresenter : ErrorContract.ErrorPresenter {
        fun onReady(productId: String?, taxonomyId: String?, adsNetworkId: String?, packageName: String?, dismissAction: String?)
        fun onRetry(productId: String?, taxonomyId: String?, adsNetworkId: String?, packageName: String?, dismissAction: String?)
        fun onErrorDismissed()

        override fun showErrorMessage(
            errorType: String,
            errorTitle: String?,
            errorMessage: String,
            errorPrimaryButtonLabel: String,
            errorSecondaryButtonLabel: String
        ) = onReady(errorType, errorTitle, errorMessage, errorPrimaryButtonLabel, errorSecondaryButtonLabel)

        override fun showErrorDialog(
            errorType: String,
            errorTitle: String?,
            errorMessage: String,
            errorPrimaryButtonLabel: String,
            errorSecondaryButtonLabel: String
        ) = onRetry(errorType, errorTitle, errorMessage, errorPrimaryButtonLabel, errorSecondaryButtonLabel)

        override fun dismissError() = onErrorDismissed()
    }

    /**
     * The product calls of the presenter, under the signatures ProductFacade serves them with.
     */
    interface ErrorInteractor : SessionManager {
        fun observeStoreState(): Observable<ProductAvailabilityApi.Change>
        fun observeProductSync(): Observable<SessionState>
        fun observeStoreStatus(): Observable<ProductUpdate>
        fun fetchResultCount(userId: String, chainId: String): Single<Int>
    }
}
