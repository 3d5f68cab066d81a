/*
 * Default icon provider that returns null for every item, so rows get no leading icon.
 */
package accountflow

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

internal val AccountMenuEmptyLambda: @Composable (AccountListItem) -> Painter? = { _ ->
    null
}
