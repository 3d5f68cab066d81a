/*
 * Holds one immutable snapshot of a product detail screen. Each display flag is computed from the
 * fields on every read, so a copied instance with new values gives new flags and there is no
 * stored state to keep in sync.
 */
package app.product2

import app.product.HeroSection

data class ProductDetailEventImpl(
    override val loadingState: Int = 0,
    override val productDetailResult: HeroSection? = null,
    override val error: PageTransformer.ProductDetailError? = null,
    override val storeId: String? = null,
    override val dataStale: Boolean = false
) : PageTransformer.ProductDetailEvent {

    override val isStale: Boolean
        get() = dataStale

    override val showStaleData: Boolean
        get() = dataStale

    override val hasProductDetail: Boolean
        get() = productDetailResult != null

    /**
     * The error flags compare error.type with fixed codes. With a null error all five are false,
     * hideError included.
     */
    override val showNoNetworkError: Boolean
        get() = error?.type == 0

    override val showServiceError: Boolean
        get() = error?.type == 1

    override val showNotFoundError: Boolean
        get() = error?.type == 2

    override val showUnknownError: Boolean
        get() = error?.type == 3

    override val hideError: Boolean
        get() = error?.type == -1

    override val errorTitle: String?
        get() = if (error == null) null else error.title

    override val errorMessage: String?
        get() = if (error == null) null else error.message
}
