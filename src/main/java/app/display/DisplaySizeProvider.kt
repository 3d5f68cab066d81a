package app.display

import android.content.Context
import kotlin.math.max

/**
 * Provides a square size whose sides are the larger of the display's width and height in pixels.
 *
 * @param context The [Context].
 */
public class DisplaySizeProvider(
    public val context: Context,
) : SizeProvider {

    override suspend fun size(): Size {
        val metrics = context.resources.displayMetrics

        return with(metrics) {
            // Using the larger side for both sides makes the size cover either orientation;
            // 1080x2400 gives 2400x2400.
            val size = Dimension.Pixels(max(widthPixels, heightPixels))

            Size(size, size)
        }
    }

    /**
     * Two providers are equal only when they hold equal contexts.
     */
    override fun equals(other: Any?): Boolean =
        this === other || other is DisplaySizeProvider && context == other.context

    override fun hashCode(): Int = context.hashCode()
}
