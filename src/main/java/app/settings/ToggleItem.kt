/*
 * A row with an on/off state and a callback that receives the switch's new value.
 */
package app.settings

class ToggleItem(
    title: String,
    description: String,
    val enabled: Boolean,
    val onToggle: (Boolean) -> Unit,
) : PreferenceItem(title, description)
