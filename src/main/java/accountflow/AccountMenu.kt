/*
 * Builds a themed account menu out of Compose rows. AccountList lays out the entries in a lazy
 * column. It sends account items to AccountListItem.compose and headers to
 * AccountHeaderItem.compose. The item renderer picks one of four row shapes, depending on whether
 * a chevron is shown and whether a leading icon exists. Every row shape ends in MenuItem, which
 * draws a full-width clickable surface holding a label row, an optional subtitle and an optional
 * trailing slot, and reports clicks with the row's label. Colors default to values read from
 * LocalAppColors.
 */
package accountflow

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import theme.LocalAppColors

/**
 * Callbacks receive the label rather than an index, so callers identify a row by its text. When
 * both callbacks are null, the surface is still clickable, but a press does nothing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MenuItem(
    modifier: Modifier = Modifier,
    leadingIcon: (@Composable () -> Unit)? = null,
    label: String,
    trailing: (@Composable () -> Unit)? = null,
    subtitle: (@Composable () -> Unit)? = null,
    // Applied as the surface color behind the item.
    backgroundColor: Color = LocalAppColors.current.menuItemBackground(),
    contentColor: Color = LocalAppColors.current.primaryContent(),
    onClick: ((String) -> Unit)? = null,
    onLongClick: ((String) -> Unit)? = null
) {
    // Remembering keyed on the callback and the label keeps the same lambda instance across
    // recompositions until either one changes, so combinedClickable is not handed a new function
    // on every pass.
    val handleLongClick: () -> Unit = remember(onLongClick, label) { { onLongClick?.invoke(label) } }
    val handleClick: () -> Unit = remember(onClick, label) { { onClick?.invoke(label) } }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .combinedClickable(
                onLongClick = handleLongClick,
                onClick = handleClick
            ),
        color = backgroundColor
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f gives the label column all the width left over after the trailing
                // slot, which pushes trailing content to the end edge.
                Column(modifier = Modifier.weight(1f)) {
                    LabelRow(leading = leadingIcon, label = label, color = contentColor)
                    subtitle?.invoke()
                }
                trailing?.invoke()
            }
        }
    }
}

/**
 * A fixed 36 dp slot with the icon at its start edge, so labels that follow icons of different
 * widths still line up.
 */
@Composable
fun PainterIcon(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = null,
    tint: Color = LocalAppColors.current.primaryContent()
) {
    Box(modifier = modifier.size(36.dp), contentAlignment = Alignment.CenterStart) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.wrapContentSize(),
            tint = tint
        )
    }
}

@Composable
fun LabelRow(
    modifier: Modifier = Modifier,
    leading: (@Composable () -> Unit)? = null,
    label: String,
    color: Color = LocalAppColors.current.primaryContent()
) {
    Row(modifier = modifier.wrapContentSize(), verticalAlignment = Alignment.CenterVertically) {
        leading?.invoke()
        Text(text = label, modifier = Modifier.wrapContentSize(), color = color, fontSize = 16.sp)
    }
}

/**
 * Mirrors PainterIcon but aligns the icon to the end edge; it is used for the trailing chevron.
 */
@Composable
fun PainterIconEnd(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = null,
    tint: Color = LocalAppColors.current.primaryContent()
) {
    Box(modifier = modifier.size(36.dp), contentAlignment = Alignment.CenterEnd) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            modifier = Modifier.wrapContentSize(),
            tint = tint
        )
    }
}

/**
 * Wraps a Painter into a tinted PainterIcon for the leading slot. No long-click handler is
 * forwarded, so long presses on these rows have no effect.
 */
@Composable
fun LeadingIconItem(
    leadingIcon: Painter,
    contentDescription: String? = null,
    label: String,
    trailing: (@Composable () -> Unit)? = null,
    subtitle: (@Composable () -> Unit)? = null,
    backgroundColor: Color = LocalAppColors.current.menuItemBackground(),
    contentColor: Color = LocalAppColors.current.primaryContent(),
    onClick: ((String) -> Unit)? = null
) {
    MenuItem(
        leadingIcon = {
            PainterIcon(painter = leadingIcon, contentDescription = contentDescription, tint = contentColor)
        },
        label = label,
        trailing = trailing,
        subtitle = subtitle,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onClick = onClick
    )
}

@Composable
fun ChevronItem(
    leadingIcon: Painter,
    contentDescription: String? = null,
    label: String,
    subtitle: (@Composable () -> Unit)? = null,
    chevronIcon: Painter,
    backgroundColor: Color = LocalAppColors.current.menuItemBackground(),
    contentColor: Color = LocalAppColors.current.primaryContent(),
    onClick: ((String) -> Unit)? = null
) {
    // The leading icon is tinted with contentColor, so the icon and the label share one color.
    TrailingChevron(
        leadingIcon = {
            PainterIcon(painter = leadingIcon, contentDescription = contentDescription, tint = contentColor)
        },
        chevronIcon = chevronIcon,
        label = label,
        subtitle = subtitle,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onClick = onClick
    )
}

/**
 * Puts the chevron in MenuItem's trailing slot, tinted with contentColor and with no content
 * description; the leading slot may stay empty.
 */
