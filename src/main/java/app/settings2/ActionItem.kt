/*
 * A clickable settings row: title, subtitle and a String-taking click callback.
 */
package app.settings2

@Suppress("PrivatePropertyName", "PropertyName")
class ActionItem(
    title: String?,
    subtitle: String?,
    val onClick: (String) -> Unit,
) : SettingsItem(title, subtitle)
