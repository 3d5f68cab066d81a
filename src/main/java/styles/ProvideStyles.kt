package styles

import androidx.compose.runtime.Composable
import app.reward.PanelSlots
import app.reward.ProvideTheme

/**
 * Provides the given styles (the rewards screens' colours, dimensions and shapes) to the content.
 */
@Composable
internal fun ProvideStyles(styles: PanelSlots, content: @Composable () -> Unit) = styles.ProvideTheme(content)
