package app.product2

import app.product.HeroSection
import app.session.getExtra
import product.search.ProductUpdate
import session.SessionState

/**
 * The error view state ProductSyncController emits for one product: its loading state, its error,
 * the product's id as the error detail and the loaded product as the error data.
 */
fun ProductSyncState(
    loadingState: Int = ErrorContract.DEFAULT_LOADING_STATE,
    productId: String? = null,
    error: ErrorContract.Error? = null,
    product: HeroSection? = null,
): ErrorContract.ErrorViewState =
    ErrorViewStateImpl(loadingState = loadingState, errorData = product, error = error, errorDetail = productId)

/**
 * The product a product sync event was made for (the request's EXTRA_PRODUCT_ID), empty when the
 * event carries none.
 */
internal val SessionState.productId: String
    get() = getExtra("com.caltano.feature.products.data.EXTRA_PRODUCT_ID", "")

/**
 * The id of the product an update carries.
 */
internal val ProductUpdate.productId: String
    get() = productDetailResult.product.id
