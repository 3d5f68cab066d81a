/*
 * Number with a display name and value; the Data implementation also carries an image id and an
 * intention string.
 */
package app.store2

interface ContactNumber {
    val displayName: String
    val value: String

    data class Data(
        override val displayName: String,
        val imageId: String,
        val intention: String,
        override val value: String,
    ) : ContactNumber
}
