/*
 * Declares composition locals for the reward colour, dimension and type tokens, each defaulting to
 * its factory's object. ProvideTheme fills them from the receiver's three create calls and then
 * runs the content inside MaterialTheme.
 */
package app.reward

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalColors: ProvidableCompositionLocal<ColorTokens> =
    staticCompositionLocalOf { ColorsFactory() }
internal val LocalDimensions: ProvidableCompositionLocal<DimensionTokens> =
    staticCompositionLocalOf { DimensionsFactory() }
internal val LocalShapes: ProvidableCompositionLocal<ShapeTokens> =
    staticCompositionLocalOf { ShapesFactory() }

@Composable
internal fun PanelSlots.ProvideTheme(
    content: @Composable () -> Unit,
) {
    // These are static locals, so a changed value recomposes the whole content under the provider,
    // not only the places that read it.
    val colors = createHeader()
    val dims = createFooter()
    val shapes = createBody()

    CompositionLocalProvider(
        LocalColors provides colors,
        LocalDimensions provides dims,
        LocalShapes provides shapes,
    ) {
        MaterialTheme(content = content)
    }
}
