package app.ui.price

import imageload.ImageLoadError
import imageload.ImageLoadRequest
import imageload.ImageLoadResult

/**
 * Passes the requested URL to the holder's callback when the load succeeds.
 */
class PageCallbackListener (
    private val holder: SwiftlyProductView.ImageViewHolder,
    private val imageUrl: String,
) : ImageLoadRequest.Listener {

    override fun onStart(request: ImageLoadRequest) {
    }

    override fun onCancel(request: ImageLoadRequest) {
    }

    override fun onError(request: ImageLoadRequest, error: ImageLoadError) {
    }

    override fun onSuccess(request: ImageLoadRequest, result: ImageLoadResult) {
        // If no callback is set, the success is ignored.
        holder.urlCallback?.onResult(imageUrl)
    }
}
