/*
 * Renders one settings row by index: a thick themed divider first, then a row chosen by the item's
 * subclass. Colors, icon and switch colors are fixed at construction and passed only to the row
 * renderer that takes them.
 */
package app.settings2

import androidx.compose.material.Divider
import androidx.compose.material.SwitchColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.theme2.localColorScheme

class SettingsItemsBlock(
    private val items: List<SettingsItem>,
    private val backgroundColor: Color,
    private val titleColor: Color,
    private val subtitleColor: Color,
    private val icon: Painter,
    private val toggleStyle: SwitchColors,
) {
    @Composable
    operator fun invoke(receiver: Any?, index: Int) {
        Divider(color = localColorScheme.current.getTrackColor(), thickness = 16.dp)
        // This when is exhaustive without an else because SettingsItem is sealed. An index outside
        // items throws here, after the divider has already been emitted.
        when (val item = items[index]) {
            is ActionItem -> chevronItem(
                item,
                backgroundColor = backgroundColor,
                titleColor = titleColor,
                subtitleColor = subtitleColor,
                icon = icon,
            )

            is DividerItem -> settingsToggleItem(
                item,
                backgroundColor = backgroundColor,
                titleColor = titleColor,
                toggleStyle = toggleStyle,
            )
        }
    }
}
