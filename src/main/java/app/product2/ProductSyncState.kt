package app.product2

import app.product.HeroSection
import app.session.getExtra
import product.search.ProductUpdate
import session.SessionState

/**
 * The error view state ProductSyncController emits for one product: its loading state, its error,
 * the loaded product as the error data with the store it was loaded for (its number, none without
 * a store) as the error detail, which the screen renders as its scenario key, and whether what it
 * shows is stale (the session or the user's store changed), which has the screen clear and load it
 * again.
 */
fun ProductSyncState(
    loadingState: Int = ErrorContract.DEFAULT_LOADING_STATE,
    storeId: String? = null,
    error: ErrorContract.Error? = null,
    product: HeroSection? = null,
    stale: Boolean = false,
): ErrorContract.ErrorViewState =
    ErrorViewStateImpl(loadingState = loadingState, errorData = product, error = error, errorDetail = storeId, hasErrorDetails = stale)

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
