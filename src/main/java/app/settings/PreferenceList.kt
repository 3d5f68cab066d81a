package app.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.localColorScheme

/**
 * The preference rows in a list, each under a 16dp divider in the scheme's track color and keyed by
 * its title; a toggle item is drawn as a ToggleItemRow on the background color, its texts in the
 * text color. Without switch colors the defaults apply.
 */
@Composable
fun PreferenceList(
    backgroundColor: Color,
    textColor: Color,
    switchColors: SwitchColors?,
    items: List<PreferenceItem>,
) {
    val colors = switchColors ?: SwitchDefaults.colors()
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(localColorScheme.current.getTrackColor())
    ) {
        items(items.size, key = { index -> items[index].title }) { index ->
            Divider(color = localColorScheme.current.getTrackColor(), thickness = 16.dp)
            val item = items[index]
            if (item is ToggleItem) {
                ToggleItemRow(item, backgroundColor, textColor, colors)
            }
        }
    }
}

/**
 * A toggle row: the title over the description, with a switch showing the item's state; toggling
 * hands the new value to the item's onToggle.
 */
@Composable
fun ToggleItemRow(
    item: ToggleItem,
    backgroundColor: Color,
    textColor: Color,
    switchColors: SwitchColors,
) {
    Row(
        modifier = Modifier.fillMaxWidth().background(backgroundColor).heightIn(min = 48.dp)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = item.title, color = textColor, fontSize = 17.sp)
            Text(text = item.description, color = textColor, fontSize = 14.sp)
        }
        Switch(
            checked = item.enabled,
            onCheckedChange = OptionalToggleCallback(item.onToggle),
            modifier = Modifier.testTag(item.title),
            colors = switchColors
        )
    }
}
