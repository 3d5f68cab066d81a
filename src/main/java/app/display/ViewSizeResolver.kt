/*
 * Turns a view's layout params, measured size and optional padding into a Size, or null while an
 * axis is unknown. The helpers are shared by the implementation's fast path, the pre-draw listener
 * and the cancellation remover.
 */
package app.display

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

interface ViewSizeResolver<T : View> : SizeResolver {
    val view: T
    val subtractPadding: Boolean

    object ViewSizeHelpers {

        /**
         * If the captured observer is no longer alive, removal goes through the view's current
         * observer instead.
         */
        fun removePreDrawListener(resolver: ViewSizeResolver<*>, observer: ViewTreeObserver, listener: ViewTreeObserver.OnPreDrawListener) {
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(listener)
            } else {
                resolver.view.viewTreeObserver.removeOnPreDrawListener(listener)
            }
        }

        /**
         * WRAP_CONTENT gives Undefined; otherwise a positive param minus padding wins, e.g. 300 -
         * 20 = 280 px. MATCH_PARENT (-1) goes non-positive and falls back to the view's size; null
         * if that is not positive either.
         */
        fun getDimension(paramSize: Int, viewSize: Int, paddingSize: Int): Dimension? {
            if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return Dimension.Undefined
            }
            val param = paramSize - paddingSize
            if (param > 0) {
                return Dimension.Pixels(px = param)
            }
            val view = viewSize - paddingSize
            if (view > 0) {
                return Dimension.Pixels(px = view)
            }
            return null
        }

        /**
         * Missing layout params count as MATCH_PARENT, so the measured size decides; one
         * unresolved axis returns null.
         */
        fun computeSize(resolver: ViewSizeResolver<*>): Size? {
            val params = resolver.view.layoutParams
            val paramWidth = params?.width ?: ViewGroup.LayoutParams.MATCH_PARENT
            val paramHeight = params?.height ?: ViewGroup.LayoutParams.MATCH_PARENT
            val paddingWidth = if (resolver.subtractPadding) resolver.view.paddingLeft + resolver.view.paddingRight else 0
            val paddingHeight = if (resolver.subtractPadding) resolver.view.paddingTop + resolver.view.paddingBottom else 0
            val width = getDimension(paramWidth, resolver.view.width, paddingWidth) ?: return null
            val height = getDimension(paramHeight, resolver.view.height, paddingHeight) ?: return null
            return Size(width, height)
        }
    }
}
