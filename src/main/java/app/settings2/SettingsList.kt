package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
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
 * An action row: the title over the subtitle, with the icon at its end tinted in the subtitle
 * color; a tap hands the title to the item's onClick.
 */
@Composable
fun chevronItem(
    item: ActionItem,
    backgroundColor: Color,
    titleColor: Color,
    subtitleColor: Color,
    icon: Painter,
) {
    val title = item.title.orEmpty()
    Column(
        modifier = Modifier.fillMaxWidth().background(backgroundColor).clickable { item.onClick(title) }
            .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = title, modifier = Modifier.weight(1f), color = titleColor, fontSize = 17.sp)
            Box(modifier = Modifier.size(36.dp), contentAlignment = Alignment.Center) {
                Icon(icon, null, tint = subtitleColor)
            }
        }
        item.subtitle?.let { Text(text = it, color = subtitleColor, fontSize = 14.sp) }
    }
}

/**
 * A toggle row: the item's title (if any) with an unchecked switch at its end; the item carries no
 * state or callback, so toggling reaches nothing.
 */
@Composable
fun settingsToggleItem(
    item: DividerItem,
    backgroundColor: Color,
    titleColor: Color,
    toggleStyle: SwitchColors,
) {
    val title = item.title.orEmpty()
    Row(
        modifier = Modifier.fillMaxWidth().background(backgroundColor).heightIn(min = 48.dp)
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, modifier = Modifier.weight(1f), color = titleColor, fontSize = 17.sp)
        Switch(checked = false, onCheckedChange = null, modifier = Modifier.testTag(title), colors = toggleStyle)
    }
}
