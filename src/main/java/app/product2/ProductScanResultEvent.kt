/*
 * Holds one product scan state and exposes it through ErrorState, deriving the view flags from the
 * error type code: -1 hides, 0 no network, 1 service, 2 retry available, 3 unknown.
 */
package app.product2

import app.product.ProductDetailResult

data class ProductScanResultEventImpl(
    override val loadingState: Int = 0,
    val productDetailResult: ProductDetailResult? = null,
    override val error: ErrorContracts.ErrorInfo? = null,
    val storeId: String? = null,
    val dataStale: Boolean = false
): ErrorContracts.ErrorState {

    /**
     * productId reads storeId, so a merger that copies productId carries the store id.
     */
    override val productId: String?
        get() = storeId

    override val searchState: ProductDetailResult?
        get() = productDetailResult

    override val errorMessage: String?
        get() = error?.message

    override val errorTitle: String?
        get() = error?.title

    override val isRetryAvailable: Boolean
        get() = error?.type == 2

    /**
     * isEmpty, isLoading and isSearching all report dataStale.
     */
    override fun isEmpty(): Boolean {
        return dataStale
    }

    override fun isLoading(): Boolean {
        return dataStale
    }

    override fun isSearching(): Boolean {
        return dataStale
    }

    override fun isVisible(): Boolean {
        // Visible only once a product detail is present.
        return productDetailResult != null
    }

    override val hideError: Boolean
        get() = error?.type == -1

    override val showNoNetworkError: Boolean
        get() = error?.type == 0

    override val showServiceError: Boolean
        get() = error?.type == 1

    override val showUnknownError: Boolean
        get() = error?.type == 3

}
