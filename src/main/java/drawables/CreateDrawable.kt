package drawables

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * A plain drawable filled with the given colour, for when no drawable resource is set.
 */
@Suppress("UnusedReceiverParameter")
fun Context.createDrawable(@ColorInt color: Int): Drawable = ColorDrawable(color)
