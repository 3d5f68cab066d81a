/*
 * Default per-item color that ignores the item and returns the theme's account item content color.
 */
package accountflow

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import theme.LocalAppColors

internal val AccountMenuColorLambda: @Composable (AccountListItem) -> Color = {
    LocalAppColors.current.accountItemContent()
}
