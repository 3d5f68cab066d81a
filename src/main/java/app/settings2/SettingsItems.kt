/*
 * Compose building blocks for a settings screen. settingsList shows a lazy, full-screen list of
 * SettingsItem values and hands each one to the compose extension that matches its subtype. Both
 * handled item kinds end up in settingsRow. It stacks a clickable settingsSection (the label plus
 * a 36 dp trailing slot) above a settingsLabel description. Chevron rows put a tinted icon in the
 * slot and pass row clicks on with the label. Switch rows put a Switch there and leave the row
 * click empty. Color defaults come from the current localColorScheme when the code composes.
 */
@file:JvmName("SettingsItems")

package app.settings2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme2.localColorScheme

/**
 * By default, a checked switch uses the content color for both track and thumb, and an unchecked
 * one uses the disabled border color for both. Each state therefore shows a single color.
 * chevronIcon is only passed on to chevron items.
 */
@Composable
fun settingsList(
    sectionColor: Color = localColorScheme.current.getPressedColor(),
    itemColor: Color = localColorScheme.current.getDisabledContainerColor(),
    labelColor: Color = localColorScheme.current.getSecondaryColor(),
    switchColor: SwitchColors = SwitchDefaults.colors(
        checkedTrackColor = localColorScheme.current.getContentColor(),
        checkedThumbColor = localColorScheme.current.getContentColor(),
        uncheckedTrackColor = localColorScheme.current.getDisabledBorderColor(),
        uncheckedThumbColor = localColorScheme.current.getDisabledBorderColor()
    ),
    chevronIcon: ImageVector,
    content: List<SettingsItem>,
) {
    // The list background uses the scheme's track color. With fillMaxSize it covers the whole area
    // behind the rows, apart from sectionColor.
    val backgroundColor = localColorScheme.current.getTrackColor()

    LazyColumn(
        modifier = Modifier.fillMaxSize().background(backgroundColor)
    ) {
        // Each item's hashCode is its key, so items need distinct hash codes because LazyColumn
        // does not accept duplicate keys. The keys let Compose keep a row's state when items move.
        items(content.size, key = { index -> content[index].hashCode() }) { index ->
            when (val item = content[index]) {
                is ChevronSettingsItem -> item.compose(sectionColor, itemColor, labelColor, chevronIcon)
                is SwitchSettingsItem -> item.compose(sectionColor, itemColor, switchColor)
            }
        }
    }
}

@Composable
fun settingsRow(
    label: String,
    description: String,
    icon: (@Composable () -> Unit)? = null,
    backgroundColor: Color = localColorScheme.current.getPressedColor(),
    contentColor: Color = localColorScheme.current.getSecondaryColor(),
    onClick: ((String) -> Unit)? = null,
) {
    Column(
        modifier = Modifier.fillMaxWidth().wrapContentHeight(),
        verticalArrangement = Arrangement.Center
    ) {
        // Only this section takes clicks; the description under it is plain text.
        settingsSection(label, icon, backgroundColor, contentColor, onClick)

        // The description uses contentColor rather than settingsLabel's default description color,
        // so label and description share one color.
        settingsLabel(
            description,
            contentColor
        )
    }
}

@Composable
fun settingsLabel(
    label: String,
    color: Color = localColorScheme.current.getDescriptionColor()
) {
    // The 16 dp horizontal padding matches the inner padding of settingsSection, so the
    // description lines up under the label text.
    Box(
        modifier = Modifier.padding(horizontal = 16.dp).fillMaxWidth().wrapContentHeight(),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = label,
            color = color,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
    }
}

