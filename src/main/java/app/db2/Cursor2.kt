/*
 * Reads query rows: next advances, getters return nullable column values by index.
 */
package app.db2

import java.io.Closeable

interface Cursor2 : Closeable {
    operator fun next(): Boolean
    fun getLong(index: Int): Long?
    fun getString(index: Int): String?
}
