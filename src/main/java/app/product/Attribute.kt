/*
 * Describes a named, typed attribute whose value may be null.
 */
package app.product

interface Attribute {
    val name: String
    val id: String
    val type: String
    val value: String?
}
