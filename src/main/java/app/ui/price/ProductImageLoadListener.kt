package app.ui.price

import com.caltano.feature.products.ui.android.ProductCompactView
import imageload.ImageLoadError
import imageload.ImageLoadRequest
import imageload.ImageLoadResult

/**
 * Reports only successful loads, tagged with the URL this listener was made for.
 */
class ProductImageLoadListener(
    private val productView: ProductCompactView,
    private val imageUrl : String
) : ImageLoadRequest.Listener{
    override fun onStart(request: ImageLoadRequest) {
    }

    override fun onCancel(request: ImageLoadRequest) {
    }

    override fun onError(request: ImageLoadRequest, error: ImageLoadError) {
    }

    override fun onSuccess(request: ImageLoadRequest, result: ImageLoadResult) {
        // If no image listener is set on the view, the event is dropped.
        productView.onImageLoadListener?.onImageLoaded(imageUrl)
    }
}
