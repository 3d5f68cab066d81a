package session

/**
 * Store fields are nullable, so a session may carry no store.
 */
data class SessionInfo(
    val chainId: String,
    val userId: String,
    val storeId: String?,
    val storeName: String?,
    val installId: String,
    val roles: Set<String>
)
