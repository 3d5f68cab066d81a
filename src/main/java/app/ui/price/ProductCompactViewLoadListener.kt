/*
 * Coil image-request listener whose four callbacks all have empty bodies, so no request event ever
 * touches the product view it holds.
 */
package app.ui.price

import com.caltano.feature.products.ui.android.ProductCompactView
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class ProductCompactViewLoadListener(
    private val productView: ProductCompactView
) : ImageRequest.Listener{

    override fun onStart(request: ImageRequest) {
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(request: ImageRequest, error: ErrorResult) {
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
    }
}
