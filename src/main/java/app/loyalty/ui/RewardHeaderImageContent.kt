/*
 * Serves as the error slot of a Coil subcompose async image: when loading fails, it draws the
 * local drawable resource imageRes in its place, with no content description, ignoring the scope
 * and error state it is given.
 */
package app.loyalty.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImageScope
import kotlin.jvm.internal.Lambda

class RewardHeaderImageContent(
    val imageRes: Int,
    // Compose change flags of the enclosing call
    val changedBits: Int,
) : Lambda<Unit>(4), @Composable (SubcomposeAsyncImageScope, AsyncImagePainter.State.Error) -> Unit {
    @Composable
    override fun invoke(headerScope: SubcomposeAsyncImageScope, state: AsyncImagePainter.State.Error) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = null,
        )
    }
}
