package app.reward

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import app.theme2.Typography

/**
 * Gives Typography a type that can be provided as a composition local, with the reward card's
 * subtitle style on top.
 */
internal interface ShapeTokens : Typography {

    /** The reward card's code line: Typography's medium title style. */
    val subtitle: TextStyle @Composable get() = titleMedium

    companion object {
        val marker: Int = 0
    }

    /**
     * Uses only the defaults inherited from Typography.
     */
    object DefaultShapeTokens : ShapeTokens, Typography by Typography.DefaultTypography
}
