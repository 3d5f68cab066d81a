package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.reward.LocalColors

/**
 * [count] round dots of [dotSize], [spacing] apart, stacked down the middle of a box [height] dp
 * tall: the dotted line between two steps of the rewards pitch.
 */
@Composable
fun PageIndicator(count: Int, height: Int, spacing: Dp, dotSize: Dp) {
    val color = LocalColors.current.divider
    Box(Modifier.height(height.dp), contentAlignment = Alignment.Center) {
        Column(
            verticalArrangement = Arrangement.spacedBy(spacing),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            repeat(count) {
                Box(Modifier.size(dotSize).background(color, CircleShape))
            }
        }
    }
}
