package app.ui.price

import imageload.ImageLoadError
import imageload.ImageLoadRequest
import imageload.ImageLoadResult

/**
 * Sets holder.loaded to true on error and false on success.
 */
class DragStateListener(
    private val holder: SwiftlyProductView.ImageViewHolder
) : ImageLoadRequest.Listener {
    override fun onStart(request: ImageLoadRequest) {
    }

    override fun onCancel(request: ImageLoadRequest) {
    }

    override fun onError(request: ImageLoadRequest, error: ImageLoadError) {
        // An error marks the holder as loaded.
        holder.loaded = true
    }

    override fun onSuccess(request: ImageLoadRequest, result: ImageLoadResult) {
        holder.loaded = false
    }
}
