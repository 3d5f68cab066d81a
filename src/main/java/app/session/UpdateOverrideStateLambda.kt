/*
 * Sets or clears the overridden store fields according to anonymousMode, then fetches session info
 * on the data source's dispatcher and emits it.
 */
package app.session

import kotlinx.coroutines.withContext

/** Backs [updateOverrideState]. */
internal class UpdateOverrideStateLambda(
    private val anonymousMode: Boolean,
    private val dataSource: AndroidSessionInfoDataSourceImpl,
    private val anonymousUserId: String?,
    private val anonymousToken: String?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        if (anonymousMode) {
            dataSource.overriddenStoreId = anonymousUserId
            dataSource.overriddenName = anonymousToken
        } else {
            // Outside anonymous mode, both overrides are nulled whatever values were passed.
            dataSource.overriddenStoreId = null
            dataSource.overriddenName = null
        }

        val sessionInfo = withContext(dataSource.dispatcher) {
            dataSource.fetchSessionInfo()
        }
        dataSource.sessionInfoFlow.emit(sessionInfo)
    }
}
