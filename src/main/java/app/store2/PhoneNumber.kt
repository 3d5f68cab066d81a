package app.store2

internal interface PhoneNumber {
    val value: String
    val description: String
}
