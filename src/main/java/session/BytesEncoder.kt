/*
 * Converts a byte array into a string; implementations choose the encoding.
 */
package session

interface BytesEncoder {
    fun encode(bytes: ByteArray): String
}
