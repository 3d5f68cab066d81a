/*
 * Writes a new session state into the data source and publishes it. The old session id is read
 * first, then roles, token, environment and store fields are set, and session info is fetched
 * again and emitted.
 */
package app.session

import kotlinx.coroutines.withContext

/** Backs [updateNormalState]. */
internal class UpdateNormalStateLambda(
    private val dataSource: AndroidSessionInfoDataSourceImpl,
    private val clearOverride: Boolean,
    private val accessToken: String,
    private val userId: String,
    private val displayName: String,
    private val email: String,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // This is read before any field changes, so it reflects the previous state.
        val oldSessionId = withContext(dataSource.dispatcher) { dataSource.fetchSessionInfo().sessionId }

        if (clearOverride) {
            dataSource.anonymousMode = false
        }

        // Notify only when the value differs from the one in the current session info.
        if (accessToken != oldSessionId) {
            dataSource.onEnvChanged(accessToken)
        }

        dataSource.roles.clear()
        // Roles are stored per user under a key scoped by userId, and a missing set leaves roles
        // empty.
        val roles = dataSource.storagePrefs.getStringSet(dataSource.scopedKey(userId, "swiftly_roles"), null)
        dataSource.roles.addAll(roles ?: emptySet())
        dataSource.authenticationId = accessToken

        dataSource.envs[userId]?.let { env ->
            dataSource.currentEnv.set(env)
            dataSource.envFlow.emit(env)
        }

        dataSource.inStoreId = displayName
        dataSource.inStoreName = email

        val sessionInfo = withContext(dataSource.dispatcher) {
            dataSource.fetchSessionInfo()
        }
        dataSource.sessionInfoFlow.emit(sessionInfo)
    }
}
