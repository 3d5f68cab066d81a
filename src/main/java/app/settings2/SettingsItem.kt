/*
 * Sealed base of every settings row, so a when over its subclasses needs no else branch.
 */
package app.settings2

sealed class SettingsItem(
    val title: String?,
    val subtitle: String?
)
