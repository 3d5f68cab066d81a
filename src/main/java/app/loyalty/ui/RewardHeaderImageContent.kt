package app.loyalty.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import kotlin.jvm.internal.Lambda

/**
 * Draws the image resource with a null content description, so accessibility services skip it.
 * Both invoke arguments go unused.
 */
class RewardHeaderImageContent(
    val imageRes: Int,
    // Compose change flags of the enclosing call
    val changedBits: Int,
) : Lambda<Unit>(4), @Composable (l5.r_2, l5.c_2.b_2.b_3) -> Unit {
    @Composable
    override fun invoke(headerScope: l5.r_2, state: l5.c_2.b_2.b_3) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
        )
    }
}
