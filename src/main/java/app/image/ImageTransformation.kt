/*
 * Declares a suspending Bitmap-to-Bitmap transform plus a string cacheKey property.
 */
package app.image

import android.graphics.Bitmap
import w5.AdViewHost

interface ImageTransformation {
    suspend fun transform(bitmap: Bitmap, hostProvider: AdViewHost): Bitmap
    val cacheKey: String
}
