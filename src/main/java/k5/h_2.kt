/*
 * Runs image request k through a new RealInterceptorChain that starts at index 0. It passes p and
 * q to the chain, and whether w is present.
 */
package k5

import android.graphics.Bitmap
import coil.EventListener
import coil.RealImageLoader
import coil.intercept.RealInterceptorChain
import coil.request.ImageRequest
import coil.request.ImageResult
import coil.size.Size

class h_2(
    val k: ImageRequest,
    val n: RealImageLoader,
    val p: Size,
    val q: EventListener,
    val w: Bitmap?
) {
    suspend fun invokeSuspend(): ImageResult {
        // The final flag is true only when w is non-null.
        return RealInterceptorChain(
            k, n.l, 0,
            k, p, q, w != null
        ).proceed(k)
    }
}
