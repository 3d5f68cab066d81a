/*
 * Phone number string paired with an optional description.
 */
package app.store2

interface PhoneNumber {
    val value: String
    val description: String?
}
