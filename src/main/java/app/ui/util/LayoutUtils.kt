package app.ui.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest
import androidx.compose.ui.util.packInts
import androidx.compose.ui.util.unpackFloat1
import androidx.compose.ui.util.unpackFloat2
import kotlin.math.roundToInt

@Composable
fun Any?.toModifier(): ImageRequest {
    // Returns the receiver unchanged when it is already an ImageRequest, so no new instance is
    // built and no composition local is read.
    if (this is ImageRequest) return this

    val context: Context = LocalContext.current
    return ImageRequest.Builder(context).apply {
        data(this@toModifier)
    }.build()
}

internal const val DEFAULT_FLAGS = 0

internal val DEFAULT_SIZE: Long = packInts(0, 0)

// Rounds both dimensions of a packed float size to whole numbers.
fun roundedSize(size: Long): Long {
    // Each dimension is rounded separately and the two results are packed back into one Long.
    return packInts(unpackFloat1(size).roundToInt(), unpackFloat2(size).roundToInt())
}
