/*
 * Holds favorite and nearby stores as two lists of department items.
 */
package app.store2

interface StoreSearchResults {
    val favoriteStores: List<DepartmentItem>
    val nearbyStores: List<DepartmentItem>
}
