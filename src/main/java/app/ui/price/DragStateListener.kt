/*
 * Coil image-request listener that writes the request's outcome into a SwiftlyProductView image
 * holder's loaded flag: an error sets it to true, a success sets it to false, and start and cancel
 * do nothing.
 */
package app.ui.price

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

class DragStateListener(
    private val holder: SwiftlyProductView.ImageViewHolder
) : ImageRequest.Listener {
    override fun onStart(request: ImageRequest) {
    }

    override fun onCancel(request: ImageRequest) {
    }

    override fun onError(request: ImageRequest, error: ErrorResult) {
        holder.loaded = true
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        holder.loaded = false
    }
}
