/*
 * Coil image-request listener that, only on success, tells the product view's image-load listener
 * which URL finished, using the URL fixed at construction. If no listener is set, nothing happens.
 */
package app.ui.price

import com.caltano.feature.products.ui.android.ProductCompactView
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class ProductImageLoadListener(
    private val productView: ProductCompactView,
    private val imageUrl : String
) : ImageRequest.Listener{
    override fun onStart(request: ImageRequest) {
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(request: ImageRequest, error: ErrorResult) {
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        productView.onImageLoadListener?.onImageLoaded(imageUrl)
    }
}
