/*
 * Binds nullable string or long values to positional parameters by index.
 */
package app.db2

interface Binder {
    fun bindString(index: Int, value: String?)
    fun bindLong(index: Int, value: Long?)
}
