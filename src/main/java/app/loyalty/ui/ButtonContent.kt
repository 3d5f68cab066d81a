/*
 * Fills a button's row with either a spinning icon or a centered label: a non-null icon is drawn
 * rotating without end and the label is skipped. A null icon shows the label in the theme's button
 * text style, colored with the enabled content color from colors whatever the button's actual
 * state.
 */
package app.loyalty.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonColors
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import app.loyalty.theme.LocalAppTypography
import kotlin.jvm.internal.Lambda

class ButtonContent(
    val icon: Painter?,
    val label: String,
    val colors: ButtonColors,
    // Compose change flags of the enclosing call
    val changedBits: Int,
) : Lambda<Unit>(3), @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(it: RowScope) {
        // The transition is remembered only in this branch, so losing the icon drops it and a
        // returning icon restarts at 0 degrees.
        if (icon != null) {
            // Spins the icon continuously while it is shown
            val transition = rememberInfiniteTransition()
            // One linear turn per 720 ms, restarting each time; at 180 ms the angle is 90.
            val angle = transition.animateFloat(
                initialValue = 0f,
                targetValue = 360f,
                animationSpec = infiniteRepeatable(
                    tween(durationMillis = 720, easing = LinearEasing),
                    RepeatMode.Restart,
                ),
            )
            // Negating the angle makes the icon spin counterclockwise, so at 90 degrees it is
            // rotated by -90.
            Image(
                painter = icon,
                contentDescription = "refresh icon",
                modifier = Modifier.rotate(-angle.value),
            )
        }
        else Text(
            text = label,
            textAlign = TextAlign.Center,
            style = LocalAppTypography.current.buttonText.copy(color = colors.contentColor(enabled = true).value),
        )
    }


}
