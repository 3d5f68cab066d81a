/*
 * Draws the reward picture across the full available width on the theme's image background colour,
 * cropping it to fill its bounds.
 */
package app.reward

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.LayoutDirection

@Composable
fun RewardImage(
    painter: Painter,
    contentPadding: PaddingValues
){
    // Padding is resolved with a fixed left-to-right direction, so start always maps to the left
    // edge, even in right-to-left layouts. Only the start, top and end values of contentPadding
    // are applied; the bottom value is not used. The background comes before the padding, so the
    // padded band shows the image background colour.
    Image(painter = painter, contentDescription = "reward image",
        modifier = Modifier.fillMaxWidth()
            .background(LocalRewardColors.current.imageBackground)
            .padding(
                start = contentPadding.calculateStartPadding(LayoutDirection.Ltr),
                top = contentPadding.calculateTopPadding(),
                end = contentPadding.calculateEndPadding(LayoutDirection.Ltr)
            ),
        contentScale = ContentScale.Crop)
}
