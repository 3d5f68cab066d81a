package app.store2

interface StoreMarker {
    val store: Store
    val distance: Double?
    val distanceUnit: String
}
