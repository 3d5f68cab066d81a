/*
 * Runs on every pre-draw pass until the view's size can be computed, then removes itself and
 * resumes the waiting coroutine with that size.
 */
package app.display

import android.view.ViewTreeObserver
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PreDrawListener (
    val resolver: ViewSizeResolver<*>,
    val viewTreeObserver: ViewTreeObserver,
    val continuation: CancellableContinuation<Size>
) : ViewTreeObserver.OnPreDrawListener {

    /**
     * Stops a second resume if another pre-draw arrives before removal takes effect.
     */
    var isResumed = false

    override fun onPreDraw(): Boolean {
        val size = ViewSizeResolver.ViewSizeHelpers.computeSize(resolver)
        if (size != null) {
            ViewSizeResolver.ViewSizeHelpers.removePreDrawListener(resolver, viewTreeObserver, this)

            if (!isResumed) {
                isResumed = true
                continuation.resume(size)
            }
        }
        // Returning true lets the pending draw proceed.
        return true
    }
}
