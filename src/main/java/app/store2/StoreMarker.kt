package app.store2

internal interface StoreMarker {
    val store: Store
    val distance: Double?
    val storeName: String
}
