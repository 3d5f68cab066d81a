package app.store2

internal interface StoreWithStatus : Store {
    val isOpenNow: Boolean
}
