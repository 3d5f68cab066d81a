/*
 * Supplies the current SessionInfo once or as a shared flow, and accepts activity and role
 * updates.
 */
package session

import kotlinx.coroutines.flow.SharedFlow

interface SessionInfoDataSource {
    suspend fun getSessionInfo(): SessionInfo
    suspend fun setActive(active: Boolean)
    suspend fun updateRoles(userId: String, roles: Set<String>)
    fun getSessionInfoFlow(): SharedFlow<SessionInfo>
}
