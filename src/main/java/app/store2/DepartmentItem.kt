/*
 * List entry with an optional image URL, a label, optional accessibility text and an id.
 */
package app.store2

interface DepartmentItem {
    val imageUrl: String?
    val label: String
    val accessibilityString: String?
    val id: String
}
