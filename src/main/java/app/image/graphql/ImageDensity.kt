package app.image.graphql

import android.content.Context
import android.util.DisplayMetrics

/**
 * The screen's density bucket (MDPI to XXXHDPI), the names ImageVariant.DensityMapper reads, as the
 * image requests ask for it; a screen between two buckets gets the higher one.
 */
fun Context.imageDensity(): String {
    val dpi = resources.displayMetrics.densityDpi
    return when {
        dpi <= DisplayMetrics.DENSITY_MEDIUM -> "MDPI"
        dpi <= DisplayMetrics.DENSITY_HIGH -> "HDPI"
        dpi <= DisplayMetrics.DENSITY_XHIGH -> "XHDPI"
        dpi <= DisplayMetrics.DENSITY_XXHIGH -> "XXHDPI"
        else -> "XXXHDPI"
    }
}
