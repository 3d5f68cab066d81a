package accountflow

/**
 * Only itemKey goes to the parent; the callback may be null.
 */
class SelectableItem(
  itemKey: String,
  val subtitle: String? = null, // Secondary text for the item
  val selected: Boolean = false, // Whether the item is selected
  val onValueChange: ((String) -> Unit)? = null
) : AccountListItem(itemKey = itemKey)
