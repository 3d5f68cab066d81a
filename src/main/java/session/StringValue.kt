/*
 * Wraps a String as a PointerInputHandler whose equality, hash and text come only from that
 * string.
 */
package session

class StringValue(val value: String) : PointerInputHandler {
    override fun equals(other: Any?)
        = other is StringValue
            && value == other.value

    override fun hashCode() = value.hashCode()
    override fun toString() = value.toString()
}
