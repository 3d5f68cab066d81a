/*
 * Read-only session map plus an update pairing previous and current contexts, so callers can test
 * single keys for change or removal.
 */
package session

data class UserSessionContext(
    val context: Map<String, Any?> = emptyMap()
) {
    fun getValue(key: String?): Any? = context[key]

    data class UserSessionUpdate(
        val userId: String,
        val previous: UserSessionContext,
        val current: UserSessionContext
    ) {
        fun hasChanged(key: String): Boolean {
            return previous.getValue(key) != current.getValue(key)
        }

        fun wasRemoved(key: String): Boolean {
            // A key that was absent before never counts as removed.
            return previous.getValue(key) != null && current.getValue(key) == null
        }
    }

    companion object {
        val EMPTY = UserSessionContext()
    }
}
