/*
 * Coil image-request listener that, only on success, passes the URL it was built with to the
 * holder's URL callback. Start, cancel and errors report nothing.
 */
package app.ui.price

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class PageCallbackListener (
    private val holder: SwiftlyProductView.ImageViewHolder,
    private val imageUrl: String,
) : ImageRequest.Listener {

    override fun onStart(request: ImageRequest) {
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(request: ImageRequest, error: ErrorResult) {
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        holder.urlCallback?.onResult(imageUrl)
    }
}