@Composable
fun settingsSection(
    label: String,
    icon: (@Composable () -> Unit)? = null,
    backgroundColor: Color = localColorScheme.current.getPressedColor(),
    contentColor: Color = localColorScheme.current.getSecondaryColor(),
    onClick: ((String) -> Unit)? = null,
) {
    // The click handler receives the row's label.
    val onRowClick: () -> Unit = remember(onClick, label) { { onClick?.invoke(label) } }

    // clickable is attached even when onClick is null, and a tap then invokes nothing. The lambda
    // above is remembered on onClick and label, so it keeps one instance across recompositions
    // until either of them changes.
    Surface(
        modifier = Modifier.fillMaxWidth().wrapContentHeight().clickable(onClick = onRowClick),
        color = backgroundColor
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the label column all the width left after the 36 dp icon box. Long
            // labels therefore wrap instead of pushing the icon out of the row.
            Column(
                modifier = Modifier.weight(1f).wrapContentHeight(),
                verticalArrangement = Arrangement.Center
            ) {
                // heightIn(min = 48.dp) keeps each row at least 48 dp tall, even for a one-line
                // label.
                Row(
                    modifier = Modifier.heightIn(min = 48.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = label,
                        modifier = Modifier.wrapContentSize(),
                        color = contentColor,
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }

            Spacer(Modifier)

            // The fixed 36 dp box keeps the trailing slot even when icon is null, so labels end at
            // the same point in every row.
            Box(
                modifier = Modifier.size(36.dp),
                contentAlignment = Alignment.Center
            ) {
                icon?.invoke()
            }
        }
    }
}

@Composable
fun settingsChevronRow(
    label: String,
    description: String,
    chevronIcon: ImageVector,
    backgroundColor: Color = localColorScheme.current.getPressedColor(),
    contentColor: Color = localColorScheme.current.getSecondaryColor(),
    secondaryContentColor: Color = localColorScheme.current.getSecondaryColor(),
    onClick: ((String) -> Unit)? = null,
) {
    // The chevron goes in a lambda so it fills settingsRow's icon slot. It has no content
    // description and is tinted with secondaryContentColor. Row clicks pass the label to onClick.
    settingsRow(
        label,
        description,
        {
            Icon(
                chevronIcon,
                null,
                Modifier.wrapContentSize(),
                secondaryContentColor
            )
        },
        backgroundColor,
        contentColor,
        onClick
    )
}

@Composable
fun settingsSwitchRow(
    label: String,
    description: String,
    checked: Boolean,
    backgroundColor: Color = localColorScheme.current.getPressedColor(),
    contentColor: Color = localColorScheme.current.getSecondaryColor(),
    checkedColor: SwitchColors = SwitchDefaults.colors(),
    onCheckedChange: ((Boolean) -> Unit)? = null,
) {
    // No onClick is passed, so a tap on the row outside the switch invokes nothing and only the
    // Switch reports changes. The remembered lambda passes toggles to onCheckedChange and does
    // nothing when it is null. The label serves as the switch's test tag.
    settingsRow(
        label,
        description,
        icon = {
            Switch(
                checked = checked,
                onCheckedChange = remember(onCheckedChange) { { value: Boolean -> onCheckedChange?.invoke(value) } },
                modifier = Modifier.wrapContentSize().testTag(label),
                colors = checkedColor
            )
        },
        backgroundColor = backgroundColor,
        contentColor = contentColor
    )
}

@Composable
fun ChevronSettingsItem.compose(
    sectionColor: Color = localColorScheme.current.getPressedColor(),
    itemColor: Color = localColorScheme.current.getDisabledContainerColor(),
    labelColor: Color = localColorScheme.current.getSecondaryColor(),
    chevronIcon: ImageVector,
) {
    // The arguments are positional: sectionColor becomes the row background, itemColor the label
    // and description color, and labelColor the chevron tint.
    settingsChevronRow(
        label,
        description,
        chevronIcon,
        sectionColor,
        itemColor,
        labelColor,
        onClick
    )
}

@Composable
fun SwitchSettingsItem.compose(
    sectionColor: Color = localColorScheme.current.getPressedColor(),
    itemColor: Color = localColorScheme.current.getDisabledContainerColor(),
    switchColor: SwitchColors = SwitchDefaults.colors(),
) {
    // The arguments are positional: sectionColor becomes the row background, itemColor the label
    // and description color, and switchColor the switch colors.
    settingsSwitchRow(
        label,
        description,
        false,
        sectionColor,
        itemColor,
        switchColor,
        null
    )
}
