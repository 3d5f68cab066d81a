/*
 * Pairs a list with a flag that says whether to clear first.
 */
package swiftly.data

data class ListUpdate<T>(val clearListFirst: Boolean, val list: List<T>)