@Composable
fun TrailingChevron(
    leadingIcon: (@Composable () -> Unit)? = null,
    chevronIcon: Painter,
    label: String,
    subtitle: (@Composable () -> Unit)? = null,
    backgroundColor: Color = LocalAppColors.current.menuItemBackground(),
    contentColor: Color = LocalAppColors.current.primaryContent(),
    onClick: ((String) -> Unit)? = null
) {
    MenuItem(
        leadingIcon = leadingIcon,
        label = label,
        trailing = {
            PainterIconEnd(painter = chevronIcon, tint = contentColor)
        },
        subtitle = subtitle,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        onClick = onClick
    )
}

/**
 * itemColor and itemIcon are evaluated for each entry during composition, which lets callers vary
 * the color or icon per item. showDivider decides, entry by entry, whether a divider follows.
 */
@Composable
fun AccountList(
    backgroundColor: Color = LocalAppColors.current.accountItemBackground(),
    itemColor: @Composable (AccountListItem) -> Color = AccountMenuColorLambda,
    subtitleColor: Color = LocalAppColors.current.secondaryContent(),
    headerColor: Color = LocalAppColors.current.headerText(),
    dividerColor: Color = LocalAppColors.current.divider,
    itemIcon: @Composable (AccountListItem) -> Painter? = AccountMenuEmptyLambda,
    showDivider: @Composable (AccountMenuEntry) -> Boolean,
    chevronIcon: Painter,
    content: List<AccountMenuEntry>,
    itemSpacing: Float = 0f,
    onAccountItemClicked: (String) -> Unit
) {
    val state = rememberLazyListState()
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.listBackground()),
        state = state
    ) {
        // Keys come from each entry's hashCode, so two entries that hash alike would give
        // LazyColumn duplicate keys, which it rejects; entries must therefore hash distinctly.
        // Stable keys also let a row's state follow its entry when the list is reordered.
        items(count = content.size, key = { index -> content[index].hashCode() }) { index ->
            val entry = content[index]
            when (entry) {
                is AccountListItem -> entry.compose(
                    backgroundColor = backgroundColor,
                    contentColor = itemColor(entry),
                    chevronIcon = chevronIcon,
                    subtitleColor = subtitleColor,
                    leadingIcon = itemIcon(entry),
                    onClick = onAccountItemClicked
                )
                is AccountHeaderItem -> entry.compose(color = headerColor)
            }
            // The divider is drawn inside the same lazy item, below its entry, so it scrolls and
            // is keyed together with that entry.
            if (showDivider(entry)) {
                Divider(color = dividerColor)
            }
        }
        // A single extra item after all entries adds bottom space of itemSpacing dp; for example,
        // 24f gives a 24 dp gap, and the default 0f adds a zero-height spacer.
        item {
            Spacer(modifier = Modifier.height(itemSpacing.dp))
        }
    }
}

@Composable
fun AccountTitle(label: String, color: Color = LocalAppColors.current.primaryContent()) {
    // A minimum height of 48 dp combined with bottom-start alignment keeps a short title at the
    // bottom of the box, close to the rows beneath it.
    Box(
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .heightIn(min = 48.dp),
        contentAlignment = Alignment.BottomStart
    ) {
        Text(text = label, color = color, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Chooses among four row shapes: a chevron row with or without a leading icon, and a plain row
 * with or without one. The item's itemKey becomes the label, so click callbacks receive itemKey.
 */
@Composable
fun AccountListItem.compose(
    backgroundColor: Color = LocalAppColors.current.accountItemBackground(),
    contentColor: Color = LocalAppColors.current.primaryContent(),
    chevronIcon: Painter,
    subtitleColor: Color = LocalAppColors.current.secondaryContent(),
    leadingIcon: Painter? = null,
    onClick: ((String) -> Unit)? = null
) {
    // Copied to a local val so that the null check below smart-casts it to String inside the
    // composable lambda.
    val subtitleText = subtitle
    // A null subtitle is passed on as null, so MenuItem draws no subtitle at all rather than an
    // empty Text.
    val subtitleContent: (@Composable () -> Unit)? = if (subtitleText == null) {
        null
    } else {
        {
            Text(
                text = subtitleText,
                modifier = Modifier.wrapContentSize(),
                color = subtitleColor,
                fontSize = 16.sp
            )
        }
    }
    when (showChevron) {
        true -> {
            if (leadingIcon == null) {
                TrailingChevron(
                    chevronIcon = chevronIcon,
                    label = itemKey,
                    subtitle = subtitleContent,
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    onClick = onClick
                )
            } else {
                ChevronItem(
                    leadingIcon = leadingIcon,
                    label = itemKey,
                    subtitle = subtitleContent,
                    chevronIcon = chevronIcon,
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    onClick = onClick
                )
            }
        }
        false -> {
            if (leadingIcon == null) {
                // Only this plain branch without an icon forwards onLongClick; the other three
                // branches leave long presses unhandled.
                MenuItem(
                    label = itemKey,
                    subtitle = subtitleContent,
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    onClick = onClick,
                    onLongClick = onLongClick
                )
            } else {
                LeadingIconItem(
                    leadingIcon = leadingIcon,
                    label = itemKey,
                    subtitle = subtitleContent,
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    onClick = onClick
                )
            }
        }
    }
}

@Composable
fun AccountHeaderItem.compose(color: Color) {
    // Headers reuse AccountTitle and take only the color that AccountList passes in as
    // headerColor.
    AccountTitle(label = title, color = color)
}
