package app.widget

import android.graphics.drawable.Drawable
import v5.g_2

/**
 * Callback that sets top and bottom drawables on a builder; nulls are passed as given.
 */
class DividerDrawableInstaller(
    val top: Drawable?,
    val bottom: Drawable?
) : Function1<g_2.a_2, Unit> {
    override fun invoke(builder: g_2.a_2) {
        builder.c(top)
        builder.b(bottom)
    }
}
