/*
 * Draws an elevated, circular Surface with a square footprint and centers the caller's content
 * inside it. The padding argument sets both the surface's size and the inner box's size. Colors
 * default to the MaterialTheme surface and onSurface pair.
 */
package app.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun Card(
    padding: Dp,
    enabled: Boolean = false,
    containerColor: Color = MaterialTheme.colors.surface,
    contentColor: Color = MaterialTheme.colors.onSurface,
    content: @Composable () -> Unit
) = Surface(
    // Square surface; the flag is passed on as matchHeightConstraintsFirst
    Modifier.padding(4.dp).size(padding).aspectRatio(1f, enabled),
    CircleShape,
    containerColor,
    contentColor,
    elevation = 4.dp
) {
    BoxWithConstraints(Modifier.wrapContentWidth()) {
        // The inner box is centered in the outer one and places content at its top-start corner.
        // Passing false for propagateMinConstraints lets children be smaller than the box.
        Box(
            Modifier.size(padding).align(Alignment.Center),
            Alignment.TopStart,
            false
        ) { content() }
    }
}
