/*
 * A settings item with no title or subtitle; both are always null.
 */
package app.settings2

class DividerItem : SettingsItem(null, null)
