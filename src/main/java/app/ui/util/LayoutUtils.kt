package app.ui.util

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import coil.request.ImageRequest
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

internal val DEFAULT_SIZE: Long = f2.a_2.b.c(0, 0)

// Rounds both dimensions of a packed float size to whole numbers.
fun roundedSize(size: Long): Long {
    // Each dimension is rounded separately and the two results are packed back into one Long.
    return e.o_2.c(y0.f_2.e(size).roundToInt(), y0.f_2.c(size).roundToInt())
}
