/*
 * Returns the view's size at once when computable, otherwise suspends until a pre-draw pass can
 * compute it. The listener resumes the coroutine and removes itself, and on cancellation the
 * remover detaches it instead. Equality compares the view and padding flag.
 */
package app.display

import android.view.View
import kotlinx.coroutines.suspendCancellableCoroutine

class ViewSizeResolverImpl<T : View>(
    override val view: T,
    override val subtractPadding: Boolean
) : ViewSizeResolver<T> {

    override suspend fun size(): Size {
        // Fast path: the dimensions are already measured.
        val size = ViewSizeResolver.ViewSizeHelpers.computeSize(this)
        if (size != null) return size

        // Slow path: wait for the view to be measured.
        return suspendCancellableCoroutine { continuation ->
            // Wait to measure the view until the next pre-draw.
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = PreDrawListener(
                resolver = this,
                viewTreeObserver = viewTreeObserver,
                continuation = continuation
            )
            // Added before the cancellation handler, so that handler has a registered listener to
            // remove.
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            continuation.invokeOnCancellation(
                PreDrawRemover(this, viewTreeObserver, preDrawListener)
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ViewSizeResolverImpl<*> && view == other.view && subtractPadding == other.subtractPadding
    }

    /**
     * Mixes both fields with 31 so instances that are equal hash equally.
     */
    override fun hashCode(): Int = view.hashCode() * 31 + subtractPadding.hashCode()
}
