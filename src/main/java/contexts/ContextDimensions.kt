package contexts

import android.content.Context
import android.util.TypedValue

/**
 * Density-independent pixels to whole pixels, rounded to the nearest pixel.
 */
fun Context.dpToPx(dp: Int): Int =
    (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), resources.displayMetrics) + 0.5f).toInt()
