package app.store2

internal interface StoreStatus {
    val status: String
}
