/*
 * Holds a session's chain, user, optional store, install ID and roles as plain Java fields.
 */
package session

data class SessionInfo(
    @JvmField val chainId: String,
    @JvmField val userId: String,
    @JvmField val storeId: String?,
    @JvmField val storeName: String?,
    @JvmField val installId: String,
    @JvmField val roles: Set<String>
)
