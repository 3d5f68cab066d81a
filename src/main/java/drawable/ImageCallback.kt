/*
 * Callbacks for one image load: placeholder on start and error, drawable on success.
 */
package drawable

import android.graphics.drawable.Drawable

interface ImageCallback {
    fun onStart(placeholder: Drawable)
    fun onSuccess(result: Drawable)
    fun onError(placeholder: Drawable)
}
