/*
 * Anything that can report a string key for itself.
 */
package session

interface Keyed {
    fun getKey(): String
}
