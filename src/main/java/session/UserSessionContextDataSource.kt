/*
 * Stores per-user session contexts: set, modify or remove one value, read the whole context, and
 * observe update events carrying old and new state.
 */
package session

import kotlinx.coroutines.flow.SharedFlow

interface UserSessionContextDataSource {
    val changeEvents: SharedFlow<UserSessionContext.UserSessionUpdate>
    suspend fun setValue(userId: String, namespace: String, aValue: Any?)
    suspend fun getContext(userId: String): UserSessionContext
    suspend fun <T> modifyValue(userId: String, key: String, transform: (T?) -> T)
    suspend fun removeValue(userId: String, key: String)
}
