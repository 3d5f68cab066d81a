/*
 * Sealed base for account list entries, each keyed by a string.
 */
package accountflow

sealed class AccountListItem(
    val itemKey: String
) : AccountMenuEntry
