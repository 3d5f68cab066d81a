package app.ui.price

import com.caltano.feature.products.ui.android.ProductCompactView
import imageload.ImageLoadError
import imageload.ImageLoadRequest
import imageload.ImageLoadResult

/**
 * Every callback is empty, so image load events are ignored.
 */
class ProductCompactViewLoadListener(
    private val productView: ProductCompactView
) : ImageLoadRequest.Listener{

    /**
     * The held productView is never used by any of these callbacks.
     */
    override fun onStart(request: ImageLoadRequest) {
    }

    override fun onCancel(request: ImageLoadRequest) {
    }

    override fun onError(request: ImageLoadRequest, error: ImageLoadError) {
    }

    override fun onSuccess(request: ImageLoadRequest, result: ImageLoadResult) {
    }
}
