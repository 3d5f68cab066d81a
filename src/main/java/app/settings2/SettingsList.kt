package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import app.theme2.ButtonColors
import app.theme2.localColorScheme

/**
 * The settings items in a list over the scheme's track color: each item is drawn by
 * SettingsItemsBlock under the key ItemKeyLookup gives it (its title; an item without one is keyed
 * by its position).
 */
@Composable
fun settingsList(
    backgroundColor: Color,
    titleColor: Color,
    subtitleColor: Color,
    icon: Painter,
    items: List<SettingsItem>,
    toggleStyle: SwitchColors = SwitchDefaults.colors(),
) {
    val block = SettingsItemsBlock(items, backgroundColor, titleColor, subtitleColor, icon, toggleStyle)
    val keys = ItemKeyLookup(items)
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(localColorScheme.current.getTrackColor())
    ) {
        items(items.size, key = { index -> keys(index) ?: index }) { index -> block(this, index) }
    }
}

/**
 * SettingsItems.kt's names for the two items and their texts: a chevron row is an ActionItem, a
 * switch row a DividerItem; a missing title or subtitle reads as empty.
 */
typealias ChevronSettingsItem = ActionItem
typealias SwitchSettingsItem = DividerItem

val SettingsItem.label: String get() = title.orEmpty()
val SettingsItem.description: String get() = subtitle.orEmpty()

/**
 * The colour SettingsItems.kt's settingsLabel takes when its caller gives none: the scheme's label
 * colour.
 */
@Composable
fun ButtonColors.getDescriptionColor(): Color = getLabelColor()

/**
 * An action row (SettingsItems.kt's settingsRow): the title, with the icon at its end tinted in the
 * subtitle color, over the subtitle in the title color; a tap on the title hands it to the item's
 * onClick.
 */
@Composable
fun chevronItem(
    item: ActionItem,
    backgroundColor: Color,
    titleColor: Color,
    subtitleColor: Color,
    icon: Painter,
) {
    settingsRow(
        item.label,
        item.description,
        { Icon(icon, null, Modifier.wrapContentSize(), subtitleColor) },
        backgroundColor,
        titleColor,
        item.onClick,
    )
}

/**
 * A toggle row (SettingsItems.kt's settingsSwitchRow): the item's title with an unchecked switch at
 * its end; the item carries no state or callback, so toggling reaches nothing.
 */
@Composable
fun settingsToggleItem(
    item: DividerItem,
    backgroundColor: Color,
    titleColor: Color,
    toggleStyle: SwitchColors,
) {
    settingsSwitchRow(item.label, item.description, false, backgroundColor, titleColor, toggleStyle, null)
}
