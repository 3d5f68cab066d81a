/*
 * Wraps a string as a Marker that prints as the bare string.
 */
package session

@JvmInline
value class NamedValue(val value: String) : Marker {
    override fun toString(): String = value
}
