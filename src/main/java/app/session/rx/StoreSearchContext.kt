/*
 * Holds a store search's user id, query and consumed flag.
 */
package app.session.rx

data class StoreSearchContext(
    val userId: String = "anonymous",
    val query: String = "",
    val consumed: Boolean = false
)
