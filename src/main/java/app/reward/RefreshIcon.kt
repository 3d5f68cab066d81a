/*
 * Draws a painter that spins without stopping, for use as a busy indicator.
 */
package app.reward

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.painter.Painter

@Composable
internal fun RefreshIcon(icon: Painter) {
    val infiniteTransition = rememberInfiniteTransition()
    // The angle climbs linearly from 0 to 360 over 720 ms, then jumps back to 0. Both ends are the
    // same orientation, so the restart shows no jump.
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            animation = tween(720, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        )
    )

    // Negating the angle turns the image counter-clockwise, one full turn every 720 ms.
    Image(icon, contentDescription= "refresh icon",
        Modifier.rotate(-angle))
}
