package dimens

import android.content.Context
import android.util.TypedValue

/**
 * dp converted to whole pixels, rounded to the nearest pixel.
 */
fun dpToPx(context: Context, dp: Int): Int =
    (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics) + 0.5f).toInt()

/**
 * The width of the screen in pixels.
 */
fun screenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

/**
 * The density bucket of the screen ("MDPI" to "XXXHDPI"); densities between buckets round up.
 */
fun densityBucket(context: Context): String {
    val density = context.resources.displayMetrics.density
    return when {
        density <= 1.0f -> "MDPI"
        density <= 1.5f -> "HDPI"
        density <= 2.0f -> "XHDPI"
        density <= 3.0f -> "XXHDPI"
        else -> "XXXHDPI"
    }
}
