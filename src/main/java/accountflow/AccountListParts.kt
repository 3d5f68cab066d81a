package accountflow

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import app.reward.ColorTokens
import recomposition.RecompositionWrapper
import app.ui.components.AlertDialog as ThemedAlertDialog
import recomposition.observeEvent

// The parts of the account list that AccountScreen and AccountMenu name and the tree lacks: the
// list's entries (rows and section headers), the row fields AccountMenu reads, the list in the form
// AccountScreen calls it, and the theme colours AccountMenu asks of LocalAppColors.

/** One entry of the account list: a row (AccountListItem) or a section header. */
interface AccountMenuEntry

/** A section header of the account list. */
class AccountHeaderItem(val title: String) : AccountMenuEntry

/** A section header as AccountScreen lists it among the rows; the list shows it as a header. */
class ExternalItem(itemKey: String) : AccountListItem(itemKey)

/** A row as AccountScreen builds it: its title is its key, a selectable row leads on (chevron). */
fun SelectableItem(
    title: String,
    selectable: Boolean = false,
    subtext: String? = null,
    onValueChange: ((String) -> Unit)? = null,
) = SelectableItem(itemKey = title, subtitle = subtext, selected = selectable, onValueChange = onValueChange)

val AccountListItem.subtitle: String? get() = (this as? SelectableItem)?.subtitle

val AccountListItem.showChevron: Boolean get() = (this as? SelectableItem)?.selected == true

/** A row's own action (the remove-ad-previews row's), on a long press. */
val AccountListItem.onLongClick: ((String) -> Unit)? get() = (this as? SelectableItem)?.onValueChange

/** The one-time navigation event, as the screen reads it. */
fun <T : Any> RecompositionWrapper<T>.extractValue(): T? = observeEvent()

/**
 * The list as AccountScreen calls it: rows drawn in colorPicker's colour (headers in the primary
 * text colour), subtitles in the secondary one, a divider under the row predicate picks.
 */
@Composable
fun AccountList(
    backgroundColor: Color,
    colorPicker: @Composable (SelectableItem) -> Color,
    primaryTextColor: Color,
    secondaryTextColor: Color,
    disabledTextColor: Color,
    predicate: @Composable (AccountListItem) -> Boolean,
    detailIcon: Painter,
    data: List<AccountListItem>,
    topPadding: Float,
    onClick: (String) -> Unit,
) = AccountList(
    backgroundColor = backgroundColor,
    itemColor = { item -> if (item is SelectableItem) colorPicker(item) else disabledTextColor },
    subtitleColor = secondaryTextColor,
    headerColor = primaryTextColor,
    showDivider = { entry -> entry is AccountListItem && predicate(entry) },
    chevronIcon = detailIcon,
    content = data.map { if (it is ExternalItem) AccountHeaderItem(it.itemKey) else it },
    itemSpacing = topPadding,
    onAccountItemClicked = onClick,
)

// The account list's colours among the theme's colour tokens.
@Composable
internal fun ColorTokens.menuItemBackground(): Color = surface

@Composable
internal fun ColorTokens.accountItemBackground(): Color = surface

@Composable
internal fun ColorTokens.listBackground(): Color = contentBackground()

@Composable
internal fun ColorTokens.primaryContent(): Color = titleText

@Composable
internal fun ColorTokens.secondaryContent(): Color = subtitleText

@Composable
internal fun ColorTokens.headerText(): Color = titleText

@Composable
internal fun ColorTokens.accountItemContent(): Color = highlightText

/** The app's alert dialog under the names AccountDialog gives its buttons and their actions. */
@Composable
fun AlertDialog(
    title: String,
    message: String,
    positiveAction: String,
    negativeAction: String,
    onPositiveAction: () -> Unit,
    onNegativeAction: () -> Unit,
    onDismiss: () -> Unit,
) = ThemedAlertDialog(
    title = title,
    message = message,
    confirmButtonText = positiveAction,
    dismissButtonText = negativeAction,
    onConfirmClick = onPositiveAction,
    onDismissClick = onNegativeAction,
    onDismissRequest = onDismiss,
)
