package app.store2

internal interface StoreSearchResults {
    val favoriteStores: List<DepartmentItem>
    val nearbyStores: List<DepartmentItem>
}
