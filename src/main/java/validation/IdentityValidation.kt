package validation

import android.util.Patterns
import session.Marker

/**
 * True when the address, as its text form reads, is a well-formed email address.
 */
fun Marker.isValidEmail(): Boolean = toString().let { it.isNotBlank() && Patterns.EMAIL_ADDRESS.matcher(it).matches() }

val Marker.isEmail: Boolean
    get() = isValidEmail()

/**
 * Returns the string, or throws IllegalArgumentException when it is null or blank.
 */
fun String?.thrownIfNullOrBlank(): String {
    require(!isNullOrBlank()) { "value is null or blank" }
    return this
}
