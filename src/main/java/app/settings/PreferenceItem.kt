/*
 * Base for the rows of the settings list; each row carries a title and a description.
 */
package app.settings

sealed class PreferenceItem(
    val title: String,
    val description: String
)
