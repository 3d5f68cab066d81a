/*
 * Describes what the user is focused on, keyed by id.
 */
package swiftly.data

data class UserFocus(
    val id: String,
    val label: String? = null,
    val subtext: String? = null,
    val searchContextId: String? = null,
    val extras: Map<String, Any> = mapOf()
) {

    companion object {
        /**
         * EMPTY is null, while NONE is a real instance with id "NONE".
         */
        val EMPTY: UserFocus? = null
        val NONE = UserFocus("NONE")
    }
}
