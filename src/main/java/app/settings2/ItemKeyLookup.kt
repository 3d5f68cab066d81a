/*
 * Maps a list index to that item's title; the index must be within the list.
 */
package app.settings2

@Suppress("PrivatePropertyName", "PropertyName")
class ItemKeyLookup(private val items: List<SettingsItem>) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        return items[index].title
    }
}
