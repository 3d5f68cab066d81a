package app.widget

import android.graphics.drawable.Drawable
import coil.request.ImageRequest

/**
 * Callback that sets the placeholder and error drawables on a builder; nulls are passed as given.
 */
class DividerDrawableInstaller(
    val top: Drawable?,
    val bottom: Drawable?
) : Function1<ImageRequest.Builder, Unit> {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.placeholder(top)
        builder.error(bottom)
    }
}
