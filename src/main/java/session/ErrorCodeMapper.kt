/*
 * Single-method interface mapping any throwable to an integer code, or null.
 */
package session

fun interface ErrorCodeMapper {
    fun toErrorCode(throwable: Throwable): Int?
}
