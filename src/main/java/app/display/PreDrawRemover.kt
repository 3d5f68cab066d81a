/*
 * Used as the cancellation handler, so a cancelled wait detaches the pre-draw listener from the
 * view.
 */
package app.display

import android.view.ViewTreeObserver

class PreDrawRemover(
    val resolver: ViewSizeResolver<*>,
    val observer: ViewTreeObserver,
    val listener: PreDrawListener
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        ViewSizeResolver.ViewSizeHelpers.removePreDrawListener(resolver, observer, listener)
    }
}
