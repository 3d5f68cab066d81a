/*
 * Returns the title of the item at an index; an out-of-range index throws.
 */
package app.settings

class ItemKeyLookup(val items: List<PreferenceItem>) : (Int) -> String {
    override fun invoke(index: Int): String = items[index].title
}
